/*
 * Lint-checked set of message tags whose values are decimal numbers held as text. The @StringDef
 * list names thirty-five of the constants. The test tags, isAvoiding and isAssisted are declared
 * outside that list, so lint would flag them where a @MsgTag value is expected.
 */
package com.zg.ailookapp.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        MsgTag.activationCode,
        MsgTag.operation,
        MsgTag.setting,
        MsgTag.tipMsg,
        MsgTag.network,
        MsgTag.wifi,
        MsgTag.voltage,
        MsgTag.destNavList,
        MsgTag.bluetooth,
        MsgTag.volume,
        MsgTag.lockStatus,
        MsgTag.activeStatus,
        MsgTag.socketIP,
        MsgTag.faceList,
        MsgTag.facedelet,
        MsgTag.faceedit,
        MsgTag.faceregist,
        MsgTag.drive,
        MsgTag.lighting,
        MsgTag.parking,
        MsgTag.speech,
        MsgTag.sensorCalibration,
        MsgTag.isSceneIdentify,
        MsgTag.getRoutePlan,
        MsgTag.isFaceDetect,
        MsgTag.isOcrDetect,
        MsgTag.sendDeviceName,
        MsgTag.bluetoothPer,
        MsgTag.bluetoothConn,
        MsgTag.bluetoothDisConn,
        MsgTag.trajectoryList,
        MsgTag.trajectory,
        MsgTag.renameTrajectory,
        MsgTag.delTrajectory,
        MsgTag.naviTrajectory
})
@Retention(RetentionPolicy.SOURCE)
public @interface MsgTag {
    String activationCode = "10";
    String operation = "2";
    String setting = "1";
    String tipMsg = "3";
    String network = "6";
    String wifi = "4";
    String voltage = "5";
    String destNavList = "9";
    String bluetooth = "7";
    String volume = "11";
    // sendDeviceName further down has the same value 12, so a tag of 12 alone cannot tell lock
    // status from a device name.
    String lockStatus = "12";
    // Distinct from activationCode, whose value is 10.
    String activeStatus = "10011";
    //---------socket的ip：20-----------
    String socketIP = "20";
    //---------人脸信息------------
    String faceList = "22";  //删除：23， 编辑：24
    String faceregist = "21";  //列表：22， 人脸注册：21
    String facedelet = "23";  //编辑：24
    String faceedit = "24";
    //---------运动控制----------
    String drive = "30";
    String lighting = "31";
    String parking = "33";
    //---------语音模式------------
    String speech = "34";
    //---------设备校准模式------------
    String sensorCalibration = "35";
    //---------绘制路径------------
    String getRoutePlan = "53";
    //---------测试---------------
    String navLocation = "51";
    String tcpIP = "50";
    String signal = "52";
    // Values 51 to 53 repeat: isOpenWaveTest equals navLocation, isOpenLidarTest equals signal,
    // and isOpenBottomTest equals getRoutePlan. A switch cannot list both constants of such a pair
    // as separate cases, since Java rejects duplicate case labels.
    String isOpenWaveTest = "51";
    String isOpenLidarTest = "52";
    String isOpenBottomTest = "53";
    String isOpenTopTest = "54";
    String imageTest = "59";
    //---------传感器检测------------
    String isAvoiding = "62";
    //---------辅助功能------------
    String isAssisted = "63";
    String isFaceDetect = "64";
    String isSceneIdentify = "61";
    String isOcrDetect = "65";
    //---------发送设置的蓝牙名称------------
    String sendDeviceName = "12";
    //---------蓝牙------------
    String bluetoothPer = "41";
    String bluetoothConn = "42";
    String bluetoothDisConn = "43";
    //---------轨迹列表------------
    String trajectoryList = "70";
    String trajectory = "71";
    String renameTrajectory = "73";
    String delTrajectory = "72";
    String naviTrajectory = "74";
}
