/*
 * Fetches share content for a search key and passes the parsed ShareInfoDao unchanged to the
 * listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetShareAppDetailTask {
    /**
     * Named string keys for callers; execute forwards whatever search string it receives without
     * checking it against them.
     */
    public final static String SHARE_APP_KEY = "1";
    public final static String SHARE_INVITE_KEY = "2";
    public final static String SHARE_NEWS = "3";
    public final static String SHARE_BRIEF = "4";
    public static void execute(String search, OnTaskFinishedListener<ShareInfoDao> listener, Context context) {
        final Call<ShareInfoDao> appDetailCall = BtckanClient.getInstance().getApi().getShareAppDetail(search);

        BtckanClient.enqueue(appDetailCall, listener, context, new DaoConverter<ShareInfoDao, ShareInfoDao>() {
            @Override
            public ShareInfoDao convert(ShareInfoDao dao) throws Exception {

                return dao;
            }
        });
    }

}
