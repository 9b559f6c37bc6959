/*
 * Builds a plain sale request from an amount and an optional SaleListener, forwarding constructor
 * values to AbstractSaleTransaction. Chained setters then overwrite the inherited fields and
 * return this, so the last call for a field wins. It has the same setters as RefundTransaction and
 * ReservationTransaction, plus setAcquirerDiscretionaryData. getAction fixes the kind as
 * SaleAction.SALE.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class SaleTransaction extends AbstractSaleTransaction {

    /**
     * The do-nothing listener drops the result unless set(SaleListener) later supplies a working
     * one.
     */
    public SaleTransaction(double amount) {
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult transactionResult) {

            }
        });
    }

    /**
     * The non-deprecated constructor for attaching a listener at creation; the extras go through
     * the setters.
     */
    public SaleTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    /**
     * Deprecated; merchantReference can be set with setMerchantReference instead.
     */
    @Deprecated
    public SaleTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public SaleTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public SaleTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public SaleTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    public SaleTransaction set(SaleListener listener) {
        this.listener = listener;
        return this;
    }

    public SaleTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public SaleTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * The array is stored by reference, so the caller's later changes remain visible.
     */
    public SaleTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds one brand per call to the inherited filter instead of overwriting a field.
     */
    public SaleTransaction add(CardBrandIdentifier cardBrandIdentifier) {
        this.cardBrandIdentifierFilter.add(cardBrandIdentifier);
        return this;
    }

    /**
     * Assigns, so calling it again discards the earlier array.
     */
    public SaleTransaction addProprietaryData(byte[] proprietaryData) {
        this.proprietaryData = proprietaryData;
        return this;
    }

    @Override
    public SaleTransaction setAcquirerDiscretionaryData(String acquirerDiscretionaryData) {
        this.acquirerDiscretionaryData = acquirerDiscretionaryData;
        return this;
    }

    public SaleTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public SaleTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * The returned constant marks this as a sale, as opposed to a refund or a reservation.
     */
    @Override
    protected SaleAction getAction() {
        return SaleAction.SALE;
    }
}
