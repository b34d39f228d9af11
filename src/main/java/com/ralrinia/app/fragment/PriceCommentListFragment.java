/*
 * Shows one paged feed of discussion posts for a coin, in hot or latest order as set by the type
 * argument. Pages come from GetPriceRelateContentTask; when that returns an empty page, the
 * fragment switches to GetQuoteRecommendTask from page 1 and shows a header inviting the user to
 * post. isShowCommentType records which source is active, page and hasMoreData drive load-more,
 * and every result reaches the adapter through handleQuestData. Its own pull refresh is disabled,
 * so reloads come through onRefresh from the host and from EventBus refresh events.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPriceRelateContentTask;
import com.ralrinia.app.protocol.btckan.GetQuoteRecommendTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 行情讨论
 */
public class PriceCommentListFragment extends TribeContentBaseFragment {

  public static final String HOT_TYPE = "hot";
  public static final String LATEST_TYPE = "latest";

  private String coin;
  private String marketId;
  private LoadRecyclerView recyclerView;
  private NewTribeContentAdapter mAdapter;
  private LinearLayout mEmptyRelatedView;
  /**
   * This default is used only when no arguments are set; with arguments it is replaced by the type
   * string, which may then be null.
   */
  private String type = HOT_TYPE;
  private int page;
  /**
   * Page size sent with the related-content request and also the load-more threshold: a result of
   * at least 10 items means another page may exist.
   */
  private static final int offset = 10;


  /**
   * Cleared when a page returns fewer than offset items; while it is false, load-more requests do
   * nothing.
   */
  private boolean hasMoreData = true;


  /**
   * True while related content feeds the list and false after the fallback to recommendations; it
   * decides which request load-more makes and whether the empty header shows.
   */
  private boolean isShowCommentType = true;

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_price_comment_list, container, false);
    recyclerView = (LoadRecyclerView) rootView.findViewById(R.id.recycler);

    // 行情评论
    if (getArguments() != null) {
      coin = getArguments().getString("coin");
      type = getArguments().getString("type");
      marketId = getArguments().getString("market_id");
    }
    // Guarded so a recreated view does not register the same instance twice, which EventBus
    // rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    setCategroyTag(type);
    TrackerFragmentUtils.getmInstance().addSecondTab(getClass().getSimpleName() + getCategroyTag(),
        new IndexBean(markTrackerValue(), false));
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    recyclerView.setHasFixedSize(true);
    recyclerView.setOffset(offset);
    mAdapter = new NewTribeContentAdapter(getActivity(), recyclerView);
    // The wrapper, not mAdapter, is set on the RecyclerView, so it places the loading footer and
    // the optional header around the adapter's items.
    mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
    View footerView = LayoutInflater.from(getActivity())
        .inflate(R.layout.default_recycler_loading_footer, recyclerView, false);
    mLoadMoreWrapper.setLoadMoreView(footerView);
    mFooterTv = footerView.findViewById(R.id.loading_text);
    mEmptyRelatedView =
        (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.empty_related_header, recyclerView, false);
    recyclerView.setAdapter(mLoadMoreWrapper);
    recyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
    setItemDecoration(recyclerView, 8);
    // The list itself receives the loadFinish call at the end of handleQuestData.
    mLoadFinisCallBack = recyclerView;
    mAdapter.setOnItemClickListener(defaultItemClickListener);
    mAdapter.setOnCommentListener(defaultCommentListener);
    mAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
    mAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
    mAdapter.setCanShowUninterested(false);
    setICommentFinishable(defaultCommentFinishable);
    recyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

      @Override
      public void loadMore() {
        requestData(false);
      }
    });
    // If removing items empties the list while related content is shown, the fragment switches to
    // recommendations from page 1 instead of showing an empty list.
    mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if (isShowCommentType) {
          if (mAdapter.getItemCount() == 0) {
            isShowCommentType = false;
            getRecommend(true);
          }
        }
      }
    });
    // Pull refresh is handled by the host fragment, which calls onRefresh on this page.
    setRefreshEnabled(false);
    mEmptyRelatedView.setOnClickListener(new View.OnClickListener() {

      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (Config.getInstance().getUserIsLogin()) {
          PublishEssayActivity.startActivity(getActivity(), null, 2, marketId);
        } else {
          Misc.goLoginScreen(getActivity());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    return rootView;
  }

  @Override
  protected int[] getRefreshChildren() {
    return new int[0];
  }

  @Override
  protected void onRefresh() {
    requestData(true);
  }

  private void requestData(boolean isRefresh) {
    // A refresh always restarts related content at page 1, even if recommendations were showing.
    // Load-more advances page only while hasMoreData is true: after a first page of 10 items it
    // asks for page 2, and if that returns 7 items, later load-more calls do nothing.
    if (isRefresh) {
      page = 1;
      isShowCommentType = true;
      getRelated(isRefresh);
    } else {
      if (hasMoreData) {
        page += 1;
        if (isShowCommentType) {
          getRelated(isRefresh);
        } else {
          getRecommend(isRefresh);
        }
      }
    }
  }

  private void getRelated(boolean isRefresh) {
    // The field type (hot or latest) is sent with the request; inside the callback, the parameter
    // of the same name is the result code.
    GetPriceRelateContentTask
        .execute(coin, type, page, offset,
            new OnTaskFinishedListener<GetPriceRelateContentTask.PriceRelateContentDao>() {

          @Override
          public void onTaskFinished(int type, String msg, GetPriceRelateContentTask.PriceRelateContentDao data) {
            // On failure, a null body or a detached fragment, the reply is dropped and the list
            // stays as it was.
            if (isAdded() && data != null && Result.isSuccess(type)) {
              // An empty related page, even on load-more, replaces the list with recommendations
              // from page 1.
              if (data.items == null || data.items.size() == 0) {
                isShowCommentType = false;
                getRecommend(true);
              } else {
                isShowCommentType = true;
                handleQuestData(data.curPage, isRefresh, data.items);
              }
            }
          }
        }, null);
  }

  private void getRecommend(final boolean isRefresh) {
    // Load-more calls arrive with page already advanced by requestData.
    if (isRefresh) {
      page = 1;
    }
    GetQuoteRecommendTask
        .execute(coin, String.valueOf(page), new OnTaskFinishedListener<GetQuoteRecommendTask.QuoteRecommendDao>() {

          @Override
          public void onTaskFinished(int type, String msg, GetQuoteRecommendTask.QuoteRecommendDao data) {
            if (isAdded() && data != null && Result.isSuccess(type)) {
              handleQuestData(data.cur_page, isRefresh, data.items);
            }
          }
        }, null);
  }

  //更新header布局
  private void updateHeaderView() {
    if (!isShowCommentType) {
      mLoadMoreWrapper.setHeaderView(mEmptyRelatedView);
    } else {
      mLoadMoreWrapper.setHeaderView(null);
    }
  }

  /**
   * The page parameter is the server's current page and overwrites the field. A refresh or a
   * server page of 1 replaces the list; on other pages, items already shown are removed by equals
   * against mSources before the rest are appended.
   */
  private void handleQuestData(int page, boolean isRefresh, List<SourceDao> items) {
    updateHeaderView();
    this.page = page;
    if (isRefresh || (!isRefresh && page == 1)) {
      updateSource(items);
      mAdapter.updateList(items);
    } else {
      if (items != null) {
        // Changes the list passed in, so the adapter receives only the new items.
        items.removeAll(mSources);
        mSources.addAll(items);
        mAdapter.addList(items);
      }
    }
    if (items != null && items.size() >= offset) {
      //继续加载
      hasMoreData = true;
    } else {
      hasMoreData = false;
    }

    // Notifies the wrapper so the header and footer change along with the items; the footer text
    // then shows whether more can load.
    mLoadMoreWrapper.notifyDataSetChanged();
    if (hasMoreData) {
      mFooterTv.setText(getResources().getString(R.string.refreshing_text));
    } else {
      mFooterTv.setText(getResources().getString(R.string.no_more_text));
    }
    mLoadFinisCallBack.loadFinish(null);
    setLoaded(true);
  }


  @Override
  public void otherEvent(RefreshEvent event) {
    // A follow change updates the shown items in place; an attention event, found in either type
    // field, reloads from page 1 when it asks for a refresh.
    if ("follow_status".equals(event.getEvent_type()) && event.getIsNeedRefresh()) {
      notifyUserFollowStatus(event.getFollowStatusDao());
    } else if ("attention".equals(event.getEvent_type()) || "attention"
        .equals(event.getOtherEventType())) {
      if (event.getIsNeedRefresh()) {
        onRefresh();
      }
    } else if ("remove_event".equals(event.getEvent_type())) {
    }
  }

  @Override
  protected String markTrackerValue() {
    return "PriceCommentListFragment";
  }

  @Override
  public boolean hasChildNodes() {
    return false;
  }

}
