package com.rensalio.jctep.transaction.sale;

/**
 * Common type of the listeners of the sale transactions; each subtype has its own result callback.
 */
public interface AbstractSaleListener {
}
