// Stand-in for the payment SDK's com.sylavex.common.client.model.TerminalInformation (the SDK is not in
// the project).
package com.sylavex.common.client.model;

public class TerminalInformation {
    private final String clientVersion;
    private final String firmwareVersion;
    private final String model;
    private final int offlineTransactionsCount;
    private final String serialNumber;
    private final String supplier;

    public TerminalInformation(String clientVersion, String firmwareVersion, String model,
                               int offlineTransactionsCount, String serialNumber, String supplier) {
        this.clientVersion = clientVersion;
        this.firmwareVersion = firmwareVersion;
        this.model = model;
        this.offlineTransactionsCount = offlineTransactionsCount;
        this.serialNumber = serialNumber;
        this.supplier = supplier;
    }

    public String getClientVersion() { return clientVersion; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public String getModel() { return model; }
    public int getOfflineTransactionsCount() { return offlineTransactionsCount; }
    public String getSerialNumber() { return serialNumber; }
    public String getSupplier() { return supplier; }

    @Override
    public String toString() {
        return model + " " + serialNumber + " " + firmwareVersion;
    }
}
