package com.u8.sdk;

/**
 * Stand-in for the U8SDK host's payment order, filled by the game.
 */
public class PayParams {

    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String productId;
    private final String productName;
    private final String priceStr;
    private final String orderID;

    public PayParams(String serverId, String serverName, String roleId, String roleName,
                     String productId, String productName, String priceStr, String orderID) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.productId = productId;
        this.productName = productName;
        this.priceStr = priceStr;
        this.orderID = orderID;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getOrderID() {
        return orderID;
    }
}
