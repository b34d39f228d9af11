/*
 * Names the bottom input controls of a group chat as string constants whose values equal their
 * names, and lists all five in a fixed order. The constructor throws, so the class serves only as
 * a holder of constants.
 */
package com.ralrinia.app.bkChat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CSGroupInputPermission {
    //发送命令 redpackage
    public static final String CONTROL_BUTTON_BOTTOM_REDBAG = "CONTROL_BUTTON_BOTTOM_REDBAG";
    //发送图片 camera
    public static final String CONTROL_BUTTON_BOTTOM_CAMERA = "CONTROL_BUTTON_BOTTOM_CAMERA";
    //发送图片 picture
    public static final String CONTROL_BUTTON_BOTTOM_PICTURE = "CONTROL_BUTTON_BOTTOM_PICTURE";
    //发送交互区域信任交易
    public static final String CONTROL_BUTTON_BOTTOM_SECURED_SWAP = "CONTROL_BUTTON_BOTTOM_SECURED_SWAP";
    //发送命令 转账
    public static final String CONTROL_BUTTON_BOTTOM_TRANSFER = "CONTROL_BUTTON_BOTTOM_TRANSFER";

    /**
     * List order (secured swap, transfer, red bag, camera, picture) differs from declaration
     * order; the list is unmodifiable, so add or set calls throw UnsupportedOperationException.
     */
    public static final List<String> CSGroupInputPermissionList = Collections.unmodifiableList(Arrays.asList(CONTROL_BUTTON_BOTTOM_SECURED_SWAP,CONTROL_BUTTON_BOTTOM_TRANSFER,CONTROL_BUTTON_BOTTOM_REDBAG,CONTROL_BUTTON_BOTTOM_CAMERA,CONTROL_BUTTON_BOTTOM_PICTURE));

    public CSGroupInputPermission() {
        throw new RuntimeException("Stub!");
    }

}
