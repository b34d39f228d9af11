/*
 * Fetches a page of pending join requests by passing gid, page and offset unchanged to the API
 * call, and hands the answer unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a page of the users waiting for the admins to let them into a tribe.
 */
public class TribeMembersPendingTask {

    public static void execute(String gid, int page, int offset, OnTaskFinishedListener<TribeMemberPendingDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeMembersPending(gid, page, offset), listener, context, new DaoConverter<TribeMemberPendingDao, TribeMemberPendingDao>() {
            @Override
            public TribeMemberPendingDao convert(TribeMemberPendingDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TribeMemberPendingDao extends ResultDao {
        /**
         * cur_page and total_pages arrive with items; comparing them, for example page 3 of 3,
         * tells a caller whether a later page exists to ask for.
         */
        public int cur_page;
        public int total_pages;
        public List<TribeMemberUserDao> items;
    }
}
