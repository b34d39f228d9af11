/*
 * Shows a paged list of notices, optionally filtered by a set of exchange sites the user picks in
 * a popup. onCreateContentView builds the view once, and again only when the theme int kept in the
 * root view's tag differs from the current theme; it wires scroll paging and fetches the exchange
 * list. loadData pages with the beforeID cursor: an empty cursor loads a first page that replaces
 * the list, and later pages are appended. Site picks in the popup reach mTickerHandler, which
 * waits 500 ms before copying the picks into sites and reloading from the first page. beforeID,
 * canLoadMore and isloading are shared by scrolling, refresh and the handler.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.NoticeExchangeAdapter;
import com.ralrinia.app.adapter.NoticeFragmentAdapter;
import com.ralrinia.app.databinding.NoticeFragmentLayoutBinding;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAllNoticeTask;
import com.ralrinia.app.protocol.btckan.GetNoticeExchangeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseLazyLoadFragment {
    private NoticeFragmentLayoutBinding binding;
    private View rootView;
    /**
     * Paging cursor: empty or null means the next response is a first page and replaces the list;
     * otherwise it is the last id of the previous page and results are appended.
     */
    private String beforeID;
    private NoticeFragmentAdapter noticeFragmentAdapter;
    /**
     * Set when a request starts and cleared in its callback; only loadMore checks it, so refresh
     * and handler reloads can start while another request is still running.
     */
    private boolean isloading;
    private LinearLayoutManager linearLayoutManager;
    private TextView mFooter;
    private PopupWindow popupWindow;
    private static final int REFRESH = 100;
    private NoticeExchangeAdapter adapter;
    /**
     * Exchanges from getNoticeExchange, kept so a popup opened after the request finished can
     * still be filled.
     */
    private List<GetNoticeExchangeTask.Exchange.ExchangeBean> list;
    /**
     * Site filter sent with each notice request; the popup adapter receives this same list through
     * setSites, and the handler copies the adapter's picks back into it.
     */
    private List<String> sites = new ArrayList<>();
    /**
     * Cleared when a later page comes back empty so scrolling stops requesting; reset by onRefresh
     * and by each handler reload.
     */
    private boolean canLoadMore = true;
    private Handler mTickerHandler = new MyHandler(this);


    /**
     * Static with a weak reference, so a delayed message waiting in the queue does not keep the
     * fragment alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<NoticeFragment> priceFragmentWeakReference;

        public MyHandler(NoticeFragment fragment) {
            priceFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NoticeFragment priceFragment = priceFragmentWeakReference.get();
            // Drops other message codes and messages that arrive after the fragment was collected
            // or detached.
            if (priceFragment == null || msg.what != REFRESH || !priceFragment.isAdded()) {
                return;
            }
            // A non-empty pick replaces the filter and reloads from the first page.
            if (priceFragment.adapter.getSites().size() != 0) {
                priceFragment.sites.clear();
                priceFragment.sites.addAll(priceFragment.adapter.getSites());
                priceFragment.beforeID="";
                priceFragment.canLoadMore=true;
                priceFragment.loadData();
            } else {
                // An empty pick reloads only if a filter was in force: sites [a] with no picks
                // clears the filter and reloads unfiltered, while sites [] with no picks does
                // nothing.
                if (priceFragment.sites.size() != 0 && priceFragment.adapter.getSites().size() == 0) {
                    priceFragment.sites.clear();
                    priceFragment.beforeID="";
                    priceFragment.canLoadMore=true;
                    priceFragment.loadData();
                }
            }
        }
    }

    public static NoticeFragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != ((Integer) rootView.getTag()).intValue())) {
            // Nulling the popup makes showPopuWindow build a new one against the new view; the
            // loaded flag is cleared before the view is rebuilt.
            popupWindow = null;
            setLoaded(false);
            binding = NoticeFragmentLayoutBinding.inflate(inflater);
            noticeFragmentAdapter = new NoticeFragmentAdapter(getActivity());
            binding.recyclerView.setAdapter(noticeFragmentAdapter);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);


                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls can trigger paging.
                    if (dy > 0) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (canLoadMore) {
                            // Fires when the last item is on screen: 5 visible children starting
                            // at position 16 of 21 gives 21 >= 21. A list of zero or one item
                            // never pages.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount && totalItemCount > 1) {
                                mFooter.setVisibility(View.VISIBLE);
                                mFooter.setText(getString(R.string.news_loading));
                                loadMore();
                            }
                        }
                    }
                }
            });
            // Footer is owned by the adapter; its text switches between loading and no-more, and
            // it starts hidden until paging begins.
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.notice_list_loading_footer, null);
            mFooter = (TextView) footer.findViewById(R.id.text_footer);
            mFooter.setVisibility(View.GONE);
            noticeFragmentAdapter.setFooter(footer);
            noticeFragmentAdapter.setItemClickListenner(new NoticeFragmentAdapter.ItemClickListenner() {
                @Override
                public void itemClickListenner(int location) {
                    // location indexes the adapter's list; an empty or null source url leaves the
                    // tap with no effect.
                    String url = noticeFragmentAdapter.getmList().get(location).getSource_url();
                    if (!Misc.isEmptyOrNull(url)) {
                        NewWebViewActivity.startActivity(getActivity(), "", url, null, null, false, true);
                    }
                }
            });
            rootView = binding.getRoot();
            // Theme stored in the tag is what the rebuild check compares against.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            binding.exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    showPopuWindow();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            binding.noData.setImageType(2);
            binding.noData.setText(getActivity().getResources().getString(R.string.no_content));
            // Switches between list and empty view only on full change notifications; ranged
            // notifications do not reach onChanged.
            noticeFragmentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (noticeFragmentAdapter.isEmpty()) {
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.noData.setVisibility(View.VISIBLE);
                    } else {
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        binding.noData.setVisibility(View.GONE);
                    }
                }
            });
            // The exchange list is requested once per view build, so it can be ready before the
            // popup opens.
            getNoticeExchange();
        }
        return rootView;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onRefresh() {

        // Refresh restarts from the first page and re-enables paging.
        beforeID="";
        canLoadMore = true;
        loadData();
    }

    /**
     * Scroll callbacks fire repeatedly near the end, so this guard keeps one page request at a
     * time.
     */
    public void loadMore() {
        if (isloading) {
            return;
        }
        loadData();
    }

    public void loadData() {
        isloading = true;
        // Requests 20 notices after beforeID, filtered by sites.
        GetAllNoticeTask.execute(beforeID, 20, sites, new OnTaskFinishedListener<GetAllNoticeTask.Notice>() {
            @Override
            public void onTaskFinished(int code, String msg, GetAllNoticeTask.Notice result) {
                // Refresh indicator and loading flag are reset before the isAdded check, so they
                // are reset even when the result is then discarded.
                stopRefreshing();
                isloading = false;
                if (!isAdded()) return;
                if (result == null || Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                    return;
                }
                // An empty first page shows the empty view; an empty later page means the end was
                // reached.
                if (result.getList() == null || result.getList().size() == 0) {
                    if (Misc.isEmptyOrNull(beforeID)) {
                        binding.noData.setVisibility(View.VISIBLE);
                        noticeFragmentAdapter.refresh(result.getList());
                        binding.recyclerView.setVisibility(View.GONE);
                    } else {
                        canLoadMore=false;
                        mFooter.setText(getString(R.string.no_more_text));
                    }
                } else {
                    binding.noData.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    setLoaded(true);
                    if (Misc.isEmptyOrNull(beforeID)) {
                        noticeFragmentAdapter.refresh(result.getList());
                    }else {
                        noticeFragmentAdapter.addRefresh(result.getList());
                    }
                    // Advances the cursor so the next loadMore continues after the last notice
                    // received.
                    beforeID = result.getLastId();
                }
            }
        }, null);
    }



    public void showPopuWindow() {
        // The popup and its adapter are built lazily and reused until a view rebuild nulls
        // popupWindow.
        if (popupWindow == null) {
            adapter = new NoticeExchangeAdapter(getActivity());
            // Adapter shares the fragment's sites list, so its initial picks match the active
            // filter.
            adapter.setSites(sites);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_exchange_select, null);
            View close = view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            RecyclerView exchangeList = (RecyclerView) view.findViewById(R.id.exchange_list);
            exchangeList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            exchangeList.setAdapter(adapter);
            adapter.setItemClickListenner(new NoticeExchangeAdapter.ItemClickListenner() {
                @Override
                public void refresh() {
                    // Debounce: each pick cancels the pending message and schedules a new one, so
                    // three picks within 300 ms cause one reload 500 ms after the last.
                    mTickerHandler.removeCallbacksAndMessages(null);
                    mTickerHandler.sendEmptyMessageDelayed(REFRESH, 500);
                }
            });
            // Full screen width; the true argument makes the popup focusable.
            popupWindow = new PopupWindow(view, Misc.getScreenSize().x, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Closing restores the secondary colour and pull-down icon that opening switches to
            // blue.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    binding.exchangeText.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                    binding.exchangeIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_secondary)));
                    binding.exchangeIcon.setText(BtckanIcons.bk_coin_to_coin_pull_down.getText());
                }
            });
            popupWindow.setTouchable(true);
        }
        // Fills the adapter from the cached exchanges if they arrived before the popup was first
        // shown.
        if (adapter.isEmpty()&&list!=null){
            adapter.refresh(list);
        }
        binding.exchangeText.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        binding.exchangeIcon.setTextColor(getActivity().getResources().getColor(Misc.getThemeResource(getActivity(), R.attr.text_blue)));
        binding.exchangeIcon.setText(BtckanIcons.bk_new_price.getText());
        popupWindow.showAsDropDown(binding.exchange);
    }



    public void getNoticeExchange() {
        GetNoticeExchangeTask.execute(new OnTaskFinishedListener<GetNoticeExchangeTask.Exchange>() {
            @Override
            public void onTaskFinished(int code, String msg, GetNoticeExchangeTask.Exchange result) {
                if (!isAdded()) return;
                if (!Result.isSuccess(code) || result == null) {
                    Misc.showToast(getActivity(), msg);
                    return;
                }
                // Cached for later popups; an open popup is updated at once.
                list=result.getList();
                if (popupWindow != null && popupWindow.isShowing()) {
                    adapter.refresh(result.getList());
                }
            }
        });
    }



    /**
     * A pause counts as being hidden, which dismisses the popup.
     */
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentHiddenChanged(true);
        }
    }

    public void onResume() {
        super.onResume();
        // Reports visible again only when this fragment, its parent and the NewsFragment above
        // that are all shown.
        if (getParentFragment() != null && !getParentFragment().isHidden() && getParentFragment().getParentFragment() instanceof NewsFragment && !getParentFragment().getParentFragment().isHidden() && !isHidden()) {
            onFragmentHiddenChanged(false);

        }

    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Hiding dismisses the popup; becoming visible while resumed sends the screen and
        // page-view analytics events.
        if (hidden) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (isResumed() && getActivity() != null && isVisibleToUser()) {
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.NEWS_NOTICES, this.getClass().getSimpleName());
            BKSensorsManager.sendEvent("KStationPageview", BKSensorsManager.getMarkerString("secondary_pagetype","announcement"));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending debounced reload so it cannot run after the view is gone.
        mTickerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected String markTrackerValue() {
        return "NoticeFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    protected void initEvent() {

    }
}
