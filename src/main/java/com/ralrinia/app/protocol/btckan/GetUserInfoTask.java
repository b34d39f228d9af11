/*
 * Fetches a profile by uid and gives the listener the parsed UserInfoDao without change, with no
 * caching or checks.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads a user's profile by user id; the response is passed through unchanged.
 */
public class GetUserInfoTask {

    public static void execute(String uid, OnTaskFinishedListener<UserInfoDao> listener, Context context) {
        // uid is sent as given; a null or empty value is not checked here.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUserInfo(uid), listener, context, new DaoConverter<UserInfoDao, UserInfoDao>() {
            @Override
            public UserInfoDao convert(UserInfoDao dao) throws Exception {
                return dao;
            }
        });
    }
}
