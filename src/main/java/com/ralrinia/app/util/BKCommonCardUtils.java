/*
 * Fetches and caches preview data for common cards shown in list rows. The public overloads find
 * the row view at a position in a LoadRecyclerView and check that the row's card widget is present
 * and visible. getCardData then checks TribeCommonCardDBManager: data saved in the last five
 * minutes is reused, otherwise GetCommonChatCardTask fetches it and a successful result is saved
 * back with the current time. Nothing is returned, and the saved row is left for later readers of
 * the database.
 */
package com.ralrinia.app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKSiteCommonCardView;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.db.TribeCommonCardDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCommonChatCardTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardMsgDao;
import com.google.gson.Gson;

public class BKCommonCardUtils {



    /**
     * This overload passes boolOth false, so it checks the single-card view.
     */
    public static void onScrollToControlCardRefresh(LoadRecyclerView cardRecycler, int position, BKSiteCommonCardDao data) {
        controlCardRefresh(cardRecycler, position, data, false);
    }

    public static void onScrollToControlCardRefresh(LoadRecyclerView cardRecycler, int position, BKSiteCommonCardDao data, boolean boolOth) {
        controlCardRefresh(cardRecycler, position, data, boolOth);
    }

    private static void controlCardRefresh(LoadRecyclerView cardRecycler, int position, BKSiteCommonCardDao data, boolean boolOth) {
        if (null == cardRecycler || null == cardRecycler.getLayoutManager()) {
            return;
        }
        // findViewByPosition returns null for positions that are not currently laid out, so rows
        // off screen never trigger a request.
        View childItem = cardRecycler.getLayoutManager().findViewByPosition(position);
        if (null == childItem) {
            return;
        }
        // boolOth true requires the common_card_rv list to exist and be visible itself. false
        // requires the common_card_view to exist and the whole row to be visible.
        if (boolOth) {
            RecyclerView commonCardChatRv = childItem.findViewById(R.id.common_card_rv);
            if (null != commonCardChatRv && commonCardChatRv.getVisibility() == View.VISIBLE) {
                if (null != data && !Misc.isEmptyOrNull(data.getUrl())) {
                    getCardData(data);
                }
            }
        } else {
            BKSiteCommonCardView commonCardView = childItem.findViewById(R.id.common_card_view);
            if (null != commonCardView && childItem.getVisibility() == View.VISIBLE) {
                if (null != data && !Misc.isEmptyOrNull(data.getUrl())) {
                    getCardData(data);
                }
            }
        }
    }

    private static void getCardData(BKSiteCommonCardDao data) {
        BKSiteCommonCardDao bkSiteCommonCardDao = TribeCommonCardDBManager.getInstance().queryData(data.getUrl());
        // 缓存5分钟内不重复请求
        if (null != bkSiteCommonCardDao && ((System.currentTimeMillis() - 5 * 60 * 1000) <= bkSiteCommonCardDao.getCardTime())) {
            return;
        }
        // Only the URL is sent. On success the callback copies id, type and url from the passed
        // data, stamps the current time and stores the response as JSON, which restarts the
        // five-minute window. A failed call stores nothing, so the next scroll tries again.
        GetCommonChatCardTask.execute(data.getUrl(), (int code, String msg, CommonCardMsgDao commonCardDao) -> {
            if (Result.isSuccess(code)) {
                BKSiteCommonCardDao newCardDao = new BKSiteCommonCardDao();
                newCardDao.setId(data.getId());
                newCardDao.setType(data.getType());
                newCardDao.setUrl(data.getUrl());
                newCardDao.setCardTime(System.currentTimeMillis());
                newCardDao.setCard_data(new Gson().toJson(commonCardDao));
                TribeCommonCardDBManager.getInstance().insertData(newCardDao);
            }
        }, null);
    }





}
