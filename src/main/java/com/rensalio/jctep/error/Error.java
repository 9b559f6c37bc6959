package com.rensalio.jctep.error;

/**
 * What went wrong in a transaction: returned by the results' getError(), null when it succeeded.
 */
public class Error {
    private final String code;
    private final String description;

    public Error(String code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code + ": " + description;
    }
}
