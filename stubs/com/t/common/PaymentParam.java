package com.t.common;

/**
 * Stand-in for the EskyfunSDK's payment request.
 */
public class PaymentParam {

    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String productId;
    private final String productDescription;
    private final float amount;
    private final String currencyCode;
    private final String customData;

    public PaymentParam(String serverId, String serverName, String roleId, String roleName, String productId,
                        String productDescription, float amount, String currencyCode, String customData) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.productId = productId;
        this.productDescription = productDescription;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.customData = customData;
    }

    @Override
    public String toString() {
        return "serverId=" + serverId + " serverName=" + serverName + " roleId=" + roleId + " roleName=" + roleName
                + " productId=" + productId + " productDescription=" + productDescription + " amount=" + amount
                + " currencyCode=" + currencyCode + " customData=" + customData;
    }
}
