/*
 * Fetches the current user's profile. Before wrapping it in a ProfileModel, the converter stores
 * the raw ProfileDao as JSON in the tribe cache under cacheKey. The getProfileConfig variants run
 * that fetch and, only on success, copy flags, KYC, contact data and portfolios into Config and
 * the portfolio database through saveProfileConfig. saveProfileConfig also posts a
 * MainOperateEvent and, when asked, a MainSubAccountRefreshEvent after saving.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.event.MainOperateEvent;
import com.ralrinia.app.event.MainSubAccountRefreshEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserProfileTask {
    /**
     * Key under which convert stores the profile JSON; anything reading that cache entry has to
     * use the same string.
     */
    public static final String cacheKey = "UserProfileTask";

    public static void execute(OnTaskFinishedListener<ProfileModel> onTaskFinishedListener) {
        // Delegates with a null context.
        execute(onTaskFinishedListener, null);
    }

    public static void execute(OnTaskFinishedListener<ProfileModel> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getProfile(), onTaskFinishedListener, context, new DaoConverter<ProfileDao, ProfileModel>() {
            @Override
            public ProfileModel convert(ProfileDao dao) throws Exception {
                // The cache write happens inside conversion, before the listener runs, and stores
                // the whole DAO serialized by a fresh Gson.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return new ProfileModel(dao);
            }
        });
    }

    public static void getProfileConfig() {
        execute(new OnTaskFinishedListener<ProfileModel>() {
            @Override
            public void onTaskFinished(int code, String msg, ProfileModel profileModel) {
                // On a failed result nothing is saved, so Config keeps whatever values it held
                // before.
                if (Result.isFail(code)) return;
                saveProfileConfig(profileModel);
            }
        });
    }

    public static void getProfileConfig(final boolean isNeedMsg) {
        execute(new OnTaskFinishedListener<ProfileModel>() {
            @Override
            public void onTaskFinished(int code, String msg, ProfileModel profileModel) {
                if (Result.isFail(code)) return;
                saveProfileConfig(profileModel);
                if (isNeedMsg) {
                    // Posted only after saving, so subscribers reading Config see the new values.
                    EventBus.getDefault().post(new MainSubAccountRefreshEvent());
                }
            }
        });
    }

    /**
     * A null model is ignored. The string flags count as true only when exactly "1": isTrader "1"
     * saves true, while "0", "true" or null save false.
     */
    public static void saveProfileConfig(ProfileModel profileModel) {
        if (profileModel != null) {
            Config.getInstance().saveUserIsTrader("1".equals(profileModel.getUserIsTrade()));
            Config.getInstance().saveUserIsAdmin("1".equals(profileModel.getUserIsAdmin()));
            Config.getInstance().saveUserIsCopyUser("1".equals(profileModel.getUserIsCopy()));
            Config.getInstance().saveKycInfo(profileModel.getKycRealName(), profileModel.getKycUrl(), profileModel.getKycLevel());
            Config.getInstance().saveUserProfileEmail(profileModel.getEmail());
            Config.getInstance().saveUserProfilePhone(profileModel.getPhone_num());
            Config.getInstance().saveUserProfileArea(profileModel.getPhone_area());
            Config.getInstance().saveMyVicon(profileModel.getVIcon());
            Config.getInstance().saveIsSecondEmailVerifyOpen(profileModel.isSecondEmailVerifyOpen());
            Config.getInstance().saveIsSecondGoogleVerifyOpen(profileModel.isSecondGoogleVerifyOpen());
            Config.getInstance().saveIsSecondSmsVerifyOpen(profileModel.isSecondSmsVerifyOpen());
            Config.getInstance().saveIsGoogleBind(profileModel.isGoogleBind());
            Config.getInstance().saveIsActivePhone(profileModel.isActivePhone());
            Config.getInstance().saveIsActive(profileModel.isActive());
            Config.getInstance().saveUserOTCTrade(profileModel.getUserOTCTrade());
            Config.getInstance().saveUserLeaderTrader(profileModel.getUserIsLeaderTrader());
            Config.getInstance().saveWhiteListEnable(profileModel.isWhiteListEnable());
            Config.getInstance().savePasskeyEnable(profileModel.isWebauthnEnabled());
            // Posted on every save with the current leader-trader flag, whether or not it changed.
            EventBus.getDefault().post(new MainOperateEvent(MainOperateEvent.TYPE_LEADING_TRADER, profileModel.getUserIsLeaderTrader()));
            if (profileModel.getBotPortfolioDao() != null && !profileModel.getBotPortfolioDao().isEmpty()) {
                for (int i = 0; i < profileModel.getBotPortfolioDao().size(); i++) {
                    // The first argument is true for bot portfolios and false for futures below;
                    // the third is true only for index 0. The update flag is set once any item is
                    // inserted.
                    BKUserPortfolioDBManager.getInstance().insertData(true, profileModel.getBotPortfolioDao().get(i), i == 0);
                    Config.getInstance().isUpdateBKUserPortfolio = true;
                }
            }
            if (profileModel.getFuturePortfolioDao() != null && !profileModel.getFuturePortfolioDao().isEmpty()) {
                for (int i = 0; i < profileModel.getFuturePortfolioDao().size(); i++) {
                    BKUserPortfolioDBManager.getInstance().insertData(false, profileModel.getFuturePortfolioDao().get(i), i == 0);
                    Config.getInstance().isUpdateBKUserPortfolio = true;
                }
            }
        }
    }

    /**
     * Read-only view over a ProfileDao in which int status fields become booleans by comparing
     * with 1. The securityConfig and kyc getters dereference those nested objects directly, so
     * they require them to be present in the response.
     */
    public static class ProfileModel {
        private ProfileDao mDao;

        public String getId() {
            return mDao.id;
        }

        public String getName() {
            return mDao.name;
        }

        public String getPhone_num() {
            return mDao.phone_num;
        }

        public String getPhone_area() {
            return mDao.phone_area;
        }

        public String getEmail() {
            return mDao.email;
        }

        /**
         * Reads the same active field as isActive.
         */
        public boolean isEmailActive() {
            return 1 == mDao.active;
        }

        public boolean isSecurityPasswordEnabled() {
            return mDao.securityConfig.SPEnabled == 1;
        }

        public String getAvatar() {
            return mDao.avatar;
        }

        public String getUserIsTrade() {
            return mDao.isTrader;
        }

        public String getUserIsAdmin() {
            return mDao.is_admin;
        }

        public String getUserIsCopy() {
            return mDao.isCopyUser;
        }

        public int getKycLevel() {
            return mDao.kyc.level;
        }

        public String getKycUrl() {
            return mDao.kyc.url;
        }

        public String getKycRealName() {
            return mDao.kyc.realName;
        }

        public ProfileModel(ProfileDao dao) {
            mDao = dao;
        }

        public String getCountry() {
            return mDao.country_code;
        }

        public String getLocation() {
            return mDao.location;
        }

        public int getLevel() {
            return mDao.level;
        }

        public String getIntro() {
            return mDao.intro;
        }

        public int getFollowingsCount() {
            return mDao.followings_count;
        }

        public int getFollowersCount() {
            return mDao.followers_count;
        }

        public int getCollectionCount() {
            return mDao.collection_count;
        }

        public int getPostCount() {
            return mDao.post_count;
        }

        public String getVIcon() {
            return mDao.vicon;
        }

        public int getBoundWeixin() {
            return mDao.bound_weixin;
        }

        public int getTransferSmsStatus() {
            return mDao.transfer_sms_status;
        }

        public boolean isTransferSmsOpen() {
            return 1 == mDao.transfer_sms_status;
        }

        public int getGoogleBindStatus() {
            return mDao.google_bind_status;
        }

        public boolean isGoogleBind() {
            return mDao.google_bind_status == 1;
        }

        public int getGoogleVerifyStatus() {
            return mDao.google_verify_status;
        }

        public boolean isGoogleVerifyOpen() {
            return mDao.google_verify_status == 1;
        }

        public boolean isLoginGoogleVerify() {
            return mDao.login_google_verify == 1;
        }

        public boolean isLoginPhoneVerify() {
            return mDao.login_phone_verify == 1;
        }

        public boolean isActive() {
            return 1 == mDao.active;
        }

        public boolean isActivePhone() {
            return 1 == mDao.active_phone;
        }

        public boolean isSecondEmailVerifyOpen() {
            return 1 == mDao.second_email_verify;
        }

        public boolean isSecondGoogleVerifyOpen() {
            return 1 == mDao.second_google_verify;
        }

        public boolean isSecondSmsVerifyOpen() {
            return 1 == mDao.second_sms_verify;
        }

        public boolean isDeviceVerifyOpen() {
            // Unlike the kyc and securityConfig getters, this one tolerates a missing
            // secure_setting and then returns false.
            ProfileDao.SecuritySettingDao setting = mDao.secure_setting;
            return setting != null && 1 == setting.device_verify;
        }

        public int getTradeLevel() {
            // trade_level arrives as a string: null or empty gives 0 and "3" gives 3. Non-numeric
            // text makes Integer.parseInt throw NumberFormatException.
            if (Misc.isEmptyOrNull(mDao.trade_level)) {
                return 0;
            } else {
                return Integer.parseInt(mDao.trade_level);
            }
        }

        public int getHideTradeLevel() {
            return mDao.hide_trade_level;
        }

        public boolean getUserOTCTrade() {
            return mDao.otcTrade;
        }

        public int getPublicTrade() {
            return mDao.public_trade;
        }

        public int getPublicTradeMonths() {
            return mDao.public_trade_months;
        }

        public boolean getUserIsLeaderTrader() {
            return mDao.leader_trader == 1;
        }

        public int getActivePublicTradeMonths() {
            return mDao.active_public_trade_months;
        }

        public List<PortfolioDao> getBotPortfolioDao() {
            return mDao.bot_portfolio;
        }

        public List<PortfolioDao> getFuturePortfolioDao() {
            return mDao.futures_portfolio;
        }

        public boolean isWhiteListEnable() {
            return mDao.whiteListEnable == 1;
        }

        public boolean isWebauthnEnabled() {
            return mDao.second_webauthn_verify == 1;
        }
    }

    /**
     * Field names are kept exactly as written because the cache write in convert serializes them
     * under these names.
     */
    public static class ProfileDao extends ResultDao {
        public String id;
        public String name;
        public String phone_num;
        public String phone_area;
        public String email;
        public int active;
        public String avatar;
        public String is_admin;
        public SecurityConfigDao securityConfig;
        public String isTrader;
        public String isCopyUser;
        public KycDao kyc;
        public String intro;
        public String country_code;
        public String location;
        public int level;
        public int followings_count;
        public int followers_count;
        public int collection_count;
        public int post_count;
        public String vicon;
        public int bound_weixin;
        public int transfer_sms_status;
        public int google_bind_status;
        public int google_verify_status;
        public int login_google_verify;
        public int login_phone_verify;
        public int active_phone;
        public int second_email_verify;
        public int second_google_verify;
        public int second_sms_verify;
        public int second_webauthn_verify;
        public SecuritySettingDao secure_setting;
        public String trade_level;
        public int hide_trade_level;
        public boolean otcTrade;
        public int public_trade;
        public int public_trade_months;
        public int leader_trader;
        /**
         * Private, but still readable by ProfileModel because both are nested in the same outer
         * class.
         */
        private int active_public_trade_months;
        public List<PortfolioDao> bot_portfolio;
        public List<PortfolioDao> futures_portfolio;
        public int whiteListEnable;

        public static class SecurityConfigDao {
            public int SPEnabled;
            public int emailVerified;
            public int emailExist;
            public int phoneVerified;
        }

        public static class KycDao {
            public String realName;
            public int level;
            public String url;
        }

        public static class SecuritySettingDao {
            public int device_verify;
        }
    }

}
