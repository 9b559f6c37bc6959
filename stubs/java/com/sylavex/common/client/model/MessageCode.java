// Stand-in for the payment SDK's com.sylavex.common.client.model.MessageCode (the SDK is not in the
// project): what a UI request is about.
package com.sylavex.common.client.model;

public enum MessageCode {
    PRESENT_CARD, CONFIRM_AMOUNT, BT_DISCOVERY_QR_CODE_ENTRY
}
