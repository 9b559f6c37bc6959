package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Cancels an amount against an earlier reservation, which is identified by the acquirer token. The
 * token can come from a deprecated constructor or from setAcquirerToken. Every setter returns
 * this, so calls can be chained.
 */
public class CancelSaleAfterReservationTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * @param amount           amount to cancel
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     */
    public CancelSaleAfterReservationTransaction(double amount, String merchantReference) {
        // A no-op listener is passed so that this constructor never hands the base class a null
        // listener. The result is then dropped; use the three-argument constructor or
        // set(AuthorizedSaleListener) to receive it.
        super(amount, merchantReference, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult authorizedSaleResult) {
                // do nothing
            }
        });
    }

    /**
     * @param amount           amount to cancel
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     * @param listener         result callback
     */
    public CancelSaleAfterReservationTransaction(double amount, String merchantReference, AuthorizedSaleListener listener) {
        super(amount, merchantReference, listener);
    }

    /**
     * @param amount                      amount to cancel
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               token identifying the reservation
     * @param listener                    result callback
     */
    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String merchantReference, String acquirerToken, AuthorizedSaleListener listener) {
        // The token, discretionary data and action identifier that these deprecated constructors
        // take can also be given through the setters below.
        super(amount, merchantReference, acquirerToken, listener);
    }

    /**
     * @param amount                      amount to cancel
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               token identifying the reservation
     * @param discretionaryData           Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param listener                    result callback
     */
    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String merchantReference, String acquirerToken, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, discretionaryData, listener);
    }

    /**
     * @param amount                      amount to cancel
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param saleSystemActionIdentifier  integer (transparent for CAL)
     * @param listener                    result callback
     */
    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * @param amount                      amount to cancel
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               token identifying the reservation
     * @param saleSystemActionIdentifier  integer (transparent for CAL)
     * @param listener                    result callback
     */
    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String merchantReference, String acquirerToken, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, saleSystemActionIdentifier, listener);
    }

    /**
     * @param amount                      amount to cancel
     * @param merchantReference           reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken               token identifying the reservation
     * @param discretionaryData           Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param saleSystemActionIdentifier  integer (transparent for CAL)
     * @param listener                    result callback
     */
    @Deprecated
    public CancelSaleAfterReservationTransaction(double amount, String merchantReference, String acquirerToken, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * @param listener result callback
     * @return self
     */
    public CancelSaleAfterReservationTransaction set(AuthorizedSaleListener listener) {
        // Replaces any earlier listener, including the no-op one from the two-argument
        // constructor. Null is not checked here.
        this.listener = listener;
        return this;
    }

    /**
     * @param merchantReference merchant's POS and transaction for further reconciliation
     * @return self
     */
    public CancelSaleAfterReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @return self
     */
    public CancelSaleAfterReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * @param discretionaryData Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @return self
     */
    public CancelSaleAfterReservationTransaction set(byte[] discretionaryData) {
        // Named set(byte[]) here, while the other transaction classes use setDiscretionaryData, so
        // a call does not carry over unchanged when switching class. The array is stored as given,
        // not copied, so later changes by the caller show through.
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * @param identifier card brand identifier to filter
     * @return self
     */
    public CancelSaleAfterReservationTransaction add(CardBrandIdentifier identifier) {
        // Adds one brand to the filter held by the base class. Brands from earlier calls stay,
        // unlike the setters, which overwrite.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * @param proprietaryData data, forwarded unchanged until the sale transaction is completed
     * @return self
     */
    public CancelSaleAfterReservationTransaction addProprietaryData(byte[] proprietaryData) {
        // Overwrites the stored array despite the add prefix, so a second call discards the first
        // array. The array is not copied.
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * Token identifying the reservation
     *
     * @param acquirerToken token
     * @return self
     */
    @Override
    public CancelSaleAfterReservationTransaction setAcquirerToken(String acquirerToken) {
        // The covariant return keeps a chain typed as this class, so class-specific setters such
        // as set(byte[]) can still follow.
        this.acquirerToken = acquirerToken;
        return this;
    }

    /**
     * @param requestAcquirerToken if the acquirer token should be returned in the
     *                             TransactionResult
     * @return self
     */
    @Override
    public CancelSaleAfterReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * @param requestCardToken if a card token should be requested
     * @return self
     */
    @Override
    public CancelSaleAfterReservationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    @Override
    protected AuthorizedSaleAction getAction() {
        // Picks the action for the base class. The rest of this class mirrors
        // CancelSaleTransaction.
        return AuthorizedSaleAction.CANCEL_SALE_AFTER_RESERVATION;
    }

}
