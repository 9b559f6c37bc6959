/*
 * Builds an authorized sale from an amount and an authorization code, reporting through an
 * AuthorizedSaleListener. Constructors forward to AbstractAuthorizedSaleTransaction, and the
 * chained setters overwrite inherited fields and return this. Setters marked @Override narrow the
 * return type so chained calls keep this class's type. The members match
 * SaleAfterReservationTransaction one for one except the action, which getAction fixes as
 * SALE_AFTER_VOICE_REFERRAL.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

public class SaleAfterVoiceReferralTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Uses an empty listener, so results are lost until set(AuthorizedSaleListener) installs a
     * real one.
     */
    public SaleAfterVoiceReferralTransaction(double amount, String authorizationCode) {
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult transactionResult) {

            }
        });
    }

    /**
     * Not deprecated, so this is the constructor to use when a listener is known up front; the
     * other extras go through the setters.
     */
    public SaleAfterVoiceReferralTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, listener);
    }

    /**
     * Deprecated; it forwards unchanged to the base constructor that takes the same arguments.
     */
    @Deprecated
    public SaleAfterVoiceReferralTransaction(double amount, String authorizationCode, String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    @Deprecated
    public SaleAfterVoiceReferralTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }
    @Deprecated
    public SaleAfterVoiceReferralTransaction(double amount, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    @Deprecated
    public SaleAfterVoiceReferralTransaction(double amount, String authorizationCode, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }
    @Deprecated
    public SaleAfterVoiceReferralTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * Overwrites the listener given at construction.
     */
    public SaleAfterVoiceReferralTransaction set(AuthorizedSaleListener listener) {
        this.listener = listener;
        return this;
    }

    public SaleAfterVoiceReferralTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public SaleAfterVoiceReferralTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * The array is kept by reference, not copied.
     */
    public SaleAfterVoiceReferralTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Accumulates through the inherited filter's add, one brand per call.
     */
    public SaleAfterVoiceReferralTransaction add(CardBrandIdentifier cardBrandIdentifier) {
        this.cardBrandIdentifierFilter.add(cardBrandIdentifier);
        return this;
    }

    /**
     * Replaces any earlier proprietaryData, since this assigns rather than appends.
     */
    public SaleAfterVoiceReferralTransaction addProprietaryData(byte[] proprietaryData) {
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * Only the authorized-sale classes shown here expose setAcquirerToken; narrowing the return
     * type keeps the chain on this class.
     */
    @Override
    public SaleAfterVoiceReferralTransaction setAcquirerToken(String acquirerToken) {
        this.acquirerToken = acquirerToken;
        return this;
    }

    @Override
    public SaleAfterVoiceReferralTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * Same assignment as elsewhere; overridden so the chain returns this subclass.
     */
    @Override
    public SaleAfterVoiceReferralTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * Distinguishes this request from a sale after a reservation, which otherwise has the same
     * members.
     */
    @Override
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.SALE_AFTER_VOICE_REFERRAL;
    }
}
