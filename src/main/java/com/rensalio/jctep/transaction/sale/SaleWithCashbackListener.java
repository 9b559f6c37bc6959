package com.rensalio.jctep.transaction.sale;

/**
 * Receives the result of the transaction, once, from the library's thread.
 */
public interface SaleWithCashbackListener extends AbstractSaleListener {
    void transactionResult(SaleWithCashbackResult result);
}
