// Stand-in for the payment SDK's com.sylavex.common.client.model.GlobalStatus (the SDK is not in the
// project): the outcome of a login or a transaction.
package com.sylavex.common.client.model;

public enum GlobalStatus {
    SUCCESS, REFUSED, ABORTED
}
