/*
 * Holds a company number and an int type, both set by the only constructor and changeable through
 * setters; toString prints both, quoting the company number.
 */
package com.zg.ailookapp.model.bean;

public class TextRModelBean {

    /**
     * There is no no-argument constructor, so every instance needs both values up front.
     */
    public TextRModelBean(String companyNumber, int type) {
        this.companyNumber = companyNumber;
        this.type = type;
    }

    private String companyNumber;
    private int type;

    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TextRModelBean{" +
                "companyNumber='" + companyNumber + '\'' +
                ", type=" + type +
                '}';
    }
}
