/*
 * Fetches the OTC profile of a user by id and hands the parsed reply straight to the listener. The
 * reply model nests three parts: the user's account flags, the trader's order statistics, and that
 * user's ads grouped by type. These nested types are plain holders filled by JSON field name, with
 * getters and setters and no logic.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OTCAd;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * otc用户信息
 */
public class OTCUserMessageTask {

    public static void execute(String userId, OnTaskFinishedListener<OTCUserMessage> listener, Context context) {

        // The userId is passed straight into the API call, and no body is built. The converter
        // returns its input as is.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCUserMessage(userId), listener, context, new DaoConverter<OTCUserMessage, OTCUserMessage>() {
            @Override
            public OTCUserMessage convert(OTCUserMessage source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Reply wrapper on top of ResultDao. Any of its three parts can be null when the server leaves
     * that key out.
     */
    public class OTCUserMessage extends ResultDao {

        /**
         * user : {"id":3600000000,"signupTime":1537846157000,"activePhone":1,"activeEmail":0,"realNameKyc":1}
         * trader : {"id":6100000000,"orderCount":"17","breakCount":"12","releaseCount":"0","monOrderCount":"13","inBlacklist":0}
         * ads : [{"type":"10","list":[]},{"type":"11","list":[]},{"type":"20","list":[]},{"type":"21","list":[]}]
         */

        private UserBean user;
        /**
         * Order statistics of the user as a trader. The counts arrive as strings, for example
         * "17", so callers must parse them before doing arithmetic.
         */
        private TraderBean trader;
        /**
         * Per the sample in the comment above, the list holds one entry per ad type ("10", "11",
         * "20", "21"), and each entry may have an empty list.
         */
        private List<AdsBean> ads;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public TraderBean getTrader() {
            return trader;
        }

        public void setTrader(TraderBean trader) {
            this.trader = trader;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        /**
         * Account facts about the user. The flags are ints, where the sample shows 1 for set and 0
         * for unset, as in activePhone 1 and activeEmail 0.
         */
        public class UserBean {
            /**
             * id : 3600000000
             * signupTime : 1537846157000
             * activePhone : 1
             * activeEmail : 0
             * realNameKyc : 1
             */

            private String id;
            /**
             * The sample value 1537846157000 has thirteen digits, which fits epoch milliseconds.
             */
            private long signupTime;
            /**
             * nickName, avatar, videoKyc, online and traderTime are absent from the sample above.
             * They keep their defaults (null or 0) when the reply omits them.
             */
            private String nickName;
            private String avatar;
            private int activePhone;
            private int activeEmail;
            private int realNameKyc;
            private int videoKyc;
            private int online;
            /**
             * Kept as a string, unlike signupTime, so no numeric time handling applies to it.
             */
            private String traderTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getSignupTime() {
                return signupTime;
            }

            public void setSignupTime(long signupTime) {
                this.signupTime = signupTime;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getActivePhone() {
                return activePhone;
            }

            public void setActivePhone(int activePhone) {
                this.activePhone = activePhone;
            }

            public int getActiveEmail() {
                return activeEmail;
            }

            public void setActiveEmail(int activeEmail) {
                this.activeEmail = activeEmail;
            }

            public int getRealNameKyc() {
                return realNameKyc;
            }

            public void setRealNameKyc(int realNameKyc) {
                this.realNameKyc = realNameKyc;
            }

            public int getVideoKyc() {
                return videoKyc;
            }

            public void setVideoKyc(int videoKyc) {
                this.videoKyc = videoKyc;
            }

            /**
             * Despite the "is" prefix, this returns the raw int flag and not a boolean, so callers
             * compare it with a value themselves.
             */
            public int isOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public String getTraderTime() {
                return traderTime;
            }

            public void setTraderTime(String traderTime) {
                this.traderTime = traderTime;
            }

        }

        /**
         * Trader statistics. Only inBlacklist is numeric. The counts and releaseTime are strings,
         * as sent.
         */
        public class TraderBean {
            /**
             * id : 6100000000
             * orderCount : 17
             * breakCount : 12
             * releaseCount : 0
             * monOrderCount : 13
             * inBlacklist : 0
             */

            private String id;
            private String orderCount;
            private String breakCount;
            private String releaseCount;
            /**
             * releaseTime is not in the sample above and stays null when omitted.
             */
            private String releaseTime;
            private String monOrderCount;
            /**
             * A 0/1 style flag: the sample shows 0.
             */
            private int inBlacklist;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderCount() {
                return orderCount;
            }

            public void setOrderCount(String orderCount) {
                this.orderCount = orderCount;
            }

            public String getBreakCount() {
                return breakCount;
            }

            public void setBreakCount(String breakCount) {
                this.breakCount = breakCount;
            }

            public String getReleaseCount() {
                return releaseCount;
            }

            public void setReleaseCount(String releaseCount) {
                this.releaseCount = releaseCount;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            public String getMonOrderCount() {
                return monOrderCount;
            }

            public void setMonOrderCount(String monOrderCount) {
                this.monOrderCount = monOrderCount;
            }

            public int getInBlacklist() {
                return inBlacklist;
            }

            public void setInBlacklist(int inBlacklist) {
                this.inBlacklist = inBlacklist;
            }
        }

        /**
         * One group of ads. type is the group code as a string, and list holds the OTCAd entries
         * in that group.
         */
        public class AdsBean {
            /**
             * type : 10
             * list : []
             */

            private String type;
            /**
             * May be an empty list, as in the sample, or null if the key is missing.
             */
            private List<OTCAd> list;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<OTCAd> getList() {
                return list;
            }

            public void setList(List<OTCAd> list) {
                this.list = list;
            }

        }
    }
}
