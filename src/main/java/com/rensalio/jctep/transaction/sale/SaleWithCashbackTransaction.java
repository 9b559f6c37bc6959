package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

/**
 * Sale with Cashback Transaction.
 */
public class SaleWithCashbackTransaction extends AbstractSaleTransaction {

    /**
     * Stored apart from amount and sent as its own argument; the two amounts are never combined in
     * this class.
     */
    protected double cashbackAmount;

    /**
     * Creates {@link SaleWithCashbackTransaction} initialized with {@code amount} and {@code cashbackAmount}.
     * Only a no-op placeholder listener is set; a {@link SaleWithCashbackListener} that gets the result
     * is set later (using {@link SaleWithCashbackTransaction#set(SaleWithCashbackListener)}).
     *
     * @param amount         amount to pay
     * @param cashbackAmount cashback amount
     */
    public SaleWithCashbackTransaction(final double amount, final double cashbackAmount) {
        // The base constructor needs a listener, so a no-op SaleWithCashbackListener fills the slot
        // until set(SaleWithCashbackListener) replaces it.
        super(amount, new SaleWithCashbackListener() {
            @Override
            public void transactionResult(SaleWithCashbackResult result) {
            }
        });
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Creates {@link SaleWithCashbackTransaction} initialized with {@code amount}, {@code cashbackAmount} and {@code listener}.
     *
     * @param amount         amount to pay
     * @param cashbackAmount cashback amount
     * @param listener       listener
     */
    public SaleWithCashbackTransaction(final double amount, final double cashbackAmount, final SaleWithCashbackListener listener) {
        // The listener is stored by the base class. send later casts it back to
        // SaleWithCashbackListener.
        super(amount, listener);
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Creates {@link SaleWithCashbackTransaction} initialized with {@code amount}, {@code cashbackAmount}, {@code merchantReference} and {@code listener}.
     *
     * @param amount            amount to pay
     * @param cashbackAmount    cashback amount
     * @param merchantReference merchant reference transaction identifier in POS system
     * @param listener          listener
     */
    @Deprecated
    public SaleWithCashbackTransaction(final double amount, final double cashbackAmount,
                                       final String merchantReference, final SaleWithCashbackListener listener) {
        super(amount, merchantReference, listener);
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Creates {@link SaleWithCashbackTransaction} initialized with {@code amount}, {@code cashbackAmount}, {@code merchantReference},
     * {@code saleSystemActionIdentifier} and {@code listener}.
     *
     * @param amount                   amount to pay
     * @param cashbackAmount           cashback amount
     * @param merchantReference        merchant reference transaction identifier in POS system
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @param listener                 listener
     */
    @Deprecated
    public SaleWithCashbackTransaction(final double amount, final double cashbackAmount, final String merchantReference,
                                       final SaleSystemActionIdentifier saleSystemActionIdentifier,
                                       final SaleWithCashbackListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Creates {@link SaleWithCashbackTransaction} initialized with {@code amount}, {@code cashbackAmount}, {@code merchantReference},
     * {@code discretionaryData} and {@code listener}.
     *
     * @param amount              amount to pay
     * @param cashbackAmount      cashback amount
     * @param merchantReference   merchant reference transaction identifier in POS system
     * @param discretionaryData   discretionary data to attach to the sale transaction
     * @param listener            listener
     */
    @Deprecated
    public SaleWithCashbackTransaction(final double amount, final double cashbackAmount, final String merchantReference,
                                       final byte[] discretionaryData, final SaleWithCashbackListener listener) {
        super(amount, merchantReference, discretionaryData, listener);
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Creates {@link SaleWithCashbackTransaction} initialized with {@code amount}, {@code cashbackAmount}, {@code merchantReference},
     * {@code discretionaryData}, {@code saleSystemActionIdentifier} and {@code listener}.
     *
     * @param amount                   amount to pay
     * @param cashbackAmount           cashback amount
     * @param merchantReference        merchant reference transaction identifier in POS system
     * @param discretionaryData        discretionary data to attach to the sale transaction
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @param listener                 listener
     */
    @Deprecated
    public SaleWithCashbackTransaction(final double amount, final double cashbackAmount, final String merchantReference,
                                       final byte[] discretionaryData, final SaleSystemActionIdentifier saleSystemActionIdentifier,
                                       final SaleWithCashbackListener listener) {
        super(amount, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
        this.cashbackAmount = cashbackAmount;
    }

    /**
     * Listener.
     *
     * @param listener listener
     * @return This object.
     */
    public SaleWithCashbackTransaction set(final SaleWithCashbackListener listener) {
        // Replaces whatever listener the constructor stored. This is the listener send hands to
        // the helper.
        this.listener = listener;
        return this;
    }

    /**
     * Merchant reference transaction identifier in POS system.
     *
     * @param merchantReference merchant reference transaction identifier in POS system
     * @return This object.
     */
    public SaleWithCashbackTransaction setMerchantReference(final String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * Sets the {@link SaleSystemActionIdentifier} for this transaction.
     *
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @return This object.
     */
    public SaleWithCashbackTransaction set(final SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Some discretionary data to attach to the sale transaction.
     *
     * @param discretionaryData discretionary data to attach to the sale transaction
     * @return This object.
     */
    public SaleWithCashbackTransaction setDiscretionaryData(final byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds a card brand identifier to the card brand filter of this sale transaction.
     *
     * @param identifier card brand identifier
     * @return This object.
     */
    public SaleWithCashbackTransaction add(final CardBrandIdentifier identifier) {
        // Appends to the filter with no duplicate check. The filter is turned into a long array
        // only when send runs.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * Proprietary data.
     *
     * @param proprietaryData proprietary data
     * @return This object.
     */
    public SaleWithCashbackTransaction addProprietaryData(final byte[] proprietaryData) {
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
    public SaleWithCashbackTransaction setAcquirerDiscretionaryData(final String acquirerDiscretionaryData) {
        this.acquirerDiscretionaryData = acquirerDiscretionaryData;
        return this;
    }

    /**
     * Specify whether an Acquirer Token shall be requested for this transaction.
     *
     * @param requestAcquirerToken {@code true} if an Acquirer Token shall be requested, {@code false} otherwise
     * @return This object.
     */
    public SaleWithCashbackTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * Specify whether a Card Token shall be requested for this transaction.
     *
     * @param requestCardToken {@code true} if a Card Token shall be requested, {@code false} otherwise
     * @return This object.
     */
    public SaleWithCashbackTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * Makes sale with cashback transaction.
     *
     * @param terminal terminal
     */
    @Override
    public void send(final Terminal terminal) {
        // The listener is cast to SaleWithCashbackListener, so a listener of any other type throws
        // ClassCastException here. The filter is converted at send time, so identifiers added
        // after send are not sent.
        saleTransactionHelper.makeSaleWithCashback(terminal, amount, cashbackAmount, merchantReference, discretionaryData,
                saleSystemActionIdentifier, saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter),
                proprietaryData, acquirerDiscretionaryData, requestAcquirerToken, requestCardToken, (SaleWithCashbackListener) listener);
    }

    /**
     * send calls makeSaleWithCashback, which takes no action, so there is none to report.
     */
    @Override
    protected SaleAction getAction() {
        return null;
    }
}
