package com.u8.sdk;

/**
 * Stand-in for the U8SDK host's role report, filled by the game.
 */
public class UserExtraData {

    private final int serverID;
    private final String serverName;
    private final String roleID;
    private final String roleName;
    private final String roleLevel;

    public UserExtraData(int serverID, String serverName, String roleID, String roleName, String roleLevel) {
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
