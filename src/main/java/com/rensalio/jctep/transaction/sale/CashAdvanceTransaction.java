package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Cash advance built on the plain sale base rather than the authorized-sale one. No constructor
 * takes an acquirer token. Setters return this for chaining.
 */
public class CashAdvanceTransaction extends AbstractSaleTransaction {

    /**
     * @param amount amount for the cash advance
     */
    public CashAdvanceTransaction(double amount) {
        // Installs a listener that ignores the result, keeping the listener non-null when none is
        // given.
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult saleResult) {
                // do nothing
            }
        });
    }

    /**
     * @param amount   amount for the cash advance
     * @param listener result callback
     */
    public CashAdvanceTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    /**
     * @param amount           amount for the cash advance
     * @param merchantReference merchant's POS and transaction for further reconciliation
     * @param listener         result callback
     */
    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference, SaleListener listener) {
        // Deprecated. Merchant reference, discretionary data and action identifier each have a
        // setter that covers the same field.
        super(amount, merchantReference, listener);
    }

    /**
     * @param amount                     amount for the cash advance
     * @param merchantReference          merchant's POS and transaction for further reconciliation
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @param listener                   result callback
     */
    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * @param amount            amount for the cash advance
     * @param merchantReference merchant's POS and transaction for further reconciliation
     * @param discretionaryData Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param listener          result callback
     */
    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    /**
     * @param amount                     amount for the cash advance
     * @param merchantReference          merchant's POS and transaction for further reconciliation
     * @param discretionaryData          Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @param listener                   result callback
     */
    @Deprecated
    public CashAdvanceTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * @param listener result callback
     * @return self
     */
    public CashAdvanceTransaction set(SaleListener listener) {
        // Replaces the current listener. No null check is made here.
        this.listener = listener;
        return this;
    }

    /**
     * @param merchantReference merchant's POS and transaction for further reconciliation
     * @return self
     */
    public CashAdvanceTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @return self
     */
    public CashAdvanceTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * @param discretionaryData Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @return self
     */
    public CashAdvanceTransaction setDiscretionaryData(byte[] discretionaryData) {
        // The array is kept by reference; edits made by the caller afterwards are visible to the
        // transaction.
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * @param identifier card brand identifier to filter
     * @return self
     */
    public CashAdvanceTransaction add(CardBrandIdentifier identifier) {
        // Extends the card brand filter in the base class. Earlier brands are kept.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * @param proprietaryData data, forwarded unchanged until the sale transaction is completed
     * @return self
     */
    public CashAdvanceTransaction addProprietaryData(byte[] proprietaryData) {
        // Replaces any earlier proprietary data instead of adding to it.
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * @param requestAcquirerToken if the CAL should generate an AcquirerToken
     * @return self
     */
    public CashAdvanceTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        // Declared without @Override here, unlike in the authorized-sale classes, but it still
        // returns this for chaining.
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * @param requestCardToken if the CAL should generate an CardToken
     * @return self
     */
    public CashAdvanceTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    @Override
    protected SaleAction getAction() {
        // The action returned here is all that sets this class apart from other plain sale
        // transactions.
        return SaleAction.CASH_ADVANCE;
    }
}
