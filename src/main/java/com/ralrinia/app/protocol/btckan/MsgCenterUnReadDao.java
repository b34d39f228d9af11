/*
 * Holds the unread notice counts of the message centre, one per kind, and tells whether any kind
 * has one.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * The unread counts of the tribe message centre, by kind.
 */
public class MsgCenterUnReadDao extends ResultDao {
    /**
     * Nothing here guards against count being null, so check it before calling hasUnRead on it.
     */
    public CountDao count;

    public static class CountDao {
        private int fans;
        private int like;
        private int comment;
        private int reward;

        public int getFans() {
            return fans;
        }

        public int getLike() {
            return like;
        }

        public int getComment() {
            return comment;
        }

        public int getReward() {
            return reward;
        }

        /**
         * True as soon as any one kind is above zero: fans 0, like 0, comment 2 and reward 0 give
         * true, while all zeros give false.
         */
        public boolean hasUnRead() {
            return fans > 0 || like > 0 || comment > 0 || reward > 0;
        }
    }
}
