/*
 * Holds one points transaction for a user (its kind, the item it relates to, the amount and the
 * balance left afterward) with plain setters and getters and no checks between fields.
 */
package com.zg.ailookapp.model.bean;

public class CoinBean {

    private int pthid;
    private int userID;
    /**
     * pcrid and pcrName use the same names as the item fields in CoinCostBean; nothing here links
     * or verifies the two.
     */
    private int pcrid;
    private String pcrName;
    private int pthUnit;//1蓝牙智能耳机设备 2 Call AI Pro
    private int pthType;//1积分充值  2积分消耗  3积分奖励  4 积分过期 5积分失效
    /**
     * Amount and balance are doubles, so fractional points can be held and arithmetic on them may
     * carry floating-point rounding.
     */
    private double pthMoney;//消耗/充值 积分数

    private String createTime;//创建时间
    private String remarks;//备注

    private double pointsBalance;//积分消耗或充值后，用户剩余的积分数

    public void setPthid(int pthid) {
        this.pthid = pthid;
    }
    public int getPthid() {
        return pthid;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
    public int getUserID() {
        return userID;
    }

    public void setPcrid(int pcrid) {
        this.pcrid = pcrid;
    }
    public int getPcrid() {
        return pcrid;
    }

    public void setPcrName(String pcrName) {
        this.pcrName = pcrName;
    }
    public String getPcrName() {
        return pcrName;
    }

    public void setPthUnit(int pthUnit) {
        this.pthUnit = pthUnit;
    }
    public int getPthUnit() {
        return pthUnit;
    }

    /**
     * Any int is accepted; the five codes listed on the field are not enforced.
     */
    public void setPthType(int pthType) {
        this.pthType = pthType;
    }
    public int getPthType() {
        return pthType;
    }

    public void setPthMoney(double pthMoney) {
        this.pthMoney = pthMoney;
    }
    public double getPthMoney() {
        return pthMoney;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getRemarks() {
        return remarks;
    }

    public void setPointsBalance(double pointsBalance) {
        this.pointsBalance = pointsBalance;
    }
    public double getPointsBalance() {
        return pointsBalance;
    }

}
