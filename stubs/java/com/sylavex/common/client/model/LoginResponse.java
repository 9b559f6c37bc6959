// Stand-in for the payment SDK's com.sylavex.common.client.model.LoginResponse (the SDK is not in the
// project).
package com.sylavex.common.client.model;

import java.util.List;

public class LoginResponse {
    private final GlobalStatus globalStatus;
    private final List<String> extendedResultList;
    private final String merchantLabel;
    private final int localTransactionsCount;
    private final String terminalSerialNumber;

    public LoginResponse(GlobalStatus globalStatus, List<String> extendedResultList, String merchantLabel,
                         int localTransactionsCount, String terminalSerialNumber) {
        this.globalStatus = globalStatus;
        this.extendedResultList = extendedResultList;
        this.merchantLabel = merchantLabel;
        this.localTransactionsCount = localTransactionsCount;
        this.terminalSerialNumber = terminalSerialNumber;
    }

    public GlobalStatus getGlobalStatus() { return globalStatus; }
    public List<String> getExtendedResultList() { return extendedResultList; }
    public String getMerchantLabel() { return merchantLabel; }
    public int getLocalTransactionsCount() { return localTransactionsCount; }
    public String getTerminalSerialNumber() { return terminalSerialNumber; }
}
