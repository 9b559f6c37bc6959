/*
 * Describes a single PIN verification request on a terminal: the encrypted PIN data, the screen
 * identifier, language, display timeout, optional free text and a listener. send passes these,
 * with the terminal, to a VerifyPinHelper from its native create(). The helper unpacks the
 * EncryptedData for native code.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class VerifyPin {
    protected VerifyPinHelper transactionHelper;
    protected VerifyPinListener listener;
    protected EncryptedData encryptedPin;
    protected int screenIdentifier;
    protected String language;
    protected int displayTimeout;
    protected FreeText freeText;

    protected VerifyPin() {
        // The public constructors chain here, so every instance has a helper before its fields are
        // set.
        this.transactionHelper = VerifyPinHelper.create();
    }

    public VerifyPin(EncryptedData encryptedPin, int screenIdentifier, String language, int displayTimeout, VerifyPinListener listener) {
        // No free text; the helper maps the null to four null strings.
        this(encryptedPin, screenIdentifier, language, displayTimeout, null, listener);
    }

    public VerifyPin(EncryptedData encryptedPin, int screenIdentifier, String language, int displayTimeout, FreeText freeText, VerifyPinListener listener) {
        this();
        this.listener = listener;
        this.encryptedPin = encryptedPin;
        this.screenIdentifier = screenIdentifier;
        this.language = language;
        this.displayTimeout = displayTimeout;
        this.freeText = freeText;
    }

    public void send(Terminal terminal) {
        // encryptedPin must be non-null, because the helper reads its getters without a check.
        this.transactionHelper.verifyPin(terminal, this.encryptedPin, this.screenIdentifier, this.language, this.displayTimeout, this.freeText, this.listener);
    }
}
