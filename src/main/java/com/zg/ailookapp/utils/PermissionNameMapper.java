/*
 * Maps Android permission strings to short Chinese labels for display and joins the labels of a
 * permission list into one string. Related permissions such as read and write storage share one
 * label, and unknown permissions keep their own name.
 */
package com.zg.ailookapp.utils;

import com.hjq.permissions.permission.base.IPermission;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionNameMapper {
    public static String getPermissionName(String permission) {
        // A switch on a null String throws NullPointerException, so permission must not be null.
        switch (permission) {
            // 存储权限
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                return "存储";
            // 相机权限
            case "android.permission.CAMERA":
                return "相机";
            // 麦克风权限
            case "android.permission.RECORD_AUDIO":
                return "麦克风";
            // 身体传感器权限
            case "android.permission.BODY_SENSORS":
                return "身体传感器";
            // 短信权限
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.SEND_SMS":
                return "短信";

            // 通讯录权限
            case "android.permission.READ_CONTACTS":
            case "android.permission.WRITE_CONTACTS":
                return "通讯录";

            // 电话权限
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
                return "电话";

            // 位置权限
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_FINE_LOCATION":
                return "位置信息";

            // 后台位置权限
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return "后台位置信息";

            // 通知权限
            case "android.permission.POST_NOTIFICATIONS":
                return "通知";

            // 日历权限
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                return "日历";

            // 蓝牙权限
            case "android.permission.BLUETOOTH_CONNECT":
                return "蓝牙连接";

            case "android.permission.BLUETOOTH_SCAN":
                return "蓝牙扫描";

            case "android.permission.BLUETOOTH_ADVERTISE":
                return "蓝牙广播";
            default:
                // Unmapped names pass through unchanged, so the result is never null for non-null
                // input.
                return permission; // 未映射的权限直接返回原名称
        }
    }

    /**
     * 将权限列表转换为中文描述（自动去重）
     */
    public static String getPermissionNames(List<IPermission> permissionNames) {
        // Null or empty input gives an empty string rather than throwing.
        if (permissionNames == null || permissionNames.isEmpty()) {
            return "";
        }

        // LinkedHashSet removes duplicate labels and keeps first-seen order; READ_CONTACTS and
        // WRITE_CONTACTS together give a single "通讯录".
        Set<String> chineseNames = new LinkedHashSet<>();
        for (IPermission permission : permissionNames) {
            chineseNames.add(getPermissionName(permission.getPermissionName()));
        }

        // Labels are joined with the Chinese enumeration comma "、".
        return String.join("、", chineseNames);
    }
}
