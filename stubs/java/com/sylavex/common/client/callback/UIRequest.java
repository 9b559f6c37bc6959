// Stand-in for the payment SDK's com.sylavex.common.client.callback.UIRequest (the SDK is not in the
// project): a message or a question shown to the POS (postUIRequest) or asked of the terminal (startUIRequest).
// timeoutMs 0 means no limit.
package com.sylavex.common.client.callback;

import com.sylavex.common.client.model.MessageCode;
import java.util.List;

public class UIRequest {
    private final ActionType actionType;
    private final String message;
    private final MessageCode code;
    private final List<String> labelList;
    private final long timeoutMs;

    public UIRequest(ActionType actionType, String message) {
        this(actionType, message, null, null, 0);
    }

    public UIRequest(ActionType actionType, String message, MessageCode code, List<String> labelList, long timeoutMs) {
        this.actionType = actionType;
        this.message = message;
        this.code = code;
        this.labelList = labelList;
        this.timeoutMs = timeoutMs;
    }

    public ActionType getActionType() { return actionType; }
    public String getMessage() { return message; }
    public MessageCode getCode() { return code; }
    public List<String> getLabelList() { return labelList; }
    public long getTimeoutMs() { return timeoutMs; }
    public boolean isAuthenticationNeeded() { return false; }
    public int getMinLength() { return 0; }
    public int getMaxLength() { return 0; }

    @Override
    public String toString() {
        return actionType + " " + code + " " + message + " " + labelList;
    }
}
