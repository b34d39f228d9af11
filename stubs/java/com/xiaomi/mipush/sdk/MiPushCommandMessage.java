// Stand-in for the Xiaomi push SDK's MiPushCommandMessage (not served): the outcome of a command such as register.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final String mCommand;
    private final List<String> mCommandArguments;
    private final long mResultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        mCommand = command;
        mCommandArguments = commandArguments;
        mResultCode = resultCode;
    }

    public String getCommand() {
        return mCommand;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }

    /** 0 when the command succeeded. */
    public long getResultCode() {
        return mResultCode;
    }
}
