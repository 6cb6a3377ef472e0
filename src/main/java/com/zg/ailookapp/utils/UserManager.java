/*
 * Holds the signed-in user in memory and mirrors every change into SP "userInfo", so the user is
 * restored when the singleton is first created. Both fetch methods pass the server's reply to
 * setUser, which saves it at once. getUserByNet also posts the new data on EventBus so listening
 * pages refresh.
 */
package com.zg.ailookapp.utils;

import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.event.EventBusUtils;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserInfo;

/**
 * 当前登录用户：内存中的 user 与 SP "userInfo" 保持一致
 */
public class UserManager {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile UserManager instance;

    /**
     * Public and writable; writing to it directly skips saving, so later changes should go through
     * setUser or be followed by updateInfo().
     */
    public UserInfo user;

    private UserManager() {
        // Runs once, on first getInstance(), so the saved user is loaded before any fetch.
        user = GsonUtils.fromJson(SPUtils.getInstance().getString("userInfo"), UserInfo.class);
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用当前 userToken 从服务端取用户信息并保存
     */
    public void getUser() {
        // Saves without notifying anyone; the next reader of user sees the new value.
        Api.getInstance().getUserTokenUserInfo()
                .subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo data) {
                        setUser(data);
                    }
                });
    }

    /**
     * 取用户信息并保存，再以 EventBus 通知页面（MineFragment.msgEvent）
     */
    public void getUserByNet() {
        Api.getInstance().getUserTokenUserInfo()
                .subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    protected void onSuccess(UserInfo data) {
                        setUser(data);
                        // Posted after saving, so a receiver that reads UserManager already gets
                        // the new user.
                        EventBusUtils.post(data);
                    }
                });
    }

    /**
     * Memory is updated first and then the same object is saved to SP.
     */
    public void setUser(UserInfo user) {
        this.user = user;
        updateInfo();
    }

    /**
     * Another name for setUser.
     */
    public void updateInfo(UserInfo user) {
        setUser(user);
    }

    public void updateInfo() {
        // A null user is saved as an empty string, so the previously saved record is overwritten
        // rather than left behind.
        SPUtils.getInstance().put("userInfo", user == null ? "" : GsonUtils.toJson(user));
    }
}
