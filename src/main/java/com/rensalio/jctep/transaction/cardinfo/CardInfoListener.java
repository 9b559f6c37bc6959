package com.rensalio.jctep.transaction.cardinfo;

/**
 * Receives the result of the transaction, once, from the library's thread.
 */
public interface CardInfoListener {
    void transactionResult(CardInfoResult result);
}
