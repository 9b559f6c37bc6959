package com.rensalio.jctep.transaction.serviceinformation;

/**
 * Service action that a ServiceInformationTransaction asks the terminal for.
 */
public enum ServiceInformationActionRequest {
    TERMINAL_INFORMATION,
    CONNECTION_TEST,
    CONFIGURATION_UPDATE
}
