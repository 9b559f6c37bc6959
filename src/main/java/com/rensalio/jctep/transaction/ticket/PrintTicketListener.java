package com.rensalio.jctep.transaction.ticket;

/**
 * Receives the result of the transaction, once, from the library's thread.
 */
public interface PrintTicketListener {
    void transactionResult(PrintTicketResult result);
}
