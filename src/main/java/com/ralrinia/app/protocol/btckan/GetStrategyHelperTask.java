/*
 * Fetches help content for a strategy screen and acts on it. The KEY_ constants name the help
 * entries a caller can ask for. execute wraps a key in a KeyDao, posts it as JSON through
 * BtckanClient.enqueue, and gives the parsed StrategyHelperDao to the listener. getStrategyHelper
 * chains execute into whereToGo, which shows a dialog for text or html help and sends a link to
 * login, to Misc.doTribeActionByURL or to a web view.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.KeyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyHelperDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyHelperTask {

    /**
     * Each constant is passed unchanged to execute as the key.
     */
    public static final String KEY_INDEX_HELP = "index_help";
    public static final String KEY_GRID_HELP = "detail_grid_help";
    public static final String KEY_INFINITE_HELP = "detail_infinite_help";
    public static final String KEY_CREATE_GRID_RISK = "create_grid_risk";
    public static final String KEY_CREATE_INFINITE_RISK = "create_infinite_risk";
    public static final String KEY_CREATE_GRID_PARAM = "create_grid_param";
    public static final String KEY_CREATE_INFINITE_PARAM = "create_infinite_param";
    public static final String KEY_DETAIL_GRID_PARM = "detail_grid_parm";
    public static final String KEY_DETAIL_INFINITE_PARM = "detail_infinite_parm";
    public static final String KEY_CREATE_GRID_AMOUNT = "create_grid_amount";
    public static final String KEY_CREATE_INFINITE_AMOUNT = "create_infinite_amount";
    public static final String KEY_DETAIL_GRID_FUNDING_AMOUNT = "detail_grid_funding_amount";
    public static final String KEY_DETAIL_INFINITE_FUNDING_AMOUNT = "detail_infinite_funding_amount";

    public static void execute(String key, OnTaskFinishedListener<StrategyHelperDao> taskFinishedListener, Context context){
        KeyDao keyDao = new KeyDao(key);
        Gson gson = new Gson();
        String json = gson.toJson(keyDao);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyHelper(body), taskFinishedListener, context, new DaoConverter<StrategyHelperDao, StrategyHelperDao>() {
            @Override
            public StrategyHelperDao convert(StrategyHelperDao from) throws Exception {
                return from;
            }
        });
    }

    //获取帮助，并跳转
    public static void getStrategyHelper(String key, @NonNull Context context){
        // Passes null as execute's context. The listener instead captures the caller's non-null
        // context for the toast and for whereToGo.
        execute(key, new OnTaskFinishedListener<StrategyHelperDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, StrategyHelperDao httpData) {
                // On a failed result code, the server message is shown as a toast and nothing else
                // happens.
                if (Result.isFail(resultCode)){
                    Misc.showToast(context, resultMsg);
                    return;
                }
                // A success with no body is ignored silently.
                if (httpData == null){
                    return;
                }
                // type and value come straight from the reply, so server data decides which branch
                // of whereToGo runs.
                whereToGo(context, httpData.getType(), httpData.getValue());
            }
        }, null);
    }

    //去往帮助的地方
    public static void whereToGo(Context context, String type, String value) {
        // A switch on a String needs a non-null type, or it throws NullPointerException. Types
        // other than text, html and link match no case and cause no action.
        switch (type) {
            //文字类型
            case "text":
                // Shows value as the dialog message, with one confirm button and no click
                // listener. The second colour is white under the dark theme and color_BB1
                // otherwise.
                BKDialogManager.showBKDialog(context,
                        context.getString(R.string.public_warm_tip),
                        value,
                        new String[]{
                                context.getResources().getString(R.string.public_sure)
                        },
                        null,
                        R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, false, "");
                break;
            //文本加链接类型
            case "html":
                // Same dialog as the text case, but the message is empty and value goes in the
                // last argument, with the flag before it set to true.
                BKDialogManager.showBKDialog(context,
                        context.getString(R.string.public_warm_tip),
                        "",
                        new String[]{
                                context.getResources().getString(R.string.public_sure)
                        }, null,
                        R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, true, value);
                break;
            //链接
            case "link":
                // Order matters here. An empty link is dropped first. A logged-out user is then
                // sent to login instead of to the link. Next, Misc.doTribeActionByURL gets a
                // chance to handle the URL, and the web view opens only if that call returns
                // false.
                if (Misc.isEmptyOrNull(value)){
                    return;
                }
                if (!Config.getInstance().getUserIsLogin()){
                    Misc.goLoginScreen(context);
                    return;
                }
                if (Misc.doTribeActionByURL(context, value)){
                    return;
                }
                NewWebViewActivity.startActivity(context, value, false, false);
                break;
        }
    }

}
