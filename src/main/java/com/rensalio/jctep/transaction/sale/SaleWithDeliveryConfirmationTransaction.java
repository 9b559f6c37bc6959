package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

/**
 * Sale with Delivery Confirmation Transaction.
 */
public class SaleWithDeliveryConfirmationTransaction extends AbstractSaleTransaction {

    /**
     * Creates {@link SaleWithDeliveryConfirmationTransaction} initialized with {@code amount}.
     * Only a no-op placeholder listener is set; set a real one later
     * (using {@link SaleWithDeliveryConfirmationTransaction#set(SaleWithDeliveryConfirmationListener)}).
     *
     * @param amount amount to pay
     */
    public SaleWithDeliveryConfirmationTransaction(final double amount) {
        // A no-op listener fills the slot until set(SaleWithDeliveryConfirmationListener) replaces
        // it. Its confirmation returns null.
        super(amount, new SaleWithDeliveryConfirmationListener() {
            @Override
            public ProductDeliveryBlockReturnValue confirmation(SaleResult result) {
                return null;
            }

            @Override
            public void transactionResult(SaleResult result) {
            }
        });
    }

    /**
     * Creates {@link SaleWithDeliveryConfirmationTransaction} initialized with {@code amount}, {@code listener}.
     *
     * @param amount   amount to pay
     * @param listener listener
     */
    public SaleWithDeliveryConfirmationTransaction(final double amount, final SaleWithDeliveryConfirmationListener listener) {
        // The listener is stored by the base class. send casts it back to
        // SaleWithDeliveryConfirmationListener.
        super(amount, listener);
    }

    /**
     * Creates {@link SaleWithDeliveryConfirmationTransaction} initialized with {@code amount}, {@code merchantReference} and {@code listener}.
     *
     * @param amount            amount to pay
     * @param merchantReference merchant reference transaction identifier in POS system
     * @param listener          listener
     */
    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(final double amount, final String merchantReference,
                                                   final SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, listener);
    }

    /**
     * Creates {@link SaleWithDeliveryConfirmationTransaction} initialized with {@code amount}, {@code merchantReference},
     * {@code saleSystemActionIdentifier} and {@code listener}.
     *
     * @param amount                   amount to pay
     * @param merchantReference        merchant reference transaction identifier in POS system
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @param listener                 listener
     */
    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(final double amount, final String merchantReference,
                                                   final SaleSystemActionIdentifier saleSystemActionIdentifier,
                                                   final SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * Creates {@link SaleWithDeliveryConfirmationTransaction} initialized with {@code amount}, {@code merchantReference},
     * {@code discretionaryData} and {@code listener}.
     *
     * @param amount            amount to pay
     * @param merchantReference merchant reference transaction identifier in POS system
     * @param discretionaryData discretionary data to attach to the sale transaction
     * @param listener          listener
     */
    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(final double amount, final String merchantReference,
                                                   final byte[] discretionaryData, final SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
    }

    /**
     * Creates {@link SaleWithDeliveryConfirmationTransaction} initialized with {@code amount}, {@code merchantReference},
     * {@code discretionaryData}, {@code saleSystemActionIdentifier} and {@code listener}.
     *
     * @param amount                   amount to pay
     * @param merchantReference        merchant reference transaction identifier in POS system
     * @param discretionaryData        discretionary data to attach to the sale transaction
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @param listener                 listener
     */
    @Deprecated
    public SaleWithDeliveryConfirmationTransaction(final double amount, final String merchantReference,
                                                   final byte[] discretionaryData, final SaleSystemActionIdentifier saleSystemActionIdentifier,
                                                   final SaleWithDeliveryConfirmationListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * Listener.
     *
     * @param listener listener
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction set(final SaleWithDeliveryConfirmationListener listener) {
        // Replaces the constructor's listener. This is the listener send hands to the helper.
        this.listener = listener;
        return this;
    }

    /**
     * Merchant reference transaction identifier in POS system.
     *
     * @param merchantReference merchant reference transaction identifier in POS system
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction setMerchantReference(final String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * Sets the {@link SaleSystemActionIdentifier} for this transaction.
     *
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction set(final SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Some discretionary data to attach to the sale transaction.
     *
     * @param discretionaryData discretionary data to attach to the sale transaction
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction setDiscretionaryData(final byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds a card brand identifier to the card brand filter of this sale transaction.
     *
     * @param identifier card brand identifier
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction add(final CardBrandIdentifier identifier) {
        // Appends with no duplicate check. The list is converted to long values only when send
        // runs.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * Proprietary data.
     *
     * @param proprietaryData proprietary data
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction addProprietaryData(final byte[] proprietaryData) {
        // Despite the name, this replaces any earlier proprietary data instead of appending to it.
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * Acquirer discretionary data.
     *
     * @param acquirerDiscretionaryData acquirer discretionary data
     * @return This object.
     */
    @Override
    public SaleWithDeliveryConfirmationTransaction setAcquirerDiscretionaryData(final String acquirerDiscretionaryData) {
        this.acquirerDiscretionaryData = acquirerDiscretionaryData;
        return this;
    }

    /**
     * Specify whether an Acquirer Token shall be requested for this transaction.
     *
     * @param requestAcquirerToken {@code true} if an Acquirer Token shall be requested, {@code false} otherwise
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * Specify whether a Card Token shall be requested for this transaction.
     *
     * @param requestCardToken {@code true} if a Card Token shall be requested, {@code false} otherwise
     * @return This object.
     */
    public SaleWithDeliveryConfirmationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * Makes sale with delivery confirmation transaction.
     *
     * @param terminal terminal
     */
    @Override
    public void send(final Terminal terminal) {
        // The listener is cast to SaleWithDeliveryConfirmationListener, so a listener of another
        // type throws ClassCastException here. The filter reflects only identifiers added before
        // this call.
        saleTransactionHelper.makeSaleWithDeliveryConfirmation(terminal, amount, merchantReference, discretionaryData, saleSystemActionIdentifier,
                saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter),
                proprietaryData, acquirerDiscretionaryData, requestAcquirerToken, requestCardToken, (SaleWithDeliveryConfirmationListener) listener);
    }

    /**
     * send calls makeSaleWithDeliveryConfirmation, which takes no action, so there is none to
     * report.
     */
    @Override
    protected SaleAction getAction() {
        return null;
    }
}
