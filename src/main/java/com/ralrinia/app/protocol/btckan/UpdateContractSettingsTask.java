/*
 * Changes a contract's settings on the server through two request shapes. The short execute fills
 * in an empty margin mode and strategy type "0", then delegates to the full execute. That method
 * posts snake_case keys plus the current user id from Config. executeForWeb posts camelCase keys
 * to the copy-trading endpoint and first renames the side-specific leverage keys. Both build the
 * JSON from a map and hand the parsed ResultDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateContractSettingsTask {
    /**
     * Setting keys passed in as key or position_type; executeForWeb compares position_type against
     * LEVERAGE_LONG and LEVERAGE_SHORT to choose its camelCase form.
     */
    public static String LEVERAGE = "leverage";
    public static String LEVERAGE_LONG = "leverage_long";
    public static String LEVERAGE_SHORT = "leverage_short";

    public static void execute(String id, String contract_id, String key, String val, OnTaskFinishedListener<ResultDao> listener, Context object) {
        // key and val become position_type and level, so in the JSON they end up under key and
        // value.
        execute(id, contract_id, key, val, "","0", listener,  object);
    }

    public static void execute(String id, String contract_id, String position_type, String level, String mode, String strategy_type, OnTaskFinishedListener<ResultDao> listener, Context object) {
        Map map = new HashMap<>();
        map.put("contract_id", contract_id);
        map.put("margin_mode", mode);
        map.put("key", position_type);
        map.put("value", level);
        map.put("strategy_type", strategy_type);
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        // MediaType.get throws IllegalArgumentException on a malformed type string instead of
        // returning null as parse does.
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), postData);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().updateContractSettings(id, requestBody, Config.getInstance().getUserId())
                , listener, object, new DaoConverter<ResultDao, ResultDao>() {

                    @Override
                    public ResultDao convert(ResultDao resultDao) throws Exception {
                        return resultDao;
                    }
                });
    }

    public static void executeForWeb(String id, String contract_id, String position_type, String level, String mode, OnTaskFinishedListener<ResultDao> listener, Context object) {
        // Only the two side-specific keys are renamed: leverage_long becomes leverageLong and
        // leverage_short becomes leverageShort. leverage and any other key are sent unchanged.
        if(LEVERAGE_LONG.equals(position_type)){
            position_type = "leverageLong";
        }else if(LEVERAGE_SHORT.equals(position_type)){
            position_type = "leverageShort";
        }
        Map map = new HashMap<>();
        map.put("contractId", contract_id);
        map.put("marginMode", mode);
        map.put("key", position_type);
        map.put("value", level);
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), postData);
        BtckanClient
                .enqueue(BtckanClient.getInstance().getApi().updateCopyTradingContractSettings(id, requestBody)
                        , listener, object, new DaoConverter
                                <ResultDao, ResultDao>() {

                            @Override
                            public ResultDao convert(
                                    ResultDao resultDao) throws Exception {
                                return resultDao;
                            }
                        });
    }

    public interface OnFailureListener{
        void onFailure();
    }
}
