package com.rensalio.jctep.encryption;

/**
 * Algorithm of an encrypted PIN block.
 */
public enum EncryptionAlgorithm {
    None
}
