// Stand-in for the payment SDK's com.sylavex.common.client.model.TransactionRequest (the SDK is not in
// the project): amount in the currency's minor unit; forceCall asks for an online authorisation.
package com.sylavex.common.client.model;

public class TransactionRequest {
    private final TransactionType transactionType;
    private final long amount;
    private final Currency currency;
    private final boolean forceCall;
    private final String merchantTransactionId;
    private String cashierID;
    private String adviceId;

    public TransactionRequest(TransactionType transactionType, long amount, Currency currency, boolean forceCall,
                              String merchantTransactionId) {
        this.transactionType = transactionType;
        this.amount = amount;
        this.currency = currency;
        this.forceCall = forceCall;
        this.merchantTransactionId = merchantTransactionId;
    }

    public TransactionType getTransactionType() { return transactionType; }
    public long getAmount() { return amount; }
    public Currency getCurrency() { return currency; }
    public boolean isForceCall() { return forceCall; }
    public String getMerchantTransactionId() { return merchantTransactionId; }
    public String getCashierID() { return cashierID; }
    public void setCashierID(String cashierID) { this.cashierID = cashierID; }
    public String getAdviceId() { return adviceId; }
    public void setAdviceId(String adviceId) { this.adviceId = adviceId; }
}
