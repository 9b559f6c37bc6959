/*
 * Stores a listener and an optional recognition timeout, and on send() starts a card-information
 * read with sale through a helper created at construction; a null timeout selects the overload
 * without one.
 */
package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.Terminal;

public class CardInfoWithSalePendingTransaction {

    protected CardInfoTransactionHelper transactionHelper;
    protected CardInfoListener listener;
    protected Integer recognitionTimeout;

    protected CardInfoWithSalePendingTransaction() {
        transactionHelper = CardInfoTransactionHelper.create();
    }

    public CardInfoWithSalePendingTransaction(CardInfoListener listener) {
        this();
        this.listener = listener;
    }

    public CardInfoWithSalePendingTransaction(int recognitionTimeout, CardInfoListener listener) {
        this();
        this.listener = listener;
        this.recognitionTimeout = recognitionTimeout;
    }

    public void send(Terminal terminal) {
        // A timeout given to the constructor is auto-unboxed here; the no-argument constructor
        // leaves both listener and timeout null.
        if (recognitionTimeout == null)
            transactionHelper.cardInfoWithSale(terminal, listener);
        else
            transactionHelper.cardInfoWithSale(terminal, recognitionTimeout, listener);
    }
}
