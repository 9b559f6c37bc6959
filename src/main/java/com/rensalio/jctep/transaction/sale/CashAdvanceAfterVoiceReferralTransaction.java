package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Cash advance after a voice referral, built on the authorized-sale base like the cancel
 * transactions. The setters return this for chaining.
 */
public class CashAdvanceAfterVoiceReferralTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * @param amount           amount for the cash advance
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     */
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String merchantReference) {
        // Supplies a listener that ignores the result, so the base class is never given null by
        // this constructor. Replace it with set(AuthorizedSaleListener) to see the outcome.
        super(amount, merchantReference, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult authorizedSaleResult) {
                // do nothing
            }
        });
    }

    /**
     * @param amount           amount for the cash advance
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     * @param listener         result callback
     */
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String merchantReference, AuthorizedSaleListener listener) {
        super(amount, merchantReference, listener);
    }

    /**
     * @param amount                      amount for the cash advance
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               acquirer token
     * @param listener                    result callback
     */
    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String merchantReference, String acquirerToken, AuthorizedSaleListener listener) {
        // Deprecated. The token, discretionary data and action identifier can instead be applied
        // with the setters after the two- or three-argument constructor.
        super(amount, merchantReference, acquirerToken, listener);
    }

    /**
     * @param amount                      amount for the cash advance
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               acquirer token
     * @param discretionaryData           Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param listener                    result callback
     */
    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String merchantReference, String acquirerToken, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, discretionaryData, listener);
    }

    /**
     * @param amount                      amount for the cash advance
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param saleSystemActionIdentifier  integer (transparent for CAL)
     * @param listener                    result callback
     */
    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * @param amount                      amount for the cash advance
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               acquirer token
     * @param saleSystemActionIdentifier  integer (transparent for CAL)
     * @param listener                    result callback
     */
    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String merchantReference, String acquirerToken, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, saleSystemActionIdentifier, listener);
    }

    /**
     * @param amount                      amount for the cash advance
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               acquirer token
     * @param discretionaryData           Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param saleSystemActionIdentifier  integer (transparent for CAL)
     * @param listener                    result callback
     */
    @Deprecated
    public CashAdvanceAfterVoiceReferralTransaction(double amount, String merchantReference, String acquirerToken, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * @param listener result callback
     * @return self
     */
    public CashAdvanceAfterVoiceReferralTransaction set(AuthorizedSaleListener listener) {
        // Swaps in a new listener, replacing the no-op default. A null argument is stored as is.
        this.listener = listener;
        return this;
    }

    /**
     * @param merchantReference merchant's POS and transaction for further reconciliation
     * @return self
     */
    public CashAdvanceAfterVoiceReferralTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @return self
     */
    public CashAdvanceAfterVoiceReferralTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * @param discretionaryData Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @return self
     */
    public CashAdvanceAfterVoiceReferralTransaction setDiscretionaryData(byte[] discretionaryData) {
        // Keeps a reference to the caller's array rather than a copy, so it should not be reused
        // or changed after this call.
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * @param identifier card brand identifier to filter
     * @return self
     */
    public CashAdvanceAfterVoiceReferralTransaction add(CardBrandIdentifier identifier) {
        // Adds to the filter owned by the base class. Repeated calls extend it; nothing here
        // removes entries.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * @param proprietaryData data, forwarded unchanged until the sale transaction is completed
     * @return self
     */
    public CashAdvanceAfterVoiceReferralTransaction addProprietaryData(byte[] proprietaryData) {
        // Assigns rather than appends: each call replaces the stored proprietary data.
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * @param acquirerToken token
     * @return self
     */
    @Override
    public CashAdvanceAfterVoiceReferralTransaction setAcquirerToken(String acquirerToken) {
        // Return type narrowed from the base so a chain keeps this class's setters available.
        this.acquirerToken = acquirerToken;
        return this;
    }

    /**
     * @param requestAcquirerToken if the acquirer token should be returned in the
     *                             TransactionResult
     * @return self
     */
    @Override
    public CashAdvanceAfterVoiceReferralTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * @param requestCardToken if a card token should be requested
     * @return self
     */
    @Override
    public CashAdvanceAfterVoiceReferralTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    @Override
    protected AuthorizedSaleAction getAction() {
        // Selects the action passed to the base class. This line and the class name are all that
        // separate this class from the other authorized-sale transactions.
        return AuthorizedSaleAction.CASH_ADVANCE_AFTER_VOICE_REFERRAL;
    }

}
