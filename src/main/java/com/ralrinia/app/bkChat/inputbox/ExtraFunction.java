/*
 * Lists the extra functions the chat panel can offer, each with a name string resource and an icon
 * key, and turns a bit mask into the list of enabled ones.
 */
package com.ralrinia.app.bkChat.inputbox;

import com.ralrinia.app.R;

import java.util.LinkedList;

public enum ExtraFunction {
    ALBUM(R.string.public_album, "{bk-ksite-pic-bold}"),
    CAMERA(R.string.public_camera, "{bk-common-camera-bold}"),
    RED_PACKET(R.string.redpacket_redpacket, "{bk-common-redpacket-bold}"),
    TRANSFER(R.string.wallet_transfer, "{bk-common-transfer-bold}"),
    TRADE(R.string.msg_escrow, "{bk-safe-trade-bold}"),
    ;

    private int nameResourceId;
    private String iconStr;

    ExtraFunction(int nameResourceId, String iconStr) {
        this.nameResourceId = nameResourceId;
        this.iconStr = iconStr;
    }

    public int getNameResourceId() {
        return nameResourceId;
    }

    public String getIconStr() {
        return iconStr;
    }

    /**
     * Bits map to 16 album, 8 camera, 4 red packet, 2 trade and 1 transfer, and the list follows
     * this bit order, not declaration order. So 24 gives [ALBUM, CAMERA], 3 gives [TRADE,
     * TRANSFER], and 0 gives an empty list.
     */
    public static LinkedList<ExtraFunction> getFunctions(int bottomFuncStatus) {
        LinkedList<ExtraFunction> list = new LinkedList<>();

        if ((bottomFuncStatus & 16) > 0) {
            list.add(ALBUM);
        }

        if ((bottomFuncStatus & 8) > 0) {
            list.add(CAMERA);
        }

        if ((bottomFuncStatus & 4) > 0) {
            list.add(RED_PACKET);
        }

        if ((bottomFuncStatus & 2) > 0) {
            list.add(TRADE);
        }

        if ((bottomFuncStatus & 1) > 0) {
            list.add(TRANSFER);
        }

        return list;
    }
}
