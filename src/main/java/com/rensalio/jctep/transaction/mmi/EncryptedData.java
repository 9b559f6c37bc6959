/*
 * Holds encrypted PIN data as hex strings: the encrypted PIN, the encryption data and the key
 * serial number, plus a key index and an algorithm. One constructor takes the strings as they are.
 * The other builds them from int arrays, one byte value per element, through hexString.
 * VerifyPinHelper reads the protected getters, which replace null strings with "" and a null
 * algorithm with EncryptionAlgorithm.None.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.encryption.EncryptionAlgorithm;

public class EncryptedData {
    protected String encryptedPin;
    protected String encryptionData;
    protected int keyIndex;
    protected String keySerialNumber;
    protected EncryptionAlgorithm algorithm;

    public EncryptedData(String encryptedPin, int keyIndex, String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm) {
        this.encryptedPin = encryptedPin;
        this.encryptionData = encryptionData;
        this.keyIndex = keyIndex;
        this.keySerialNumber = keySerialNumber;
        this.algorithm = algorithm;
    }

    /**
     * Each array must be non-null, because the for-each loop in hexString throws
     * NullPointerException on null.
     */
    public EncryptedData(int[] encryptedPinBytes, int keyIndex, int[] keySerialNumberBytes, int[] encryptionDataBytes, EncryptionAlgorithm algorithm) {
        this.encryptedPin = this.hexString(encryptedPinBytes);
        this.encryptionData = this.hexString(encryptionDataBytes);
        this.keyIndex = keyIndex;
        this.keySerialNumber = this.hexString(keySerialNumberBytes);
        this.algorithm = algorithm;
    }

    /**
     * Writes two lowercase hex digits per element, so {10, 255} gives "0aff" and an empty array
     * gives "". Values above 255 throw. Negative values pass the check and come out as eight
     * digits, for example -1 gives "ffffffff".
     */
    protected String hexString(int[] bytes) {
        StringBuilder output = new StringBuilder();
        for (int b : bytes) {
            if (b > 255) {
                throw new IllegalArgumentException("Value cannot be bigger that 0xFF !");
            }

            String part = Integer.toHexString(b);
            // Pads single digits, so 10 becomes "0a" rather than "a".
            if (part.length() == 1) {
                output.append("0");
            }

            output.append(part);
        }

        return output.toString();
    }

    protected String getEncryptedPin() {
        // The null substitution in this and the following getters means native code receives ""
        // instead of null.
        return this.encryptedPin == null ? "" : this.encryptedPin;
    }

    protected String getEncryptionData() {
        return this.encryptionData == null ? "" : this.encryptionData;
    }

    protected int getKeyIndex() {
        return this.keyIndex;
    }

    protected String getKeySerialNumber() {
        return this.keySerialNumber == null ? "" : this.keySerialNumber;
    }

    protected EncryptionAlgorithm getAlgorithm() {
        return this.algorithm == null ? EncryptionAlgorithm.None : this.algorithm;
    }
}
