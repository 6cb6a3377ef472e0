/*
 * Describes one billable item, with its ID, full and short names, category, device unit, price and
 * sort position, set and read through plain accessors and printed in full by toString.
 */
package com.zg.ailookapp.model.bean;

public class CoinCostBean {

    private int pcrid;
    private String pcrName;
    private String pcrAbbreviationPCRName;
    private int pcrType;//1文本大模型（智能问答） 2图文大模型（拍照识图） 3语音合成 4VR眼镜同声传译 5绘画
    private int pcrTypeUnit;//1蓝牙智能耳机设备 2 Call AI Pro
    /**
     * Price stored as double, so exact equality checks on it are exposed to floating-point
     * rounding.
     */
    private double pcrMoney;
    /**
     * Sort key only; nothing in this class orders a list by it.
     */
    private int pcrSort;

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

    public void setPcrAbbreviationPCRName(String pcrAbbreviationPCRName) {
        this.pcrAbbreviationPCRName = pcrAbbreviationPCRName;
    }
    public String getPcrAbbreviationPCRName() {
        return pcrAbbreviationPCRName;
    }

    /**
     * Accepts any int; the codes 1 to 5 listed on the field are a convention, not checked.
     */
    public void setPcrType(int pcrType) {
        this.pcrType = pcrType;
    }
    public int getPcrType() {
        return pcrType;
    }

    public void setPcrTypeUnit(int pcrTypeUnit) {
        this.pcrTypeUnit = pcrTypeUnit;
    }
    public int getPcrTypeUnit() {
        return pcrTypeUnit;
    }

    public void setPcrMoney(double pcrMoney) {
        this.pcrMoney = pcrMoney;
    }
    public double getPcrMoney() {
        return pcrMoney;
    }

    public void setPcrSort(int pcrSort) {
        this.pcrSort = pcrSort;
    }
    public int getPcrSort() {
        return pcrSort;
    }

    /**
     * Prints all seven fields for logging, with String fields in single quotes.
     */
    @Override
    public String toString() {
        return "CoinCostBean{" +
                "pcrid=" + pcrid +
                ", pcrName='" + pcrName + '\'' +
                ", pcrAbbreviationPCRName='" + pcrAbbreviationPCRName + '\'' +
                ", pcrType=" + pcrType +
                ", pcrTypeUnit=" + pcrTypeUnit +
                ", pcrMoney=" + pcrMoney +
                ", pcrSort=" + pcrSort +
                '}';
    }
}
