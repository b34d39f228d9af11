package com.ralrinia.app.customview.login;

/**
 * passkey check listener
 */
public interface PasskeyCheckAction {
    /**
     * check result
     * @param optionsJson - json
     * @param isVerify - verify
     * @param isCreate - create
     */
    void checkPasskeyOptions(String optionsJson, boolean isVerify, boolean isCreate);
}
