/*
 * Holds one limit row as five plain strings. DataList fills it from the shared text, and its
 * getters read the values back; its setters allow later edits.
 */
package com.zendelia.pindahinstok.util;

public class Data {

    /**
     * Each field keeps the trimmed text of its column exactly as parsed, and none is converted to
     * a number, so denom and limit stay strings and are not validated here.
     */
    private String groupID;
    private String denom;
    private String voucherType;
    private String operator;
    private String limit;

    public Data(String groupID, String denom, String voucherType, String operator, String limit) {
        this.groupID = groupID;
        this.denom = denom;
        this.voucherType = voucherType;
        this.operator = operator;
        this.limit = limit;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getDenom() {
        return denom;
    }

    public void setDenom(String denom) {
        this.denom = denom;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }


}
