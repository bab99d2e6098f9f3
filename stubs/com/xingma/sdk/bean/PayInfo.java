/* Stand-in for the game SDK (com.xingma.sdk), which cannot be had here. */
package com.xingma.sdk.bean;

/**
 * Plain holder of purchase fields; the product name and description can be set but have no getter,
 * so nothing here reads them.
 */
public class PayInfo {
    private int amount;
    private String productId;
    private String productName;
    private int count;
    private String productDesc;
    private String extraInfo;
    private RoleInfo roleInfo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
