/*
 * Base for home content fragments that keep a list of SourceDao items. It registers with the
 * default EventBus when its view is created and unregisters when the view is destroyed. Incoming
 * RefreshEvents are sorted by type: mentions go to an open comment dialog, and reward and
 * footer-bar data go to the notify methods. Attention events call setLoaded(false), removal events
 * drop matching items, and anything else goes to the otherEvent hook. Follow-status changes update
 * matching source users only when needFreshFollowStatus is set.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.protocol.btckan.common.dao.FooterBarData;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  首页内容基类
 */

public abstract class HomeContentBaseFragment extends ContentBaseFragment {
    protected List<SourceDao> mSources = new ArrayList<>();
    /**
     * False by default; a subclass sets it to let changeFollowStatus change its items.
     */
    protected boolean needFreshFollowStatus = false;

    /**
     * 获取指定位置的 SourceDao，越界时返回 null
     */
    @Override
    public SourceDao getSourceDaoFromPosition(int position) {
        if (mSources != null && mSources.size() > position) {
            SourceDao sourceDao = mSources.get(position);
            return sourceDao;
        }
        return null;
    }

    @Override
    public void changeFollowStatus(int followStatus, String userId) {
        if (needFreshFollowStatus && !TextUtils.isEmpty(userId)) {
            // Updates every item whose source user matches, since one user can appear in several
            // items.
            for (SourceDao sourceDao : mSources) {
                if (userId.equals(sourceDao.getSourceUser().getUserid())) {
                    sourceDao.getSourceUser().setFollowStatus(followStatus);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent event) {
        if ("comment".equals(event.getEvent_type()) && event.getIsNeedRefresh()) {
            // The mention is added only while the comment dialog is showing and the parameter is
            // not empty.
            if(!Misc.isEmptyOrNull(event.getEvent_params()) && commentDialog!=null && commentDialog.isShowing()){
                commentDialog.appendMention(event.getEvent_params());
            }
        } else if ("after_reward".equals(event.getEvent_type()) && event.getIsNeedRefresh()) {
            if (event.getRewardRefreshDao() != null) {
                notifyReward(event.getRewardRefreshDao());
            }
        } else if ("footer_bar".equals(event.getEvent_type()) && event.getIsNeedRefresh()) {
            FooterBarData footerBarData = event.getFooterBarData();
            // Accepts positions from -1 up to the list size, e.g. with 10 items, 10 passes and 11
            // is ignored.
            if(footerBarData == null || footerBarData.getPosition()<-1 || mSources==null ||mSources.size() < footerBarData.getPosition()){
                return;
            }
            notifyFooterBar(footerBarData);
        } else if("attention".equals(event.getEvent_type()) || "attention".equals(event.getOtherEventType())){
            if(event.getIsNeedRefresh()){
                setLoaded(false);
            }
        } else if("remove_event".equals(event.getEvent_type())){
            removeItemByRowId(event.getEvent_params(), event.getOtherEventType());
        } else {
            otherEvent(event);
        }
    }

    protected void removeItemByRowId(String sourceRowId, String sourceType){
        if(TextUtils.isEmpty(sourceRowId) || TextUtils.isEmpty(sourceType)) return;
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        List<SourceDao> removeDaos = new ArrayList<>();
        for(SourceDao sourceDao:mSources){
            if(sourceRowId.equals(sourceDao.getSourceRowId()) && sourceType.equals(sourceDao.getSourceType())){
                removeDaos.add(sourceDao);
            }
        }
        mSources.removeAll(removeDaos);
        if(mLoadMoreWrapper!=null){
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle event types that are not matched
     * above.
     */
    public void otherEvent(RefreshEvent event) {
    }

}
