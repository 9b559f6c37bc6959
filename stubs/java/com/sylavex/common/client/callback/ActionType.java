// Stand-in for the payment SDK's com.sylavex.common.client.callback.ActionType (the SDK is not in the
// project): what a UI request asks of the POS. MESSAGE is shown; QUESTION, MENU and KEYS_ENTRY wait for an answer.
package com.sylavex.common.client.callback;

public enum ActionType {
    MESSAGE, QUESTION, MENU, KEYS_ENTRY
}
