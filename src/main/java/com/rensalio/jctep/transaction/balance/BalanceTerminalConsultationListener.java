package com.rensalio.jctep.transaction.balance;

/**
 * Receives the result of the transaction, once, from the library's thread.
 */
public interface BalanceTerminalConsultationListener {
    void transactionResult(BalanceTerminalConsultationResult result);
}
