// Stand-in for the payment SDK's com.sylavex.common.client.model.LoginRequest (the SDK is not in the
// project): the merchant, the server addresses and the terminal's address.
package com.sylavex.common.client.model;

public class LoginRequest {
    private final String merchantId;
    private final String[] serverUrls;
    private final LoadBalancingAlgorithm algorithm;
    private final String terminalAddress;
    private boolean silentMode;
    private boolean updateActivated;
    private int terminalType;

    public LoginRequest(String merchantId, String[] serverUrls, LoadBalancingAlgorithm algorithm, String terminalAddress) {
        this.merchantId = merchantId;
        this.serverUrls = serverUrls;
        this.algorithm = algorithm;
        this.terminalAddress = terminalAddress;
    }

    public String getMerchantId() { return merchantId; }
    public String[] getServerUrls() { return serverUrls; }
    public LoadBalancingAlgorithm getAlgorithm() { return algorithm; }
    public String getTerminalAddress() { return terminalAddress; }
    public boolean isSilentMode() { return silentMode; }
    public void setSilentMode(boolean silentMode) { this.silentMode = silentMode; }
    public boolean isUpdateActivated() { return updateActivated; }
    public void setUpdateActivated(boolean updateActivated) { this.updateActivated = updateActivated; }
    public int getTerminalType() { return terminalType; }
    public void setTerminalType(int terminalType) { this.terminalType = terminalType; }
}
