/*
 * Fetches one page of message-centre notices of the given kind, always asking for PAGE_SIZE items
 * per page, and hands the answer unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads a page of the tribe message centre for one kind of notice (1 about me, 2 likes,
 * 3 rewards, 4 system).
 */
public class TribeMessageTask {

    /**
     * Callers cannot choose a size, so changing this value changes every request this task makes.
     */
    public static final int PAGE_SIZE = 20;

    public static void execute(int notifyType, int page, OnTaskFinishedListener<TribeMessageCenterAboutMeDao> listener, Context context) {
        // page is passed through as given, so page 2 with PAGE_SIZE 20 asks for the second block
        // of 20 notices.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeMessageCenter(notifyType, page, PAGE_SIZE), listener, context,
                new DaoConverter<TribeMessageCenterAboutMeDao, TribeMessageCenterAboutMeDao>() {
                    @Override
                    public TribeMessageCenterAboutMeDao convert(TribeMessageCenterAboutMeDao dao) throws Exception {
                        return dao;
                    }
                });
    }
}
