/*
 * Builds a refund request from an amount and an optional SaleListener. Constructors hand their
 * values to AbstractSaleTransaction, and the chained setters below then fill in or replace the
 * inherited fields, each returning this so calls can be strung together. The setters only assign,
 * with no checks, so the last call for a field wins. getAction marks the object as
 * SaleAction.REFUND; its setters match those of ReservationTransaction.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class RefundTransaction extends AbstractSaleTransaction {

    /**
     * Installs a listener whose callback does nothing, so any result is dropped unless
     * set(SaleListener) later swaps in a real one.
     */
    public RefundTransaction(double amount) {
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult transactionResult) {

            }
        });
    }

    /**
     * Deprecated along with every other overload here except the amount-only one; the same values
     * can be supplied through that constructor and the chained setters below.
     */
    @Deprecated
    public RefundTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public RefundTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * Replaces the listener outright; only the most recently set listener is kept.
     */
    public RefundTransaction set(SaleListener listener) {
        this.listener = listener;
        return this;
    }

    public RefundTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public RefundTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * The array is stored by reference, so later changes the caller makes to its bytes stay
     * visible through this object.
     */
    public RefundTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Unlike the other setters, this passes one more brand to the inherited
     * cardBrandIdentifierFilter instead of replacing a field.
     */
    public RefundTransaction add(CardBrandIdentifier cardBrandIdentifier) {
        this.cardBrandIdentifierFilter.add(cardBrandIdentifier);
        return this;
    }

    /**
     * Despite the name this assigns, so a second call replaces the earlier array rather than
     * joining it.
     */
    public RefundTransaction addProprietaryData(byte[] proprietaryData) {
        this.proprietaryData = proprietaryData;
        return this;
    }

    public RefundTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public RefundTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * This constant is the only thing that sets this class apart from ReservationTransaction's
     * setters.
     */
    @Override
    protected SaleAction getAction() {
        return SaleAction.REFUND;
    }
}
