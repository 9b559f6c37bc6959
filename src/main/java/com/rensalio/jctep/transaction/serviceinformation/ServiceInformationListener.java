package com.rensalio.jctep.transaction.serviceinformation;

/**
 * Receives the result of the transaction, once, from the library's thread.
 */
public interface ServiceInformationListener {
    void transactionResult(ServiceInformationResult result);
}
