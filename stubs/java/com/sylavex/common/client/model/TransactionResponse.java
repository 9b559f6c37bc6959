// Stand-in for the payment SDK's com.sylavex.common.client.model.TransactionResponse (the SDK is not in
// the project): the outcome of a transaction, with the card read and the tickets. Amounts in the minor unit.
package com.sylavex.common.client.model;

import java.util.List;

public class TransactionResponse {
    private GlobalStatus globalStatus;
    private List<String> extendedResultList;
    private String authorizationCode;
    private String merchantTicket;
    private String customerTicket;
    private String handWrittenTicket;
    private String smsTicket;
    private String maskedPan;
    private String cardEndOfValidity;
    private int localTransactionsCount;
    private String merchantLabel;
    private String initialDebitTransactionId;
    private String dateTime;
    private String scheme;
    private String aid;
    private String applicationName;
    private long amount;
    private long tipsAmount;
    private String adviceId;
    private String entryMode;
    private boolean testCard;
    private boolean localMode;
    private boolean trsRecorded;

    public GlobalStatus getGlobalStatus() { return globalStatus; }
    public void setGlobalStatus(GlobalStatus globalStatus) { this.globalStatus = globalStatus; }
    public List<String> getExtendedResultList() { return extendedResultList; }
    public void setExtendedResultList(List<String> extendedResultList) { this.extendedResultList = extendedResultList; }
    public String getAuthorizationCode() { return authorizationCode; }
    public void setAuthorizationCode(String authorizationCode) { this.authorizationCode = authorizationCode; }
    public String getMerchantTicket() { return merchantTicket; }
    public void setMerchantTicket(String merchantTicket) { this.merchantTicket = merchantTicket; }
    public String getCustomerTicket() { return customerTicket; }
    public void setCustomerTicket(String customerTicket) { this.customerTicket = customerTicket; }
    public String getHandWrittenTicket() { return handWrittenTicket; }
    public String getSmsTicket() { return smsTicket; }
    public String getMaskedPan() { return maskedPan; }
    public void setMaskedPan(String maskedPan) { this.maskedPan = maskedPan; }
    public String getCardEndOfValidity() { return cardEndOfValidity; }
    public void setCardEndOfValidity(String cardEndOfValidity) { this.cardEndOfValidity = cardEndOfValidity; }
    public int getLocalTransactionsCount() { return localTransactionsCount; }
    public void setLocalTransactionsCount(int localTransactionsCount) { this.localTransactionsCount = localTransactionsCount; }
    public String getMerchantLabel() { return merchantLabel; }
    public void setMerchantLabel(String merchantLabel) { this.merchantLabel = merchantLabel; }
    public String getInitialDebitTransactionId() { return initialDebitTransactionId; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
    public long getAmount() { return amount; }
    public void setAmount(long amount) { this.amount = amount; }
    public long getTipsAmount() { return tipsAmount; }
    public String getAdviceId() { return adviceId; }
    public void setAdviceId(String adviceId) { this.adviceId = adviceId; }
    public String getEntryMode() { return entryMode; }
    public void setEntryMode(String entryMode) { this.entryMode = entryMode; }
    public boolean isTestCard() { return testCard; }
    public void setTestCard(boolean testCard) { this.testCard = testCard; }
    public boolean isLocalMode() { return localMode; }
    public void setLocalMode(boolean localMode) { this.localMode = localMode; }
    public boolean isTrsRecorded() { return trsRecorded; }
    public void setTrsRecorded(boolean trsRecorded) { this.trsRecorded = trsRecorded; }

    @Override
    public String toString() {
        return globalStatus + " " + amount + " " + extendedResultList;
    }
}
