/*
 * Holds the list of stored tracks; each ItemBean carries an id, a name and a record time. Only the
 * name can be changed after loading, so a track can be renamed in place.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 设备轨迹列表（蓝牙 70）：items 为各条轨迹的 id、名称与记录时间（毫秒）
 */
public class MapTrajectoryBean {
    private List<ItemBean> items;

    public List<ItemBean> getItems() {
        return items;
    }

    public static class ItemBean {
        private int id;
        private String name;
        /**
         * Epoch-style milliseconds, so a time of 1000 is one second after the base.
         */
        private long time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter in ItemBean; id and time stay fixed after loading.
         */
        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "ItemBean{id=" + id + ", name='" + name + "', time=" + time + "}";
        }
    }
}
