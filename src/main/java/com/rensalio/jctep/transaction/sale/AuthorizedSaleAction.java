package com.rensalio.jctep.transaction.sale;

/**
 * Action of a transaction that refers to an earlier authorization.
 */
public enum AuthorizedSaleAction {
    SALE_AFTER_RESERVATION,
    SALE_AFTER_VOICE_REFERRAL,
    CANCEL_SALE,
    CANCEL_SALE_AFTER_RESERVATION,
    CANCEL_RESERVATION,
    CANCEL_CASH_ADVANCE,
    CASH_ADVANCE_AFTER_VOICE_REFERRAL
}
