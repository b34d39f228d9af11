/*
 * Fetches the center-page banners together with a token-fee notice and two rule URLs, and hands
 * the parsed CenterBannerDao straight to the listener. CenterBannerDao and its nested UseTokenFee
 * are filled by the API's deserializer. Only use_token_fee and shift_fee_rule_url have setters on
 * the outer object; ads and tribe_reward_rule_url can only be read.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCenterBannersTask {

    public class CenterBannerDao extends ResultDao {
        private List<BannerDao> ads;
        /**
         * Holds a title and an int status; status is exposed raw and is not mapped to a boolean
         * here.
         */
        private UseTokenFee use_token_fee;
        private String tribe_reward_rule_url;
        private String shift_fee_rule_url;

        public UseTokenFee getUse_token_fee() {
            return use_token_fee;
        }

        public void setUse_token_fee(UseTokenFee use_token_fee) {
            this.use_token_fee = use_token_fee;
        }

        public List<BannerDao> getAds() {
            return ads;
        }

        public String getTribe_reward_rule_url() {
            return tribe_reward_rule_url;
        }

        public String getShift_fee_rule_url() {
            return shift_fee_rule_url;
        }

        public void setShift_fee_rule_url(String shift_fee_rule_url) {
            this.shift_fee_rule_url = shift_fee_rule_url;
        }

        public class UseTokenFee{
            private String title;
            private int status;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }


    /**
     * There are no request parameters; the converter returns its input and nothing is cached,
     * unlike the post-permission reply.
     */
    public static void execute(final OnTaskFinishedListener<CenterBannerDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCenterBanners()
                , onTaskFinishedListener, context, new DaoConverter<CenterBannerDao, CenterBannerDao>() {
                    @Override
                    public CenterBannerDao convert(CenterBannerDao originDao) throws Exception {
                        return originDao;
                    }
                });

    }
}
