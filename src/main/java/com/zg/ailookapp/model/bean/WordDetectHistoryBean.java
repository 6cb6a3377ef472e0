/*
 * Wraps a LinkedList of WordDetectBean entries, which is null until setList stores one; getList
 * returns that same reference.
 */
package com.zg.ailookapp.model.bean;

import java.util.LinkedList;

public class WordDetectHistoryBean {
    private LinkedList<WordDetectBean> list;

    public LinkedList<WordDetectBean> getList() {
        return list;
    }

    public void setList(LinkedList<WordDetectBean> list) {
        this.list = list;
    }
}
