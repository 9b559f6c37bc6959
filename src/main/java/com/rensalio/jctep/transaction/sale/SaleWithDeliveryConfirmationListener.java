package com.rensalio.jctep.transaction.sale;

public interface SaleWithDeliveryConfirmationListener extends AbstractSaleListener {

    /**
     * Product delivery confirmation callback.
     *
     * @param result sale result
     * @return product delivery block return value
     */
    ProductDeliveryBlockReturnValue confirmation(SaleResult result);

    /**
     * Both this and confirmation receive a SaleResult; implementations must supply both methods.
     */
    void transactionResult(SaleResult result);

}
