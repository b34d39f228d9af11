/*
 * Keeps the price-display preferences in Config and the server's copy of them in step.
 * updatePriceSettings takes the server's JSON: each field the server supplies overwrites the local
 * setting, and each field it omits is read from Config, encoded and posted back in one
 * SetPriceSettingTask call. The single-field update methods send one encoded value with all other
 * fields null. Every send goes through updateToService, whose listener does nothing, so failures
 * are not reported to callers.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.SetPriceSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.PriceSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.google.gson.Gson;

public class BKPriceSettingHelper {

    public static void updatePriceSettings(String postDataStr) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input, in which case nothing is read or sent.
        PriceSettingDao postDao = gson.fromJson(postDataStr,PriceSettingDao.class);
        if(postDao != null) {
            Config config = Config.getInstance();
            String refreshRate = null,refreshNetwork = null,currencyPreference = null,
                    markPreferredShow = null,riseShowColor = null,chgShow = null,floatWin = null;
            // The refresh rate is either "manual" or an integer interval; any other string makes
            // Integer.parseInt throw NumberFormatException, which ends the update before the later
            // fields are handled.
            if(postDao.getRefreshRate() == null) {
                refreshRate = config.getAutoRefresh()?String.valueOf(config.getRefreshInterval()):"manual";
            } else if ("manual".equals(postDao.getRefreshRate())) {
                config.saveAutoRefresh(false);
            } else {
                config.saveAutoRefresh(true);
                config.saveRefreshInterval(Integer.parseInt(postDao.getRefreshRate()));
            }
            if(postDao.getRefreshNetwork() == null) {
                // Connect type 0 is encoded as "wifi" and any other value as "all"; an incoming
                // "wifi" maps to 0 and every other string to 1.
                refreshNetwork = config.getSocketConnectType() != 0?"all":"wifi";
            } else config.saveSocketConnectType(!"wifi".equals(postDao.getRefreshNetwork())?1:0);
            if(postDao.getPreferredCurrency() == null) {
                currencyPreference = config.getPreferredCurrency().getCurrency();
            } else config.savePreferredCurrency(CurrencyType.fromString(postDao.getPreferredCurrency()));
            if(postDao.getPreferredCurrencyTop() == null) {
                // This flag is the inverse of the location type: location 0 is sent as "1", and an
                // incoming "1" is stored as 0, anything else as 1.
                markPreferredShow = config.getLocationType() == 0?"1":"0";
            } else config.saveLocationType(!"1".equals(postDao.getPreferredCurrencyTop())?1:0);
            if(postDao.getColorUpRed() == null) {
                // colorUpRed "1" means rises are red, the opposite of isGreenRiseColor; an
                // incoming value other than "1" selects green rises.
                riseShowColor = !config.isGreenRiseColor()?"1":"0";
            } else {
                if("1".equals(postDao.getColorUpRed())) {
                    // Both branches save rise and fall together as opposite colours, resolved
                    // through the current activity's resources.
                    Config.getInstance().saveRiseColor(BtckanApplication.getActivity().getResources().getColor(R.color.chart_red));
                    Config.getInstance().saveFallColor(BtckanApplication.getActivity().getResources().getColor(R.color.chart_green));
                } else {
                    Config.getInstance().saveRiseColor(BtckanApplication.getActivity().getResources().getColor(R.color.chart_green));
                    Config.getInstance().saveFallColor(BtckanApplication.getActivity().getResources().getColor(R.color.chart_red));
                }
            }
            if(postDao.getChgBasis() == null) {
                // Type 0 maps to "24_hour", 1 to "bj" and 2 to "utc"; on the incoming side any
                // unrecognised string also becomes 1.
                chgShow = config.getChgType() == 0?"24_hour":config.getChgType() == 1?"bj":"utc";
            } else  config.saveChgType(!"24_hour".equals(postDao.getChgBasis())?"utc".equals(postDao.getChgBasis())?2:1:0);

            if(postDao.getFloatWin() == null) {
                // The floating-window mode travels as its integer tag; FloatingModel.from converts
                // it back, and a non-numeric string throws just as the refresh rate does.
                floatWin = String.valueOf(config.getFloatingModel().getTag());
            } else config.saveFloatingModel(FloatingModel.from(Integer.parseInt(postDao.getFloatWin())));

            // Email and webhook settings are only applied locally: PostDao has no slot for them,
            // so they are never sent back.
            if(postDao.getEmail_notify() != null) {
                Config.getInstance().saveEmailPushEnable("1".equals(postDao.getEmail_notify())?true:false);
            }

            if(postDao.getWebhook_btn() != null) {
                Config.getInstance().saveWebHookEnable("1".equals(postDao.getWebhook_btn())?true:false);
            }

            if(postDao.getWebhook_url() != null) {
                Config.getInstance().saveWebHookUrl(postDao.getWebhook_url());
            }

            // Values still null were taken from the server; only push the local ones back
            if(refreshRate != null || refreshNetwork != null || currencyPreference != null
                    || markPreferredShow != null || riseShowColor != null || chgShow != null
                    || floatWin != null) {
                SetPriceSettingTask.PostDao dao = new SetPriceSettingTask.PostDao(refreshRate,refreshNetwork,currencyPreference,
                        markPreferredShow,riseShowColor,chgShow,floatWin);
                updateToService(dao);
            }
        }

    }

    public static void updateRefreshRate(boolean isAutoRefresh,String refreshRate) {
        if(!isAutoRefresh) {
            // Turning auto refresh off always sends "manual" whatever the rate; with auto refresh
            // on, a null rate sends nothing.
            refreshRate = "manual";
        }
        if(refreshRate == null) return;
        SetPriceSettingTask.PostDao dao = new SetPriceSettingTask.PostDao(refreshRate,null,null,
                null,null,null,null);
        updateToService(dao);
    }

    public static void updateRefreshNetwork(int connectType) {
        // Same encoding that updatePriceSettings reads: 0 becomes "wifi", anything else "all".
        String refreshNetwork = connectType == 0?"wifi":"all";
        SetPriceSettingTask.PostDao postDao = new SetPriceSettingTask.PostDao(
                null,refreshNetwork,null,null,null,null,null);
        updateToService(postDao);
    }

    public static void updateCurrency(String currencyPreference) {
        if(currencyPreference == null) return;
        // Lower-cased before sending, e.g. "USD" becomes "usd".
        currencyPreference = currencyPreference.toLowerCase();
        SetPriceSettingTask.PostDao postDao = new SetPriceSettingTask.PostDao(
                null,null,currencyPreference,null,null,null,null);
        updateToService(postDao);
    }

    public static void updateLocationType(int locationType) {
        // Inverted flag, matching updatePriceSettings: location type 0 is sent as "1".
        String locationTSet = locationType == 0?"1":"0";
        SetPriceSettingTask.PostDao postDao = new SetPriceSettingTask.PostDao(
                null,null,null,locationTSet,null,null,null);
        updateToService(postDao);
    }

    public static void updateGreenRiseColor(boolean greenRiseColor) {
        // Sent as colorUpRed, so green rises are encoded as "0".
        String colorUpRed = greenRiseColor?"0":"1";
        SetPriceSettingTask.PostDao postDao = new SetPriceSettingTask.PostDao(
                null,null,null,null,colorUpRed,null,null);
        updateToService(postDao);
    }

    public static void updateChgType(int chgType) {
        // Any type other than 0 or 1 is sent as "utc".
        String chgShow = chgType == 0?"24_hour":chgType == 1?"bj":"utc";
        SetPriceSettingTask.PostDao postDao = new SetPriceSettingTask.PostDao(
                null,null,null,null,null,chgShow,null);
        updateToService(postDao);
    }

    public static void updateFloatWin(int floatWin) {
        SetPriceSettingTask.PostDao postDao = new SetPriceSettingTask.PostDao(
                null,null,null,null,null,null,String.valueOf(floatWin));
        updateToService(postDao);
    }

    private static void updateToService(SetPriceSettingTask.PostDao postDao) {
        // The empty listener drops the error code and the result.
        SetPriceSettingTask.execute(postDao, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int error_code, String error_msg, ResultDao dataDao) {

            }
        },null);
    }


}
