/*
 * Routes wallet and asset actions, named by a string type, to the matching screen, dialog or
 * MainActivity tab. Every jumpByType overload fills in defaults and ends in the eight-argument
 * version. That version checks the activity is usable, sends a logged-out user to login unless the
 * type is in an exempt group, and asks for a security password on transfers, contract deposits and
 * withdrawals before it dispatches. pushJump turns a push payload into a transfer screen.
 * routerAssetDetail maps an asset record's type to a spot, overview or contract-style detail
 * screen.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ralrinia.app.Config;
import com.ralrinia.app.customview.dialog.SelectDepositWayDialog;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.AllSelectCoinsActivity;
import com.ralrinia.app.main.assets.AssetsOverviewDetailActivity;
import com.ralrinia.app.main.assets.ContractAssetsDetailActivity;
import com.ralrinia.app.main.assets.ScatteredExchangeActivity;
import com.ralrinia.app.main.assets.SelectMyCoinActivity;
import com.ralrinia.app.main.assets.SpotAssetsDetailActivity;
import com.ralrinia.app.main.assets.TransferAllActivity;
import com.ralrinia.app.main.assets.WalletFundRecordActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.trade.SelectDepositWayActivity;
import com.ralrinia.app.main.trade.contract.ContractHistoryActivity;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BKPushDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;

import java.util.List;

public class BkAssetHelper {
    /**
     * Shortest form: defaults accountType to 1 and id to empty, so jumpByType(a, "to_deposit")
     * ends as jumpByType(a, "to_deposit", 1, "", null, "", "", 1).
     */
    public static void jumpByType(Activity activity, String type) {
        jumpByType(activity, type, 1);
    }

    public static void jumpByType(Activity activity, String type, int accountType) {
        jumpByType(activity, type, accountType, "");
    }

    public static void jumpByType(Activity activity, String type, String id) {
        jumpByType(activity, type, 1, id);
    }

    public static void jumpByType(Activity activity, String type, int accountType, String id) {
        // Supplies a null coinDao, empty coinType and otcTpe, and otcValue 1; only the
        // "to_transfer" case reads those arguments.
        jumpByType(activity, type, accountType, id, null, "", "", 1);
    }

    public static void jumpByType(Activity activity, String type, int accountType, CoinDao coinDao) {
        jumpByType(activity, type, accountType, "", coinDao, "", "", 1);
    }

    /**
     * coinType and otcTpe change the transfer screen only when both are non-empty and no coinDao
     * is given.
     */
    public static void jumpByType(Activity activity, String type, int accountType, String coinType, String otcTpe) {
        jumpByType(activity, type, accountType, "", null, coinType, otcTpe, 1);
    }

    public static void jumpByType(Activity activity, String type, int accountType, String id, String coinType, String otcTpe, int otcValue) {
        jumpByType(activity, type, accountType, id, null, coinType, otcTpe, otcValue);
    }

    public static void jumpByType(Activity activity, String type, int accountType, String id, CoinDao coinDao) {
        jumpByType(activity, type, accountType, id, coinDao, "", "", 1);
    }

    /**
     * Central dispatcher. id is read only by "to_transfer" and "to_contract_deposit"; coinDao,
     * coinType, otcTpe and otcValue are read only by "to_transfer". A type that no case matches
     * opens nothing, but it still goes through the login check.
     */
    public static void jumpByType(Activity activity, String type, int accountType, String id, CoinDao coinDao, String coinType, String otcTpe, int otcValue) {
        // If the activity fails Misc.isValidContextForUse, nothing happens at all, not even the
        // login prompt.
        if (Misc.isValidContextForUse(activity)) {
            // These seven types may be opened while logged out. "to_contract_for_wallet" is not in
            // the list, so it needs login even though it opens the same tab as "to_contract".
            if (!"to_otc_for_wallet_over_view".equals(type)
                    && !"to_otc_for_wallet_spot".equals(type)
                    && !"to_otc_for_wallet_fiat".equals(type)
                    && !"to_otc".equals(type)
                    && !"to_ctc".equals(type)
                    && !"to_contract".equals(type)
                    && !"to_strategy".equals(type)) {
                // Returning here means the requested screen is not opened after login; the caller
                // has to invoke the jump again.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(activity);
                    return;
                }
            }
            // A null or empty type passes the exemption test above as not exempt, so a logged-out
            // user is still sent to login, but nothing is opened afterwards.
            if (!Misc.isEmptyOrNull(type)) {
                // The first switch only gates. It must run before the dispatch switch so that a
                // false result from setupSecurityPasswordIfNotSet abandons the jump before any
                // screen opens.
                switch (type) {
                    case "to_transfer":
                    case "to_contract_deposit":
                    case "to_withdraw":
                        if (!Misc.setupSecurityPasswordIfNotSet(activity, false)) { // set security password
                            return;
                        }
                        break;
                }
                // Each case opens exactly one destination. The intent variables are declared in
                // one case and reused in later ones because all cases share the switch's scope.
                switch (type) {
                    case "to_otc":
                        OTCActivity.startActivity(activity);
                        break;
                    case "to_withdraw":
                        AllSelectCoinsActivity.startActivity(activity, true);
                        break;
                    // MainActivity reads intent_type "notification" together with action_type, and
                    // the optional action_id, to pick the tab to show.
                    case "to_flash_convert":
                        Intent intent6 = new Intent();
                        intent6.setClass(activity, MainActivity.class);
                        intent6.putExtra("intent_type", "notification");
                        intent6.putExtra("action_type", "shift_swap");
                        activity.startActivity(intent6);
                        break;
                    case "leading_contract":
                        intent6 = new Intent();
                        intent6.setClass(activity, MainActivity.class);
                        intent6.putExtra("intent_type", "notification");
                        intent6.putExtra("action_type", "leading_trade_contract");
                        activity.startActivity(intent6);
                        break;
                    // Besides opening the strategy library, logs Bot_PreviousClick. portfolio_type
                    // is "main" for the main account; otherwise it is "lead" for a leader trader
                    // and "main" for anyone else.
                    case "leading_trade_strategy":
                        intent6 = new Intent();
                        intent6.setClass(activity, MainActivity.class);
                        intent6.putExtra("intent_type", "notification");
                        intent6.putExtra("action_type", "leading_trade_strategy");
                        intent6.putExtra("action_id", "strategy_libs");
                        activity.startActivity(intent6);
                        BKSensorsManager.sendEvent("Bot_PreviousClick", BKSensorsManager.getMarkerString("portfolio_type", Misc.isBKMainAccount() ? "main" : (Config.getInstance().getUserLeaderTrader() ? "lead" : "main")), BKSensorsManager.getMarkerString("previous_page", "wallet_bot_library"));
                        break;
                    // Same as the previous case, but with action_id "strategy_mine" and
                    // previous_page "wallet_bot_mybot".
                    case "leading_trade_strategy_copy":
                        intent6 = new Intent();
                        intent6.setClass(activity, MainActivity.class);
                        intent6.putExtra("intent_type", "notification");
                        intent6.putExtra("action_type", "leading_trade_strategy");
                        intent6.putExtra("action_id", "strategy_mine");
                        activity.startActivity(intent6);
                        BKSensorsManager.sendEvent("Bot_PreviousClick", BKSensorsManager.getMarkerString("portfolio_type", Misc.isBKMainAccount() ? "main" : (Config.getInstance().getUserLeaderTrader() ? "lead" : "main")), BKSensorsManager.getMarkerString("previous_page", "wallet_bot_mybot"));
                        break;
                    // Uses action_type "trade_strategy" rather than "leading_trade_strategy", and
                    // unlike the leading variants it is reachable while logged out.
                    case "to_strategy":
                        intent6 = new Intent();
                        intent6.setClass(activity, MainActivity.class);
                        intent6.putExtra("intent_type", "notification");
                        intent6.putExtra("action_type", "trade_strategy");
                        intent6.putExtra("action_id", "strategy_libs");
                        activity.startActivity(intent6);
                        BKSensorsManager.sendEvent("Bot_PreviousClick", BKSensorsManager.getMarkerString("portfolio_type", Misc.isBKMainAccount() ? "main" : (Config.getInstance().getUserLeaderTrader() ? "lead" : "main")), BKSensorsManager.getMarkerString("previous_page", "wallet_bot_library"));
                        break;
                    case "to_my_leader":
                        Misc.doActionNewMain(activity, "my_leading_trade", null, null);
                        break;
                    case "to_my_strategy_copy":
                        // The page URL is read from BKTribeCacheDBManager under a key equal to the
                        // type string.
                        NewWebViewActivity.startActivity(activity, BKTribeCacheDBManager.getInstance().getData("to_my_strategy_copy"), true);
                        break;
                    case "to_ctc":
                        Intent intent5 = new Intent();
                        intent5.setClass(activity, MainActivity.class);
                        intent5.putExtra("intent_type", "notification");
                        intent5.putExtra("action_type", "trade_index");
                        activity.startActivity(intent5);
                        break;
                    case "to_contract":
                        intent5 = new Intent();
                        intent5.setClass(activity, MainActivity.class);
                        intent5.putExtra("intent_type", "notification");
                        intent5.putExtra("action_type", "trade_contract");
                        activity.startActivity(intent5);
                        break;
                    // Differs from "to_contract" only in the analytics event and in requiring
                    // login.
                    case "to_contract_for_wallet":
                        intent5 = new Intent();
                        intent5.setClass(activity, MainActivity.class);
                        intent5.putExtra("intent_type", "notification");
                        intent5.putExtra("action_type", "trade_contract");
                        activity.startActivity(intent5);
                        BKSensorsManager.sendEvent("Contract_PreviousClick", BKSensorsManager.getMarkerString("previous_page", "wallet_future"));
                        break;
                    case "to_contract_deposit":
                        SelectMyCoinActivity.startActivity(activity, "select_contract_wallet_deposit", id, true);
                        break;
                    case "to_copytrading":
                        Intent intent4 = new Intent();
                        intent4.setClass(activity, MainActivity.class);
                        intent4.putExtra("intent_type", "notification");
                        intent4.putExtra("action_type", "site_copy_trading");
                        activity.startActivity(intent4);
                        break;
                    case "to_my_strategy":
                        Misc.doActionByTypeId(activity, "trade_strategy", "strategy_mine", "", "");
                        BKSensorsManager.sendEvent("Bot_PreviousClick", BKSensorsManager.getMarkerString("portfolio_type", Misc.isBKMainAccount() ? "main" : (Config.getInstance().getUserLeaderTrader() ? "lead" : "main")), BKSensorsManager.getMarkerString("previous_page", "wallet_bot_mybot"));
                        break;
                    // Picks among three transfer entry points: coinDao wins if present; otherwise
                    // coinType and otcTpe are used when both are non-empty; otherwise only id,
                    // accountType and otcValue are passed. For example, a null coinDao with
                    // coinType "X" and an empty otcTpe takes the last branch.
                    case "to_transfer":
                        if (coinDao != null) {
                            TransferAllActivity.startActivity(activity, id, accountType, coinDao.getCoin(), coinDao.getToken(), coinDao.getMarginSymbol(), otcValue);
                        } else if (!Misc.isEmptyOrNull(coinType) && !Misc.isEmptyOrNull(otcTpe)) {
                            TransferAllActivity.startActivity(activity, id, accountType, coinType, otcTpe, "", otcValue);
                        } else {
                            TransferAllActivity.startActivity(activity, id, accountType, otcValue);
                        }
                        break;
                    case "to_deposit":
                        AllSelectCoinsActivity.startActivity(activity, false);
                        break;
                    case "to_deposit_select":
                        SelectDepositWayActivity.startActivity(activity);
                        break;
                    case "to_scatter":
                        ScatteredExchangeActivity.startActivity(activity);
                        break;
                    case "to_fund_record":
                        WalletFundRecordActivity.startActivity(activity);
                        break;
                    case "to_contract_fund_record":
                        ContractHistoryActivity.startActivity(activity, "");
                        break;
                    case "to_my_copy":
                        NewWebViewActivity.startActivity(activity, BKTribeCacheDBManager.getInstance().getData("to_my_copy"), true);
                        break;
                    case "to_otc_for_wallet_over_view":
                        OTCActivity.startActivity(activity, "wallet_overview");
                        break;
                    case "to_otc_for_wallet_spot":
                        OTCActivity.startActivity(activity, "wallet_spot");
                        break;
                    case "to_otc_for_wallet_fiat":
                        OTCActivity.startActivity(activity, "wallet_fiat");
                        break;
                    // A new dialog is built on every call, so the isShowing check always passes
                    // and show() runs.
                    case "to_deposit_select_dialog":
                        Dialog dialog2 = new SelectDepositWayDialog(activity, null);
                        if (!dialog2.isShowing()) {
                            dialog2.show();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Parses a push payload with Misc.analyseJpushParameter and reads entries 1, 2, 3, 5 and 6, so
     * a non-empty result must hold at least seven entries.
     */
    public static void pushJump(Context context, String params) {
        List<String> ps = Misc.analyseJpushParameter(params);
        if (ps != null && !ps.isEmpty()) {
            String jumpId = ps.get(5);
            String jumpValue = ps.get(3);
            String jumpValetParm = ps.get(2);
            String jumpGoto = ps.get(1);
            String jumpDirection = ps.get(6);
            // Without entry 3, the account value, no screen is opened.
            if (Misc.isEmptyOrNull(jumpValue)) {
                return;
            }
            // A non-empty jumpId takes precedence over the goto/param pair. Numeric fields fall
            // back to 1, so a jumpDirection of "abc" becomes 1. If neither branch applies, nothing
            // opens.
            if (!Misc.isEmptyOrNull(jumpId)) {
                TransferAllActivity.startActivity(context, "to_transfer", jumpId, ConvertUtils.stringToInt(jumpValue, 1), ConvertUtils.stringToInt(jumpDirection, 1));
            } else if (!Misc.isEmptyOrNull(jumpValetParm) && !Misc.isEmptyOrNull(jumpGoto)) {
                // Note the argument order: jumpGoto comes before jumpValetParm, the reverse of how
                // they were read.
                TransferAllActivity.startActivity(context, "to_transfer", ConvertUtils.stringToInt(jumpValue, 1), jumpGoto, jumpValetParm, "", ConvertUtils.stringToInt(jumpDirection, 1));
            }
        }
    }


    /**
     * Maps the record type to a detail code: 0 means spot (opened inline), 2 strategy, 3 either
     * contract type, 4 fiat, and -1 means no contract-style screen. A null type throws
     * NullPointerException, since Java switches on String cannot take null.
     */
    public static void routerAssetDetail(Context context, BKPushDao result) {
        int value;
        switch (result.getType()) {
            // The spot screen opens here; value 0 then stops the check at the end from opening a
            // second screen.
            case "exchange":
                value = 0;
                SpotAssetsDetailActivity.startActivity(context, result.getCoinKey(), result.getType(), value);
                break;
            case "strategy":
                value = 2;
                break;
            case "contract_okex":
                value = 3;
                break;
            case "contract_binance":
                value = 3;
                break;
            // The overview screen takes coin and token rather than coinKey; -1 stops a second
            // screen from opening.
            case "summary":
                AssetsOverviewDetailActivity.startActivity(context, result.getCoin(), result.getToken(), result.getType());
                value = -1;
                break;
            case "fiat":
                value = 4;
                break;
            default:
                value = -1;
                break;
        }
        // Only strategy (2), the two contract types (3) and fiat (4) reach this call. For example,
        // "fiat" opens ContractAssetsDetailActivity with value 4 and an empty last argument.
        if (value != -1 && value != 0) {
            ContractAssetsDetailActivity.startActivity(context, result.getCoinKey(), result.getType(), value, "");
        }
    }
}
