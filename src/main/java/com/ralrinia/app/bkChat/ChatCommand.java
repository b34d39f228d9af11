/*
 * Defines the red-packet status codes used in group chat commands as int constants. The IntDef
 * annotation, kept only in source, lets lint flag ints annotated with it that are not one of these
 * four codes.
 */
package com.ralrinia.app.bkChat;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 群聊命令
 *
 */
public class ChatCommand {

    // OverStatus 红包状态 超时，可以抢，已经抢光了，已领取，
    @IntDef({RedPacketStatus.TIME_OUT, RedPacketStatus.WAIT_OPEN,
            RedPacketStatus.OVER, RedPacketStatus.OPEN_ED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeRedPacketStatus {

    }

    /**
     * The codes are -2, 0, 1 and 4 and are not contiguous, so compare against the constants rather
     * than using them as ranges or indexes.
     */
    public interface RedPacketStatus {
        // 超时
        int TIME_OUT = -2;
        // 待领取
        int WAIT_OPEN = 0;
        // 已领完
        int OVER = 1;
        // 已领取
        int OPEN_ED = 4;
    }
}
