// Stand-in for the payment SDK's com.sylavex.common.client.model.TransactionType (the SDK is not in the
// project): a payment, a refund, or the debit that completes an earlier authorisation (adviceId).
package com.sylavex.common.client.model;

public enum TransactionType {
    DEBIT, CREDIT, ADVICE_DEBIT
}
