package com.rensalio.jctep.transaction.sale;

/**
 * Answer of {@link SaleWithDeliveryConfirmationListener#confirmation(SaleResult)}: whether the
 * product was delivered, so that the sale is completed, or not, so that it is cancelled.
 */
public enum ProductDeliveryBlockReturnValue {
    DELIVERED,
    NOT_DELIVERED
}
