package com.rensalio.jctep.transaction.sale;

/**
 * Action of a sale transaction.
 */
public enum SaleAction {
    SALE,
    REFUND,
    RESERVATION,
    CASH_ADVANCE
}
