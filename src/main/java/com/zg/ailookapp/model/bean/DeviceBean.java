/*
 * Represents one device record with Bluetooth UUIDs, identity and version strings, activation and
 * binding states and times, the owning user ID and several code strings, and makes it Parcelable
 * so it can pass between Android components. writeToParcel and the Parcel constructor handle the
 * same 22 fields in the same order, an order unrelated to declaration order, and the two must stay
 * in step. The only declared constructor is protected and takes a Parcel, so code outside this
 * package that does not subclass it obtains instances through CREATOR.
 */
package com.zg.ailookapp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {
    //蓝牙UUID
    private String serviceUUID;
    /**
     * These three UUID strings are declared first but travel 17th to 19th in the parcel order.
     */
    private String characteristicUUID;
    private String heartUUID;
    //质保结束时间
    private String warrantyTimeEnd;
    //设备唯一标识符
    private int deviceInfoID;
    //设备名称
    private String deviceInfoName;
    //产品类别 1为萤火虫AI耳机  2为AI翻译眼镜
    private String deviceInfoCategory;
    //IoT物联网卡 平台类型
    private String deviceInfoTS;
    //当前设备固件版本号
    private String deviceInfoVersion;
    //虹软离线令牌代码  不会变化
    private String arcsoftCodeInfo;

    //激活状态  0未激活  1已激活
    private int activationState;
    //绑定状态  0未绑定  1已绑定
    private int bindingState;
    //激活时间
    private long activationDateTime;
    //绑定时间
    private long bindingDateTime;
    //激活认证码
    private String activationCodeInfo;
    //设备SN代码
    private String deviceSNCode;
    //和用户的绑定关系ID  如果用户等于0.则处于可绑定状态,绑定后用户ID不为零则不能绑定
    private int userID;

    //【ios】设备蓝牙MAC地址
    private String bluetoothMAC;

    //设备加入时间
    private String createTime;
    /**
     * Like every other field, these three are written and read in the parcel, at positions 20 to
     * 22, and are printed by toString.
     */
    private String baiduFaceCodeIni;
    private String baiduFaceCodeKey;
    private String ioTCard;

    public String getWarrantyTimeEnd() {
        return warrantyTimeEnd;
    }

    public void setWarrantyTimeEnd(String warrantyTimeEnd) {
        this.warrantyTimeEnd = warrantyTimeEnd;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public String getCharacteristicUUID() {
        return characteristicUUID;
    }

    public void setCharacteristicUUID(String characteristicUUID) {
        this.characteristicUUID = characteristicUUID;
    }

    public String getHeartUUID() {
        return heartUUID;
    }

    public void setHeartUUID(String heartUUID) {
        this.heartUUID = heartUUID;
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them; a Parcel carries no field
     * names, so swapping two reads of the same type silently puts values into the wrong fields,
     * and a type mismatch shifts every later read.
     */
    protected DeviceBean(Parcel in) {
        deviceInfoID = in.readInt();
        deviceInfoName = in.readString();
        deviceInfoCategory = in.readString();
        deviceInfoTS = in.readString();
        deviceInfoVersion = in.readString();
        // userID is read sixth, between deviceInfoVersion and arcsoftCodeInfo, mirroring the write
        // side.
        userID = in.readInt();
        arcsoftCodeInfo = in.readString();
        activationCodeInfo = in.readString();
        activationState = in.readInt();
        bindingState = in.readInt();
        // These two times are longs while createTime and warrantyTimeEnd are Strings, so they
        // travel through different Parcel calls.
        activationDateTime = in.readLong();
        bindingDateTime = in.readLong();
        deviceSNCode = in.readString();
        bluetoothMAC = in.readString();
        createTime = in.readString();
        // The fields declared at the top of the class are read from here on, after createTime.
        warrantyTimeEnd = in.readString();
        serviceUUID = in.readString();
        characteristicUUID = in.readString();
        heartUUID = in.readString();
        baiduFaceCodeIni = in.readString();
        baiduFaceCodeKey = in.readString();
        ioTCard = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDeviceInfoID() {
        return deviceInfoID;
    }

    public void setDeviceInfoID(int deviceInfoID) {
        this.deviceInfoID = deviceInfoID;
    }

    public String getDeviceInfoName() {
        return deviceInfoName;
    }

    public void setDeviceInfoName(String deviceInfoName) {
        this.deviceInfoName = deviceInfoName;
    }

    public String getDeviceInfoCategory() {
        return deviceInfoCategory;
    }

    public void setDeviceInfoCategory(String deviceInfoCategory) {
        this.deviceInfoCategory = deviceInfoCategory;
    }

    public String getDeviceInfoTS() {
        return deviceInfoTS;
    }

    public void setDeviceInfoTS(String deviceInfoTS) {
        this.deviceInfoTS = deviceInfoTS;
    }

    public String getDeviceInfoVersion() {
        return deviceInfoVersion;
    }

    public void setDeviceInfoVersion(String deviceInfoVersion) {
        this.deviceInfoVersion = deviceInfoVersion;
    }

    public int getUserID() {
        return userID;
    }

    /**
     * Setting 0 makes the device bindable according to the field comment; bindingState is not
     * changed along with it.
     */
    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getArcsoftCodeInfo() {
        return arcsoftCodeInfo;
    }

    public void setArcsoftCodeInfo(String arcsoftCodeInfo) {
        this.arcsoftCodeInfo = arcsoftCodeInfo;
    }

    public String getActivationCodeInfo() {
        return activationCodeInfo;
    }

    public void setActivationCodeInfo(String activationCodeInfo) {
        this.activationCodeInfo = activationCodeInfo;
    }

    public int getActivationState() {
        return activationState;
    }

    /**
     * Stores any int; 0 and 1 are the only values the field comment defines.
     */
    public void setActivationState(int activationState) {
        this.activationState = activationState;
    }

    public int getBindingState() {
        return bindingState;
    }

    public void setBindingState(int bindingState) {
        this.bindingState = bindingState;
    }

    public long getActivationDateTime() {
        return activationDateTime;
    }

    public void setActivationDateTime(long activationDateTime) {
        this.activationDateTime = activationDateTime;
    }

    public long getBindingDateTime() {
        return bindingDateTime;
    }

    public void setBindingDateTime(long bindingDateTime) {
        this.bindingDateTime = bindingDateTime;
    }

    public String getDeviceSNCode() {
        return deviceSNCode;
    }

    public void setDeviceSNCode(String deviceSNCode) {
        this.deviceSNCode = deviceSNCode;
    }

    public String getBluetoothMAC() {
        return bluetoothMAC;
    }

    public void setBluetoothMAC(String bluetoothMAC) {
        this.bluetoothMAC = bluetoothMAC;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * flags is ignored and every field is written unconditionally; writeString and readString pass
     * null strings through, so unset text fields come back as null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceInfoID);
        dest.writeString(deviceInfoName);
        dest.writeString(deviceInfoCategory);
        dest.writeString(deviceInfoTS);
        dest.writeString(deviceInfoVersion);
        dest.writeInt(userID);
        dest.writeString(arcsoftCodeInfo);
        dest.writeString(activationCodeInfo);
        dest.writeInt(activationState);
        dest.writeInt(bindingState);
        // Keep this int-int-long-long run aligned with the constructor; a new field must be
        // inserted at the same position on both sides.
        dest.writeLong(activationDateTime);
        dest.writeLong(bindingDateTime);
        dest.writeString(deviceSNCode);
        dest.writeString(bluetoothMAC);
        dest.writeString(createTime);
        dest.writeString(warrantyTimeEnd);
        dest.writeString(serviceUUID);
        dest.writeString(characteristicUUID);
        dest.writeString(heartUUID);
        dest.writeString(baiduFaceCodeIni);
        dest.writeString(baiduFaceCodeKey);
        dest.writeString(ioTCard);
    }

    /**
     * Android's Parcelable machinery looks up this public static field by name to rebuild
     * instances from a parcel.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, as the Creator contract
            // expects.
            return new DeviceBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints all 22 fields, including the code and key strings, so anything that logs this
        // object records those values.
        return "DeviceBean{" +
                "deviceInfoID=" + deviceInfoID +
                ", deviceInfoName='" + deviceInfoName + '\'' +
                ", deviceInfoCategory='" + deviceInfoCategory + '\'' +
                ", deviceInfoTS='" + deviceInfoTS + '\'' +
                ", deviceInfoVersion='" + deviceInfoVersion + '\'' +
                ", userID=" + userID +
                ", arcsoftCodeInfo='" + arcsoftCodeInfo + '\'' +
                ", activationCodeInfo='" + activationCodeInfo + '\'' +
                ", activationState=" + activationState +
                ", bindingState=" + bindingState +
                ", activationDateTime=" + activationDateTime +
                ", bindingDateTime=" + bindingDateTime +
                ", deviceSNCode='" + deviceSNCode + '\'' +
                ", bluetoothMAC='" + bluetoothMAC + '\'' +
                ", createTime='" + createTime + '\'' +
                ", warrantyTimeEnd='" + warrantyTimeEnd + '\'' +
                ", serviceUUID='" + serviceUUID + '\'' +
                ", characteristicUUID='" + characteristicUUID + '\'' +
                ", heartUUID='" + heartUUID + '\'' +
                ", baiduFaceCodeIni='" + baiduFaceCodeIni + '\'' +
                ", baiduFaceCodeKey='" + baiduFaceCodeKey + '\'' +
                ", ioTCard='" + ioTCard + '\'' +
                '}';
    }

    public String getBaiduFaceCodeIni() {
        return baiduFaceCodeIni;
    }

    public void setBaiduFaceCodeIni(String baiduFaceCodeIni) {
        this.baiduFaceCodeIni = baiduFaceCodeIni;
    }

    public String getBaiduFaceCodeKey() {
        return baiduFaceCodeKey;
    }

    public void setBaiduFaceCodeKey(String baiduFaceCodeKey) {
        this.baiduFaceCodeKey = baiduFaceCodeKey;
    }

    public String getIoTCard() {
        return ioTCard;
    }

    public void setIoTCard(String ioTCard) {
        this.ioTCard = ioTCard;
    }
}
