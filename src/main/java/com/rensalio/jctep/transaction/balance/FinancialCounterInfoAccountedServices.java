package com.rensalio.jctep.transaction.balance;

/**
 * Service accounted in a financial counter (see FinancialCounterInfo.isServiceLinked).
 */
public enum FinancialCounterInfoAccountedServices {
}
