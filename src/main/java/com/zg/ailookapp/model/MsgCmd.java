/*
 * Lint-checked set of forty-seven command strings, each spelled exactly like its constant name,
 * case included. SOURCE retention limits the check to lint, so any string can still reach code at
 * runtime.
 */
package com.zg.ailookapp.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every declared constant appears in this list, so all of them pass the lint check.
 */
@StringDef({
        MsgCmd.cancelUpdate,
        MsgCmd.clearfaceDB,
        MsgCmd.close,
        MsgCmd.closeWifi,
        MsgCmd.endFaceAdd,
        MsgCmd.endNavigation,
        MsgCmd.findDevice,
        MsgCmd.finish,
        MsgCmd.getBattery,
        MsgCmd.getBleList,
        MsgCmd.getFaceList,
        MsgCmd.getNavLocList,
        MsgCmd.getNavState,
        MsgCmd.getSetting,
        MsgCmd.getSignalState,
        MsgCmd.getTrajectoryList,
        MsgCmd.getTrajectoryRecordStatus,
        MsgCmd.getUpdate,
        MsgCmd.getWifi,
        MsgCmd.goodBye,
        MsgCmd.lockDevice,
        MsgCmd.open,
        MsgCmd.openRobot,
        MsgCmd.openSensorTest,
        MsgCmd.readfaceDB,
        MsgCmd.refreshData,
        MsgCmd.restart,
        MsgCmd.startFaceAdd,
        MsgCmd.startUpdate,
        MsgCmd.uploadLog,
        MsgCmd.wakeUp,
        MsgCmd.BeepOff,
        MsgCmd.BeepOn,
        MsgCmd.Forward,
        MsgCmd.Left,
        MsgCmd.Retreat,
        MsgCmd.Return,
        MsgCmd.Right,
        MsgCmd.Stop,
        MsgCmd.unlockDevice,
        MsgCmd.cancelTrajectoryRecord,
        MsgCmd.sceneDes,
        MsgCmd.startTrajectoryRecord,
        MsgCmd.stopTrajectoryRecord,
        MsgCmd.sensorCalibration,
        MsgCmd.volumeDown,
        MsgCmd.volumeUp,
})
@Retention(RetentionPolicy.SOURCE)
public @interface MsgCmd {
    // Most values are lower camelCase; the beep and movement commands further down start with a
    // capital letter.
    String cancelUpdate = "cancelUpdate";
    String clearfaceDB = "clearfaceDB";
    String close = "close";
    String closeWifi = "closeWifi";
    String endFaceAdd = "endFaceAdd";
    String endNavigation = "endNavigation";
    String findDevice = "findDevice";
    String finish = "finish";
    String getBattery = "getBattery";
    String getBleList = "getBleList";
    String getFaceList = "getFaceList";
    String getNavLocList = "getNavLocList";
    String getNavState = "getNavState";
    String getSetting = "getSetting";
    String getSignalState = "getSignalState";
    String getTrajectoryList = "getTrajectoryList";
    String getTrajectoryRecordStatus = "getTrajectoryRecordStatus";
    String getUpdate = "getUpdate";
    String getWifi = "getWifi";
    String goodBye = "goodBye";
    String lockDevice = "lockDevice";
    String open = "open";
    String openRobot = "openRobot";
    String openSensorTest = "openSensorTest";
    String readfaceDB = "readfaceDB";
    String refreshData = "refreshData";
    String restart = "restart";
    String startFaceAdd = "startFaceAdd";
    String startUpdate = "startUpdate";
    String uploadLog = "uploadLog";
    String wakeUp = "wakeUp";

    //---------蓝牙控制指令---------
    String BeepOff = "BeepOff";
    String BeepOn = "BeepOn";

    // Forward, Left, Retreat, Return, Right and Stop must be compared with their capital first
    // letter, since string matching is case-sensitive.
    String Forward = "Forward";
    String Left = "Left";
    String Retreat = "Retreat";
    String Return = "Return";
    String Right = "Right";
    String Stop = "Stop";
    // These camelCase values differ from AIUICmd's volume_down and volume_up, so the two sets are
    // not interchangeable.
    String volumeDown = "volumeDown";
    String volumeUp = "volumeUp";

    //---------断开连接指令---------
    String unlockDevice = "unlockDevice";


    String cancelTrajectoryRecord = "cancelTrajectoryRecord";

    String sceneDes = "sceneDes";
    String startTrajectoryRecord = "startTrajectoryRecord";
    String stopTrajectoryRecord = "stopTrajectoryRecord";
    // Same name as MsgTag.sensorCalibration but a different value: here the text itself, there the
    // numeric string 35.
    String sensorCalibration = "sensorCalibration";
}
