/*
 * Keeps a local market-config database in step with the server. setAllMarketConfigsLocalOrAsync
 * picks the path: on first run doPresetSQL copies a bundled database file on a new thread and then
 * syncs; otherwise it syncs straight away. A sync runs execute through BtckanClient with the saved
 * last update time, and doSQLManage writes a successful reply through BKMarketConfigDBManager on
 * another new thread. The static callBack fires when the preset copy ends, so setCallBack must be
 * called before doInitSql runs for the caller to be told.
 */
package com.ralrinia.app.protocol.marketconfig;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetAllMarketConfigTask {

    /**
     * Shared by every caller; only the latest value passed to setCallBack is kept, and doInitSql
     * fires it whether the copy succeeds or fails.
     */
    private static CallBack callBack;
    public static void execute(String last_update_time, OnTaskFinishedListener<AllMarketConfig> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAllMarketConfig(
                last_update_time,
                Config.getInstance().getInitPairPrecision()),
                listener, context,new DaoConverter<AllMarketConfig, AllMarketConfig>() {
                    @Override
                    public AllMarketConfig convert(AllMarketConfig allMarketConfig) throws Exception {
                        return allMarketConfig;
                    }
                });
    }

    public static void setAllMarketConfigsLocalOrAsync(Context context) {
        //是否初始化本地数据
        if (Config.getInstance().getNeedInitMarketConfig()){
            doPresetSQL(context);
        } else {
            try {
                BKMarketConfigDBManager.getInstance().openDatabase();
                BKMarketConfigDBManager.getInstance().closeDatabase();
            } catch (Exception e) {
            }
            doExecute(String.valueOf(Config.getInstance().getLastMarketUpdateTime()),context);
        }
    }

    public static void doPresetSQL(Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // doInitSql runs first on this same thread, so the update time it saves is the one
                // doExecute then sends.
                doInitSql(context);
                doExecute(String.valueOf(Config.getInstance().getLastMarketUpdateTime()),null);
            }
        }).start();

    }

    public static void doExecute(String last_update_time){
        doExecute(last_update_time,null);
    }

    public static void doExecute(String last_update_time, Context context){
        execute(last_update_time,
                new OnTaskFinishedListener<AllMarketConfig>() {
                    @Override
                    public void onTaskFinished(int code, String message, final AllMarketConfig data) {
                        // On a success code the reply is written on a new background thread, which
                        // keeps the database inserts off the thread running this callback; any
                        // other code leaves the database and the saved update time as they were.
                        if (Result.isSuccess(code)){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    doSQLManage(data);
                                }
                            }).start();
                        }
                    }
                },
                null);
    }

    /**
     * 初始化本地数据
     * @param context
     */
    private static void doInitSql(Context context){
        // The parent of the files folder plus databases is where Android keeps SQLite files by
        // default; the folder is created first because FileOutputStream fails when its parent
        // directory is missing.
        File file = new File(context.getFilesDir().getParent(), "databases");
        if(!file.exists()){
            file.mkdirs();
        }
        File sFile = new File(file,"market_config.db");
        AssetManager assets = context.getAssets();
        try {
            InputStream is = assets.open("market_config.db");
            FileOutputStream fos = new FileOutputStream(sFile);
            int len;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the
            // len bytes actually read, and overwrites any existing market_config.db.
            while ((len = is.read(buffer))!=-1){
                fos.write(buffer,0,len);
            }
            fos.flush();
            fos.close();
            is.close();
            // 预置数据库对应的更新时间
            long endTime = 1607657829L;
            // These run only after the copy succeeds; on IOException they are skipped, so the init
            // flag stays set and the next launch tries the copy again.
            Config.getInstance().saveLastMarketUpdateTime(endTime);
            Config.getInstance().setNeedInitMarketConfig(false);
        } catch (IOException e) {
            e.printStackTrace();
        }  finally {
            if (callBack != null){
                callBack.finished();
            }
        }
    }

    public static void doSQLManage(final AllMarketConfig data){
        // A null reply changes nothing, not even the saved update time.
        if (data==null){
            return;
        }
        if (data.reSetConfig()){
            // Clearing has to come before the inserts below, or it would wipe the rows just
            // written.
            BKMarketConfigDBManager.getInstance().clearAll();
        }
        if (data.getMarket() != null && !data.getMarket().isEmpty()){
            BKMarketConfigDBManager.getInstance().insertMarkets(data.getMarket());
        }
        if (data.getCoin() != null && !data.getCoin().isEmpty()) {
            BKMarketConfigDBManager.getInstance().insertCoins(data.getCoin());
        }
        if (data.getSite() != null && !data.getSite().isEmpty()){
            BKMarketConfigDBManager.getInstance().insertSites(data.getSite());
        }
        if (data.getFuture() != null && !data.getFuture().isEmpty()) {
            BKMarketConfigDBManager.getInstance().insertFutures(data.getFuture());
        }
        if (data.getPair_precision() != null && !data.getPair_precision().isEmpty()) {
            BKMarketConfigDBManager.getInstance().insertPairPrecision(data.getPair_precision());
        }
        // Saved last, after all inserts, and even when every list was empty, so the next sync
        // starts from this reply's time.
        Config.getInstance().saveLastMarketUpdateTime(data.getUpdateTime());
    }
    /**
     * 插入config数据回调
     */
    public static void  setCallBack(CallBack back){
        callBack = back;
    }
    public interface CallBack{
        void finished();
    }
}
