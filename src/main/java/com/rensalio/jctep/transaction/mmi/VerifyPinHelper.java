/*
 * Turns PIN verification requests into native calls. The static native create() supplies the
 * helper. verifyPin covers a single check, and a concrete overload without free text fills in
 * null. verifyPinFlow covers a multi-try flow with follow-up messages. CppProxy implements both by
 * unpacking EncryptedData through its getters, which give "" for null strings and None for a null
 * algorithm. It flattens each FreeText into four strings, null for a missing FreeText. It then
 * calls the matching native method with its handle. The native object is freed once, either by
 * destroy or by the finalizer.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.encryption.EncryptionAlgorithm;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class VerifyPinHelper {
    public static native VerifyPinHelper create();

    public void verifyPin(Terminal terminal, EncryptedData encryptedData, int screenIdentifier, String language, int displayTimeout, VerifyPinListener listener) {
        // Passes a null FreeText, which the proxy sends as four null strings.
        this.verifyPin(terminal, encryptedData, screenIdentifier, language, displayTimeout, null, listener);
    }

    public abstract void verifyPin(Terminal terminal, EncryptedData encryptedData, int screenIdentifier, String language, int displayTimeout, FreeText freeText, VerifyPinListener listener);

    public abstract void verifyPinFlow(Terminal terminal, EncryptedData encryptedData, String language, int displayTimeout, int maximumTries, boolean keepSession, FreeText freeText, boolean successNextMessage, int successNextMessageDisplayTimeout, int successNextMessageIdentifier, FreeText successNextMessageFreeText, boolean failNextMessage, int failNextMessageDisplayTimeout, int failNextMessageIdentifier, FreeText failNextMessageFreeText, VerifyPinListener listener);

    private static final class CppProxy extends VerifyPinHelper {
        /**
         * Handle of the native object; nonzero, which the constructor enforces.
         */
        private final long nativeRef;
        /**
         * Makes the release in destroy happen at most once, even under concurrent calls.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused before either native method can receive it.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        public void destroy() {
            // Only the first caller sees false from getAndSet, so nativeDestroy runs once.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }

        }

        protected void finalize() throws Throwable {
            // Frees the native object at collection unless destroy already did.
            this.destroy();
            super.finalize();
        }

        public void verifyPin(Terminal terminal, EncryptedData encryptedData, int screenIdentifier, String language, int displayTimeout, FreeText freeText, VerifyPinListener listener) {
            // encryptedData must be non-null, because its getters are called without a check. They
            // send "" for missing strings and EncryptionAlgorithm.None for a missing algorithm.
            // freeText may be null, in which case four nulls are sent.
            this.native_verifyPin(this.nativeRef, terminal, encryptedData.getEncryptedPin(), encryptedData.getKeyIndex(), encryptedData.getKeySerialNumber(), encryptedData.getEncryptionData(), encryptedData.getAlgorithm(), screenIdentifier, language, displayTimeout, freeText == null ? null : freeText.text_1, freeText == null ? null : freeText.text_2, freeText == null ? null : freeText.text_3, freeText == null ? null : freeText.text_4, listener);
        }

        public void verifyPinFlow(Terminal terminal, EncryptedData encryptedData, String language, int displayTimeout, int maximumTries, boolean keepSession, FreeText freeText, boolean successNextMessage, int successNextMessageDisplayTimeout, int successNextMessageIdentifier, FreeText successNextMessageFreeText, boolean failNextMessage, int failNextMessageDisplayTimeout, int failNextMessageIdentifier, FreeText failNextMessageFreeText, VerifyPinListener listener) {
            // Each of the three FreeText objects becomes four strings, twelve in all, and any that
            // is null yields four nulls. The follow-up flags and their timeouts and identifiers go
            // through unchanged, even when a flag is false.
            this.native_verifyPinFlow(this.nativeRef, terminal, encryptedData.getEncryptedPin(), encryptedData.getKeyIndex(), encryptedData.getKeySerialNumber(), encryptedData.getEncryptionData(), encryptedData.getAlgorithm(), language, displayTimeout, maximumTries, keepSession, freeText == null ? null : freeText.text_1, freeText == null ? null : freeText.text_2, freeText == null ? null : freeText.text_3, freeText == null ? null : freeText.text_4, successNextMessage, successNextMessageDisplayTimeout, successNextMessageIdentifier, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_1, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_2, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_3, successNextMessageFreeText == null ? null : successNextMessageFreeText.text_4, failNextMessage, failNextMessageDisplayTimeout, failNextMessageIdentifier, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_1, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_2, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_3, failNextMessageFreeText == null ? null : failNextMessageFreeText.text_4, listener);
        }

        /**
         * The parameter order must match the positional call in verifyPin.
         */
        private native void native_verifyPin(long nativeRef, Terminal terminal, String encryptedPin, int keyIndex, String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm, int screenIdentifier, String language, int displayTimeout, String freeTextText1, String freeTextText2, String freeTextText3, String freeTextText4, VerifyPinListener listener);

        /**
         * The parameter order must match the call in verifyPinFlow. That call lists the main texts
         * first, then the success group, then the failure group, each group led by its flag,
         * timeout and identifier.
         */
        private native void native_verifyPinFlow(long nativeRef, Terminal terminal, String encryptedPin, int keyIndex, String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm, String language, int displayTimeout, int maximumTries, boolean keepSession, String freeTextText1, String freeTextText2, String freeTextText3, String freeTextText4, boolean successNextMessage, int successNextMessageDisplayTimeout, int successNextMessageIdentifier, String successFreeTextText1, String successFreeTextText2, String successFreeTextText3, String successFreeTextText4, boolean failNextMessage, int failNextMessageDisplayTimeout, int failNextMessageIdentifier, String failFreeTextText1, String failFreeTextText2, String failFreeTextText3, String failFreeTextText4, VerifyPinListener listener);

        private native void nativeDestroy(long nativeRef);
    }
}
