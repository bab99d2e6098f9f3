/* Stand-in for the game SDK (com.xingma.sdk), which cannot be had here. */
package com.xingma.sdk.bean;

/**
 * Plain holder of a game role's fields; only id, name, level, zone id and level time can be read,
 * and only those are logged.
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String roleLevelStr;
    private String zoneId;
    private String zoneName;
    private int balance;
    private int vip;
    private String partyName;
    private long createTime;
    private long levelTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelStr(String roleLevelStr) {
        this.roleLevelStr = roleLevelStr;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLevelTime() {
        return levelTime;
    }

    public void setLevelTime(long levelTime) {
        this.levelTime = levelTime;
    }
}
