package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.Terminal;

/**
 * Class allows to inquire the result of the last transaction (if there was already one) in the
 * CAL.
 *
 * @see SaleTransactionHelper#getLastTransaction(Terminal, LastTransactionStatusListener)
 */
public class LastTransactionStatusTransaction {
    /**
     * Class that asks the CAL for the last transaction's result and hands it to the listener.
     */
    protected SaleTransactionHelper saleTransactionHelper;
    protected LastTransactionStatusListener listener;

    /**
     * Leaves listener null. A subclass using this constructor must assign it before send.
     */
    protected LastTransactionStatusTransaction() {
        saleTransactionHelper = SaleTransactionHelper.create();
    }

    /**
     * @param listener receives result based on transaction status
     */
    public LastTransactionStatusTransaction(LastTransactionStatusListener listener) {
        this();
        this.listener = listener;
    }


    /**
     * Collects last sale transaction result data
     *
     * @param terminal to be addressed
     */
    public void send(Terminal terminal) {
        // Passes the listener as it is now, so a change made before this call is the one used.
        saleTransactionHelper.getLastTransaction(terminal, listener);
    }
}
