/*
 * Builds an authorized sale that takes an amount and an authorization code and reports through an
 * AuthorizedSaleListener, which receives an AuthorizedSaleResult rather than a SaleResult.
 * Constructors forward everything to AbstractAuthorizedSaleTransaction, and the chained setters
 * then overwrite inherited fields and return this. The three setters marked @Override narrow their
 * return type to this class, so a chain stays typed for the later calls. Besides the shared
 * setters, this class can also carry an acquirerToken through setAcquirerToken. getAction fixes
 * the kind as SALE_AFTER_RESERVATION.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class SaleAfterReservationTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Both the amount and authorizationCode are required here; the do-nothing listener drops any
     * result unless set(AuthorizedSaleListener) replaces it.
     */
    public SaleAfterReservationTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult transactionResult) {

            }
        });

    }
    /**
     * One of only two constructors not marked deprecated; the optional values go through the
     * setters below.
     */
    public SaleAfterReservationTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);

    }

    /**
     * Deprecated like the remaining overloads; each just forwards its arguments unchanged to the
     * matching base constructor.
     */
    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);

    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);

    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);

    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);

    }

    @Deprecated
    public SaleAfterReservationTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);

    }

    /**
     * Replaces the stored listener; only the last one set receives a result.
     */
    public SaleAfterReservationTransaction set(AuthorizedSaleListener listener) {
        this.listener = listener;
        return this;
    }

    public SaleAfterReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public SaleAfterReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Stored by reference, so the caller's later edits to the array show through here.
     */
    public SaleAfterReservationTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Each call adds one more brand to the inherited filter rather than replacing it.
     */
    public SaleAfterReservationTransaction add(CardBrandIdentifier cardBrandIdentifier) {
        this.cardBrandIdentifierFilter.add(cardBrandIdentifier);
        return this;
    }

    /**
     * Assigns, so a repeated call overwrites the previous array instead of adding to it.
     */
    public SaleAfterReservationTransaction addProprietaryData(byte[] proprietaryData) {
        this.proprietaryData = proprietaryData;
        return this;
    }

    @Override
    public SaleAfterReservationTransaction setAcquirerToken(String acquirerToken) {
        this.acquirerToken = acquirerToken;
        return this;
    }

    /**
     * Overridden only to narrow the return type; the assignment itself is the same as in the other
     * transaction classes.
     */
    @Override
    public SaleAfterReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    @Override
    public SaleAfterReservationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * This constant is the only difference from SaleAfterVoiceReferralTransaction, whose members
     * otherwise match these.
     */
    @Override
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.SALE_AFTER_RESERVATION;
    }
}
