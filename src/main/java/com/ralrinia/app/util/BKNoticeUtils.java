/*
 * Fills a scrolling notice bar from a list of announcements, building one inflated row per notice
 * and handing the rows to a MarqueeAdapter. Each row shows a title and an icon, and optionally
 * shows close and detail controls. Closing a notice saves its id in Config, under the market or
 * contract list chosen by noticeType. It then removes the entry at one position from the notices
 * list, the marquee's child views and the adapter's list. Tapping an item runs the notice's action
 * through Misc.doMainActionByType. Both listeners share the caller's notices list and mutate it,
 * so those three sequences must stay in the same order.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.customview.MarqueeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetMarketNoticeTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BKNoticeUtils {
    /**
     * Selects the market delete list; any other noticeType value uses the contract delete list.
     */
    public static final String NOTICE_MARKET = "NOTICE_MARKET";
    public static final String NOTICE_CONTRACT = "NOTICE_CONTRACT";

    public static void setNotice(Context context, String noticeType, ViewGroup notice_layout, MarqueeView marqueeView, List<GetMarketNoticeTask.MarketNotice.AnnouncementBean> notices) {
        // An empty or null list only hides the container; existing marquee children are left in
        // place, because removeAllViews runs after this check.
        if (notices == null||notices.size()==0) {
            notice_layout.setVisibility(View.GONE);
            return ;
        }

        marqueeView.removeAllViews();
        notice_layout.setVisibility(View.VISIBLE);
        List<MarqueeAdapter.HolderView> list = new ArrayList<>();
        for (int i = 0; i < notices.size(); i++) {
            GetMarketNoticeTask.MarketNotice.AnnouncementBean noticeBean = notices.get(i);

            // Each row is inflated without attaching it to a parent.
            View view = LayoutInflater.from(context).inflate(R.layout.notice_layout, null, false);
            MarqueeAdapter.HolderView holderView = new MarqueeAdapter.HolderView(view);
            holderView.content.setText(noticeBean.getTitle());
            // A "hot" icon type gets the hot drawable with no animation; every other value gets
            // the plain icon with a shake animation.
            if ("hot".equals(noticeBean.getIconType())) {
                holderView.iconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_notice_hot));
            } else {
                holderView.iconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_notice));
                holderView.iconImg.setAnimation(AnimationUtils.shakeAnimation(2));
            }
            // The show flags are compared against the string "1"; any other value hides the
            // control.
            if(noticeBean.getShow_close().equals("1")) {
                holderView.close.setVisibility(View.VISIBLE);
            } else {
                holderView.close.setVisibility(View.GONE);
            }
            if(noticeBean.getShow_detail().equals("1")){
                holderView.detail.setVisibility(View.VISIBLE);
            } else {
                holderView.detail.setVisibility(View.GONE);
            }
            // The notice itself; the close handler looks up its current position.
            holderView.close.setTag(noticeBean);
            holderView.close.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        marqueeView.stopMarquee();
                        // Example: after closing item 0 of three, the notice that was at index 2
                        // is found at index 1.
                        int pos = notices.indexOf(v.getTag());
                        if(NOTICE_MARKET.equals(noticeType)) {
                            // The id is appended to the stored list and saved back; ids already in
                            // the list are not checked for.
                            List<String> noticeDeleteIDs = Config.getInstance().getMarketNoticeDelete();
                            noticeDeleteIDs.add(notices.get(pos).getId());
                            Config.getInstance().saveMarketNoticeDelete(noticeDeleteIDs);
                        } else {
                            List<String> noticeDeleteIDs = Config.getInstance().getMarketContractDelete();
                            noticeDeleteIDs.add(notices.get(pos).getId());
                            Config.getInstance().saveMarketContractDelete(noticeDeleteIDs);
                        }
                        // The same index is removed from the notices list, the marquee children
                        // and the adapter list, keeping all three aligned.
                        notices.remove(pos);
                        marqueeView.removeViewAt(pos);
                        marqueeView.getAdapter().getList().remove(pos);
                        marqueeView.refresh();

                        // With none left the bar is hidden; with more than one the marquee
                        // restarts; with exactly one it stays stopped after the stop above.
                        if (marqueeView.getAdapter() == null || marqueeView.getAdapter().getList().size() == 0) {
                            marqueeView.stopMarquee();
                            notice_layout.setVisibility(View.GONE);
                        } else if (marqueeView.getAdapter() != null && marqueeView.getAdapter().getList().size() > 1) {
                            marqueeView.startMarquee();
                        }
                    } catch (Exception ex) {
                    }
                }
            });

            // The tag holds the original index and is not renumbered when a notice is closed.
            view.setTag(i);
            list.add(holderView);
        }

        marqueeView.setOnMarqueeItemClickListener(new MarqueeView.OnMarqueeItemClickListener() {
            @Override
            public void onMarqueeItemClick(int position, View mView) {
                // Guards against positions past the current list, which shrinks as notices are
                // closed.
                if (notices == null || position >= notices.size())
                    return;
                GetMarketNoticeTask.MarketNotice.AnnouncementBean noticeBean = notices.get(position);
                // The action runs only when its type is not an empty JSON object; its param is
                // re-serialized to a JSON string with Gson.
                if (noticeBean != null &&
                        noticeBean.getAction() != null &&
                        !Misc.isEmptyJsonObject(noticeBean.getAction().getType())) {
                    Misc.doMainActionByType(context, noticeBean.getAction().getType(), noticeBean.getAction().getParamId(), new Gson().toJson(noticeBean.getAction().getParam()), "", "");
                }
            }
        });
        // The adapter is set after all rows and listeners are built.
        MarqueeAdapter adapter = new MarqueeAdapter(list);
        marqueeView.setAdapter(adapter);
    }
}
