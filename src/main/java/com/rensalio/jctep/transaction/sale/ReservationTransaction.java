/*
 * Builds a reservation request from an amount and an optional SaleListener, passing values to
 * AbstractSaleTransaction and letting chained setters overwrite the inherited fields afterwards.
 * Each setter assigns and returns this, so later calls override earlier ones. getAction fixes the
 * kind as SaleAction.RESERVATION.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class ReservationTransaction extends AbstractSaleTransaction {

    /**
     * The empty anonymous listener discards any result until set(SaleListener) provides one.
     */
    public ReservationTransaction(double amount) {
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(SaleResult transactionResult) {

            }
        });
    }

    /**
     * Not deprecated here, unlike the matching RefundTransaction constructor, so this is the
     * direct way to attach a listener at construction.
     */
    public ReservationTransaction(double amount, SaleListener listener) {
        super(amount, listener);
    }

    /**
     * Deprecated; merchantReference and the other extras can instead be set with the chained
     * setters below.
     */
    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    @Deprecated
    public ReservationTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    public ReservationTransaction set(SaleListener listener) {
        this.listener = listener;
        return this;
    }

    public ReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public ReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Kept by reference, not copied, so the caller should not reuse the array for other data
     * afterwards.
     */
    public ReservationTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds one brand to the inherited filter on each call; every other setter here overwrites a
     * single field.
     */
    public ReservationTransaction add(CardBrandIdentifier cardBrandIdentifier) {
        this.cardBrandIdentifierFilter.add(cardBrandIdentifier);
        return this;
    }

    /**
     * Plain assignment, so calling it twice keeps only the second array.
     */
    public ReservationTransaction addProprietaryData(byte[] proprietaryData) {
        this.proprietaryData = proprietaryData;
        return this;
    }

    public ReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public ReservationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * The returned constant decides which kind of request this object represents; the setters are
     * identical to RefundTransaction's.
     */
    @Override
    protected SaleAction getAction() {
        return SaleAction.RESERVATION;
    }

}
