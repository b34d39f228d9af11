/*
 * Fetches the user's identity-verification state and the verification entries to display. execute
 * issues a call with no request body through BtckanClient, with a converter that returns the
 * parsed KycBindDetailDao unchanged. That response nests a KycInfoDao, which holds country,
 * current level and per-level limit texts in KycInfoTip objects, and a list of KycDetailDao
 * entries, each of which can nest further KycDetailDao items. The integer constants at the top
 * give names to status codes for callers to compare against.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetKycBindDetailTask {

    /**
     * The values are not contiguous, jumping from 5 to 7, so code that range-checks or iterates
     * over them must not assume every number in between has a name.
     */
    public static final int UNCERTIFICATED = 0;  // 未最初认证, 前端要监听这里， 其他都不需要监听了
    public static final int CERTIFICATE_WAIT_COMPLETE = 1;  // 待填写资料
    public static final int CERTIFICATE_WAIT_AUDIT = 2;     // 待审核
    public static final int CERTIFICATE_FAILED = 3;         // 失败
    public static final int CERTIFICATE_FORBID = 4;         // 封停
    public static final int CERTIFICATE_SUCCESSFUL = 5;     // 成功
    public static final int CERTIFICATE_WILL_EXPIRE = 7;    // 即将过期
    public static final int CERTIFICATE_EXPIRED = 8;        // 已过期

    /**
     * Holds the limit texts for one verification level. The values are strings, as in the sample's
     * "10,000" or a word meaning unlimited, so they are shown as given rather than parsed as
     * numbers.
     */
    public static class KycInfoTip {
        private String withdraw_limit;
        private String deposit_limit;
        private String otc_limit;

        public String getWithdraw_limit() {
            return withdraw_limit;
        }

        public void setWithdraw_limit(String withdraw_limit) {
            this.withdraw_limit = withdraw_limit;
        }

        public String getDeposit_limit() {
            return deposit_limit;
        }

        public void setDeposit_limit(String deposit_limit) {
            this.deposit_limit = deposit_limit;
        }

        public String getOtc_limit() {
            return otc_limit;
        }

        public void setOtc_limit(String otc_limit) {
            this.otc_limit = otc_limit;
        }
    }

    /**
     * Gson fills these private fields by exact JSON key, so the snake_case field names must stay
     * as they are even though the accessors use camelCase names.
     */
    public static class KycInfoDao {

        /**
         * "country": "cn",
         * "kyc_level": 0,
         * "level_no_kyc_tip": "未完成验证可以使用现货其他功能。",
         * "kyc_limit_tip": "美元限额：",
         * "level_0_tip": {
         * "withdraw_limit": "0",
         * "deposit_limit": "0",
         * "otc_limit": "0"
         * },
         * "level_1_tip": {
         * "withdraw_limit": "10,000",
         * "deposit_limit": "不限",
         * "otc_limit": "不限"
         * },
         * "level_2_tip": {
         * "withdraw_limit": "不限",
         * "deposit_limit": "不限",
         * "otc_limit": "不限"
         * }
         */

        private String id;
        private int kyc_level;
        private String country;
        private String level_no_kyc_tip;
        private String kyc_level_title;
        private String kyc_limit_tip;
        /**
         * There is one KycInfoTip per level 0, 1 and 2, and each is null if the server omits the
         * matching level_N_tip object.
         */
        private KycInfoTip level_0_tip;
        private KycInfoTip level_1_tip;
        private KycInfoTip level_2_tip;
        private String realName;

        public String getLevel_no_kyc_tip() {
            return level_no_kyc_tip;
        }

        public void setLevel_no_kyc_tip(String level_no_kyc_tip) {
            this.level_no_kyc_tip = level_no_kyc_tip;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getKycLevel() {
            return kyc_level;
        }

        public void setKycLevel(int kyc_level) {
            this.kyc_level = kyc_level;
        }

        public KycInfoTip getLevel0Tip() {
            return level_0_tip;
        }

        public void setLevel0Tip(KycInfoTip level_0_tip) {
            this.level_0_tip = level_0_tip;
        }

        public KycInfoTip getLevel1Tip() {
            return level_1_tip;
        }

        public void setLevel1Tip(KycInfoTip level_1_tip) {
            this.level_1_tip = level_1_tip;
        }

        public KycInfoTip getLevel2Tip() {
            return level_2_tip;
        }

        public void setLevel2Tip(KycInfoTip level_2_tip) {
            this.level_2_tip = level_2_tip;
        }

        public String getKycLimitTip() {
            return kyc_limit_tip;
        }

        public void setKycLimitTip(String kyc_limit_tip) {
            this.kyc_limit_tip = kyc_limit_tip;
        }

        public String getKycLevelTitle() {
            return kyc_level_title;
        }

        public void setKycLevelTitle(String kyc_level_title) {
            this.kyc_level_title = kyc_level_title;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }

    /**
     * Describes one verification entry. items holds children of the same type, so a response can
     * form a tree, and an entry without an items key leaves it null.
     */
    public static class KycDetailDao {
        private int browser;
        private int enable;
        /**
         * level : 0
         * status : 1
         * rejected_reason :
         * title : 用户等级
         * items :
         * info : sxzy
         * url : helloword
         */

        private int level;
        private int status;
        private String rejected_reason;
        private String title;
        private List<KycDetailDao> items;
        private String info;
        private String url;
        private String third_party;
        private String tips;
        private String popup;
        private int popup_enable;
        private String icon_dark;
        private String icon;

        private int hide_button;    // 跳过按钮

        public String getThirdParty() {
            return third_party;
        }

        public int getBrowser() {
            return browser;
        }

        public String getIcon() {
            // Chooses the icon by theme: the light icon only when the stored theme is exactly
            // AppThemeLight, and icon_dark for every other theme value, including any other
            // light-looking style.
            if (Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight){
                return icon;
            }
            return icon_dark;
        }

        public List<KycDetailDao> getItems() {
            return items;
        }

        public String getUrl() {
            return url;
        }

        public int getLevel() {
            return level;
        }

        public int getStatus() {
            return status;
        }

        public int getEnable() {
            return enable;
        }

        public String getInfo() {
            return info;
        }

        public String getRejectedReason() {
            return rejected_reason;
        }

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getPopup() {
            return popup;
        }

        public int getPopupEnable() {
            return popup_enable;
        }

        /**
         * Only the value 1 counts as hidden; 0, a missing key, or any other number such as 2
         * yields false.
         */
        public boolean isHideButton() {
            return hide_button == 1;
        }
    }

    /**
     * This is the top-level response. kyc_info holds the user's summary, kyc holds the list of
     * entries in JSON order, and company_kyc is one more entry kept apart from that list.
     * enable_del_kyc is exposed as a raw int with no boolean conversion.
     */
    public static class KycBindDetailDao extends ResultDao {
        private KycInfoDao kyc_info;
        private List<KycDetailDao> kyc;
        private KycDetailDao company_kyc;
        private int enable_del_kyc;

        public int getEnableDelKyc() {
            return enable_del_kyc;
        }

        public List<KycDetailDao> getKycList() {
            return kyc;
        }

        public KycDetailDao getCompanyKyc() {
            return company_kyc;
        }

        public KycInfoDao getKycInfo() {
            return kyc_info;
        }
    }


    public static void execute(OnTaskFinishedListener<KycBindDetailDao> ltr, Context context) {
        // No request body or parameters are sent, and the converter passes the parsed object
        // through unchanged.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getKycBindDetail(), ltr, context, new DaoConverter<KycBindDetailDao, KycBindDetailDao>() {
            @Override
            public KycBindDetailDao convert(KycBindDetailDao kycDao) throws Exception {
                return kycDao;
            }
        });
    }
}
