/*
 * Carries a player's account, device and role details, such as server, level and VIP, plus an
 * integer opType, as plain fields.
 */
package com.albemex.sdkcore.model;

public class AlbeMexDataModel {
    public String gameAppId;
    public String accessToken;
    public String uid;
    public String deviceID;
    public String roleID;
    public String roleName;
    public String roleLevel;
    public String serverID;
    public String serverName;
    public String vip;
    public String location;
    public String extend;
    public int opType;
}
