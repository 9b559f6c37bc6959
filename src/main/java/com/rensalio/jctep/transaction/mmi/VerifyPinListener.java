package com.rensalio.jctep.transaction.mmi;

/**
 * Receives the result of the transaction, once, from the library's thread.
 */
public interface VerifyPinListener {
    void transactionResult(VerifyPinResult result);
}
