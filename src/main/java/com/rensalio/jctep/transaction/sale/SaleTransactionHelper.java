/*
 * Bridges sale requests for a Terminal to native code: each abstract operation (plain, authorized,
 * cashback, delivery-confirmation and SmartPay sales, retail cancel, last-transaction query) is
 * implemented by CppProxy, which puts its nativeRef in front and calls a matching native method
 * with the caller's listener. The transaction classes fill their fields through setters, then call
 * one make* method from send. Before that call they turn their List<CardBrandIdentifier> filter
 * into a long[] with cardBrandIdentifiersToLongArray. Instances come from the native create
 * factory. Each CppProxy owns one native object, released at most once through destroy or
 * finalize.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class SaleTransactionHelper {

    /**
     * Takes no amount or sale options; CppProxy hands just the terminal and listener to
     * native_cancelRetail.
     */
    public abstract void cancelRetail(Terminal terminal, CancelRetailListener listener);

    /**
     * Returns void, so the caller gets nothing back directly; the listener is the only object
     * passed along with the terminal.
     */
    public abstract void getLastTransaction(Terminal terminal, LastTransactionStatusListener listener);

    /**
     * Unlike makeSale, this variant also carries authorizationCode and acquirerToken. The card brand
     * filter is raw long values; the transaction classes build it with
     * cardBrandIdentifiersToLongArray.
     */
    public abstract void makeAuthorizedSale(Terminal terminal, AuthorizedSaleAction action,
                                            double amount, String merchantReference, byte[] discretionaryData, String authorizationCode,
                                            SaleSystemActionIdentifier saleSystemActionIdentifier, long[] cardBrandIdentifierFilter,
                                            byte[] proprietaryData, String acquirerDiscretionaryData, String acquirerToken,
                                            boolean requestAcquirerToken, boolean requestCardToken, AuthorizedSaleListener listener);

    /**
     * The general sale entry, and besides makeAuthorizedSale the only make* method that takes an
     * action object; the cashback, delivery-confirmation and SmartPay sales have no action
     * parameter.
     */
    public abstract void makeSale(Terminal terminal, SaleAction action,
                                  double amount, String merchantReference, byte[] discretionaryData,
                                  SaleSystemActionIdentifier saleSystemActionIdentifier, long[] cardBrandIdentifierFilter,
                                  byte[] proprietaryData, String acquirerDiscretionaryData, boolean requestAcquirerToken,
                                  boolean requestCardToken, SaleListener listener);

    /**
     * Has no action argument, and the second double, cashbackAmount, travels right after amount;
     * SaleWithCashbackTransaction.send passes its own cashbackAmount field and casts its stored
     * listener to SaleWithCashbackListener.
     */
    public abstract void makeSaleWithCashback(Terminal terminal, double amount, double cashbackAmount, String merchantReference,
                                              byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                              long[] cardBrandIdentifierFilter, byte[] proprietaryData, String acquirerDiscretionaryData,
                                              boolean requestAcquirerToken, boolean requestCardToken, SaleWithCashbackListener listener);

    /**
     * Same argument set as makeSaleWithCashback minus cashbackAmount, with a
     * SaleWithDeliveryConfirmationListener whose confirmation callback returns a
     * ProductDeliveryBlockReturnValue.
     */
    public abstract void makeSaleWithDeliveryConfirmation(Terminal terminal, double amount, String merchantReference,
                                                          byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                                          long[] cardBrandIdentifierFilter, byte[] proprietaryData, String acquirerDiscretionaryData,
                                                          boolean requestAcquirerToken, boolean requestCardToken, SaleWithDeliveryConfirmationListener listener);

    /**
     * The narrowest entry: no discretionary or proprietary data, card brand filter or token flags;
     * SmartPaySaleTransaction.send supplies only amount, merchant reference, action identifier and
     * listener.
     */
    public abstract void makeSmartPaySale(Terminal terminal, double amount, String merchantReference,
                                          SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener);

    /**
     * Maps each identifier to getValue() in list order, so a list of two identifiers whose values
     * are 3 and 7 becomes {3, 7}. An empty list gives an empty array, duplicates are kept, and a
     * null list throws NullPointerException at stream(). It reads no instance state, so any helper
     * instance can do the conversion.
     */
    public long[] cardBrandIdentifiersToLongArray(List<CardBrandIdentifier> cardBrandIdentifiers) {
        return cardBrandIdentifiers.stream().mapToLong(CardBrandIdentifier::getValue).toArray();
    }

    /**
     * @return The created instance.
     */
    public static native SaleTransactionHelper create();

    /**
     * Java side of a native helper instance; calls are forwarded to the native object.
     */
    private static final class CppProxy extends SaleTransactionHelper {
        /**
         * Set once by destroy; it lets nativeDestroy run at most once, even when destroy is called
         * by user code, by finalize, or from two threads at the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle of the native object, passed as the first argument to every native call and never
         * changed after construction.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Zero is refused before the field is set, so a constructed proxy always holds a
            // non-zero handle; otherwise construction fails with RuntimeException.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet returns the old value atomically: the first call sees false and runs
            // nativeDestroy, and every later call sees true and does nothing.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Releases the native object when the collector finalizes a proxy on which destroy was
         * never called; if destroy already ran, the flag makes this a no-op before
         * super.finalize().
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void makeSale(Terminal terminal, SaleAction action, double amount, String merchantReference,
                             byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                             long[] cardBrandIdentifierFilter, byte[] proprietaryData, String acquirerDiscretionaryData,
                             boolean requestAcquirerToken, boolean requestCardToken, SaleListener listener) {
            // Arguments go through unchanged and in declared order, with only nativeRef put in
            // front; native code receives the listener object itself.
            native_makeSale(nativeRef, terminal, action, amount, merchantReference, discretionaryData,
                    saleSystemActionIdentifier, cardBrandIdentifierFilter, proprietaryData, acquirerDiscretionaryData,
                    requestAcquirerToken, requestCardToken, listener);
        }

        @Override
        public void makeAuthorizedSale(Terminal terminal, AuthorizedSaleAction action, double amount,
                                       String merchantReference, byte[] discretionaryData, String authorizationCode,
                                       SaleSystemActionIdentifier saleSystemActionIdentifier, long[] cardBrandIdentifierFilter,
                                       byte[] proprietaryData, String acquirerDiscretionaryData, String acquirerToken,
                                       boolean requestAcquirerToken, boolean requestCardToken, AuthorizedSaleListener listener) {
            // Same order as native_makeSale, except authorizationCode sits after discretionaryData
            // and acquirerToken after acquirerDiscretionaryData; swapping these String arguments
            // would still compile but pass wrong values.
            native_makeAuthorizedSale(nativeRef, terminal, action, amount, merchantReference, discretionaryData,
                    authorizationCode, saleSystemActionIdentifier, cardBrandIdentifierFilter, proprietaryData,
                    acquirerDiscretionaryData, acquirerToken, requestAcquirerToken, requestCardToken, listener);
        }

        @Override
        public void makeSaleWithCashback(Terminal terminal, double amount, double cashbackAmount, String merchantReference,
                                         byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                         long[] cardBrandIdentifierFilter, byte[] proprietaryData, String acquirerDiscretionaryData,
                                         boolean requestAcquirerToken, boolean requestCardToken, SaleWithCashbackListener listener) {
            // cashbackAmount follows amount directly; both are doubles, so reversing them would
            // compile and silently change the amounts sent.
            native_makeSaleWithCashback(nativeRef, terminal, amount, cashbackAmount, merchantReference, discretionaryData,
                    saleSystemActionIdentifier, cardBrandIdentifierFilter, proprietaryData, acquirerDiscretionaryData,
                    requestAcquirerToken, requestCardToken, listener);
        }

        @Override
        public void makeSaleWithDeliveryConfirmation(Terminal terminal, double amount, String merchantReference,
                                                     byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                                     long[] cardBrandIdentifierFilter, byte[] proprietaryData, String acquirerDiscretionaryData,
                                                     boolean requestAcquirerToken, boolean requestCardToken,
                                                     SaleWithDeliveryConfirmationListener listener) {
            // Same arguments as the cashback call without cashbackAmount; the listener passed on
            // is the one carrying the confirmation callback.
            native_makeSaleWithDeliveryConfirmation(nativeRef, terminal, amount, merchantReference, discretionaryData,
                    saleSystemActionIdentifier, cardBrandIdentifierFilter, proprietaryData, acquirerDiscretionaryData,
                    requestAcquirerToken, requestCardToken, listener);
        }

        @Override
        public void makeSmartPaySale(Terminal terminal, double amount, String merchantReference,
                                     SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
            // Only five values plus nativeRef cross to native code; this call carries no filter,
            // discretionary data or token arguments.
            native_makeSmartPaySale(nativeRef, terminal, amount, merchantReference, saleSystemActionIdentifier, listener);
        }

        @Override
        public void cancelRetail(Terminal terminal, CancelRetailListener listener) {
            native_cancelRetail(nativeRef, terminal, listener);
        }

        @Override
        public void getLastTransaction(Terminal terminal, LastTransactionStatusListener listener) {
            native_getLastTransaction(nativeRef, terminal, listener);
        }

        /**
         * Native counterparts of the methods above; each takes the handle first, followed by the
         * public method's parameters in the same order.
         */
        private native void nativeDestroy(long nativeRef);

        private native void native_cancelRetail(long nativeRef, Terminal terminal, CancelRetailListener listener);

        private native void native_getLastTransaction(long nativeRef, Terminal terminal, LastTransactionStatusListener listener);

        private native void native_makeAuthorizedSale(long nativeRef, Terminal terminal, AuthorizedSaleAction action,
                                                      double amount, String merchantReference, byte[] discretionaryData,
                                                      String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier,
                                                      long[] cardBrandIdentifierFilter, byte[] proprietaryData,
                                                      String acquirerDiscretionaryData, String acquirerToken,
                                                      boolean requestAcquirerToken, boolean requestCardToken,
                                                      AuthorizedSaleListener listener);

        private native void native_makeSale(long nativeRef, Terminal terminal, SaleAction action, double amount,
                                            String merchantReference, byte[] discretionaryData,
                                            SaleSystemActionIdentifier saleSystemActionIdentifier, long[] cardBrandIdentifierFilter,
                                            byte[] proprietaryData, String acquirerDiscretionaryData,
                                            boolean requestAcquirerToken, boolean requestCardToken, SaleListener listener);

        private native void native_makeSaleWithCashback(long nativeRef, Terminal terminal, double amount, double cashbackAmount,
                                                        String merchantReference, byte[] discretionaryData,
                                                        SaleSystemActionIdentifier saleSystemActionIdentifier,
                                                        long[] cardBrandIdentifierFilter, byte[] proprietaryData,
                                                        String acquirerDiscretionaryData, boolean requestAcquirerToken,
                                                        boolean requestCardToken, SaleWithCashbackListener listener);

        private native void native_makeSaleWithDeliveryConfirmation(long nativeRef, Terminal terminal, double amount,
                                                                    String merchantReference, byte[] discretionaryData,
                                                                    SaleSystemActionIdentifier saleSystemActionIdentifier,
                                                                    long[] cardBrandIdentifierFilter, byte[] proprietaryData,
                                                                    String acquirerDiscretionaryData, boolean requestAcquirerToken,
                                                                    boolean requestCardToken,
                                                                    SaleWithDeliveryConfirmationListener listener);

        private native void native_makeSmartPaySale(long nativeRef, Terminal terminal, double amount, String merchantReference,
                                                    SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener);
    }
}
