/*
 * Fetches the voice-call packs and the user they are for, and hands the parsed VoiceDao to the
 * listener unchanged. execute takes no Context and passes null in its place to
 * BtckanClient.enqueue. The answer pairs the pack list with a single UserInfoBean.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the packs of voice calls that can be bought for price alerts, with the phone they go to.
 */
public class GetVoiceListTask {

    public static void execute(OnTaskFinishedListener<VoiceDao> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getVoiceLists(), listener, null, new DaoConverter<VoiceDao, VoiceDao>() {
            @Override
            public VoiceDao convert(VoiceDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class VoiceDao extends ResultDao {
        private List<ItemsBean> items;
        /**
         * One user for the whole answer, not one per pack; null if the answer has none.
         */
        private UserInfoBean user_info;

        public List<ItemsBean> getItems() {
            return items;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        /**
         * A pack: its title, description, price, a tag, and whether it is the one recommended
         * (is_recommend 1).
         */
        public static class ItemsBean {
            private String id;
            private String title;
            private String description;
            /**
             * The amount is a number and its symbol a separate string; nothing here formats them
             * together.
             */
            private double price_amount;
            private String price_symbol;
            private String tag;
            private int is_recommend;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public double getPrice_amount() {
                return price_amount;
            }

            public String getPrice_symbol() {
                return price_symbol;
            }

            public String getTag() {
                return tag;
            }

            public int getIs_recommend() {
                return is_recommend;
            }

            /**
             * The only setter in ItemsBean, so after parsing the client can change which pack
             * counts as recommended.
             */
            public void setIs_recommend(int is_recommend) {
                this.is_recommend = is_recommend;
            }
        }

        /**
         * The user the calls go to, and how many calls they have left (rest).
         */
        public static class UserInfoBean {
            private String nickname;
            private String avatar;
            /**
             * phone and area are separate strings; nothing here joins them.
             */
            private String phone;
            private String area;
            /**
             * A count, not a flag; 0 means no calls are left.
             */
            private int rest;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getRest() {
                return rest;
            }

            public String getPhone() {
                return phone;
            }

            public String getArea() {
                return area;
            }
        }
    }
}
