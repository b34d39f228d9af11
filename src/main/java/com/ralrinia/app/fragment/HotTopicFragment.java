/*
 * Shows a paged list of tribe topic contents for one id and sort order (hot or latest), with
 * load-more, GIF playback control and a scroll-driven direction callback. newInstance stores the
 * id and order in the arguments, and onCreateContentView reads them. It then builds the
 * RecyclerView wrapped in a LoadMoreWrapper and registers with EventBus until onDestroyView.
 * loadData picks the page to request, and getData runs GetTribeTopicContentsListTask, merges or
 * replaces mList, updates the page counters that loadData checks next time and toggles the empty
 * view. After a refresh it starts the first GIF or scrolls back to the top, and visibility changes
 * pause or resume the GIF at the current index.
 */
package com.ralrinia.app.fragment;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.NewTribeContentAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.listener.RecyclerViewFloatingActionButtonListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.databinding.FragmentHotTopicBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeTopicContentsListTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGifUtils;
import com.ralrinia.app.util.KsiteContentCategory;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotTopicFragment extends TribeContentBaseFragment implements DirectionChangePoster {
    private FragmentHotTopicBinding binding;
    private LinearLayoutManager manager;
    public static final String HOT = "hot";
    public static final String LATEST = "latest";
    /**
     * Read from the order_type argument in onCreateContentView, which falls back to HOT when that
     * key is absent, and sent as the sort of each request.
     */
    private String sort = "";
    private String id_2 = "";

    private LoadFinishCallBack mLoadFinisCallBack;
    private NewTribeContentAdapter adapter;
    private List<SourceDao> mList = new ArrayList<>();
    private OnDirectionChangeListener directionListener;

    /**
     * The id goes under paramId and the sort under order_type; onCreateContentView reads both keys
     * back.
     */
    public static HotTopicFragment newInstance(String topicSort, String id_2) {
        HotTopicFragment hot = new HotTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramId", id_2);
        bundle.putString("order_type", topicSort);
        hot.setArguments(bundle);
        return hot;
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            BaseBundle arguments = getArguments();
            sort = arguments.getString("order_type", HOT);
            id_2 = arguments.getString("paramId");
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hot_topic, container, false);
        initRecycler();
        // The check keeps a repeated onCreateContentView from registering twice; onDestroyView
        // does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pull-to-refresh is turned off here; onRefresh still reloads page one whenever it is
        // called.
        setRefreshEnabled(false);
        return binding.getRoot();
    }

    private void initRecycler() {
        mLoadFinisCallBack = binding.recycler;
        manager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(manager);
        adapter = new NewTribeContentAdapter(getActivity(), binding.recycler);
        adapter.setNeedHideTopicTag(true);
        // The adapter is wrapped so the loading footer set below can be attached; the wrapper, not
        // the adapter, is what the RecyclerView shows and what getData notifies.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        setItemDecoration(binding.recycler, 8);
        binding.recycler.setHasFixedSize(true);
        binding.recycler.setOffset(10);
        binding.recycler.setAdapter(mLoadMoreWrapper);
        binding.recycler.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });

        //滚动停止后播放当前页面的gif动画
        binding.recycler.setOnCurrentLooperGifListener(new LoadRecyclerView.onCurrentLooperGifListener() {
            @Override
            public void currentLooperGif(int newIndex, int oldIndex) {
                // newIndex is checked against mSources so only an in-range SourceDao row gets play
                // and stop calls.
                if (mSources != null && newIndex < mSources.size()) {
                    if (mSources.get(newIndex) instanceof SourceDao) {
                        BKGifUtils.onScrollToControlGifPlay(binding.recycler, true, newIndex);
                        // Stops the GIF at the previous index, except that scrolling to index 0
                        // stops index 1 instead.
                        BKGifUtils.onScrollToControlGifPlay(binding.recycler, false, newIndex == 0 ? 1 : oldIndex);
                    }
                }
            }
        });

        setForwardScrollListener(binding.recycler);
        setRefreshAnimationEnabled(false);
        ((SimpleItemAnimator) binding.recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        //performance optimization
        binding.recycler.setOnPauseListenerParams(Glide.get(getActivity()), false, true);

        final View footerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer,
                (ViewGroup) binding.recycler, false);
        mFooterTv = ((TextView) footerLayout.findViewById(R.id.loading_text));
        mLoadMoreWrapper.setLoadMoreView(footerLayout);

        adapter.setOnItemClickListener(defaultItemClickListener);
        adapter.setOnItemMoreListener(defaultItemMoreClickListener);
        adapter.setOnCommentListener(defaultCommentListener);
        adapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);
    }

    private void loadData(boolean needLoadMore) {
        // Load-more stops once the last page is reached, while a mMaxPage of 0 means no page count
        // is known yet, so the request still goes out; for example mPage 3 with mMaxPage 3 returns
        // here, and mPage 1 with mMaxPage 0 requests page 2.
        if (needLoadMore && (mPage >= mMaxPage && mMaxPage > 0)) {
            return;
        }
        if (needLoadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        getData(needLoadMore);
    }

    private void getData(Boolean loadMore) {
        //热门：order_type=hot , 最新 ：order_type=latest
        GetTribeTopicContentsListTask.execute(id_2, sort, mRequestPage, mOffset, new OnTaskFinishedListener<GetTribeTopicContentsListTask.TribeTopicContentsDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetTribeTopicContentsListTask.TribeTopicContentsDao result) {
                if (!isAdded() || Result.isFail(code)) {
                    return;
                }
                if (result != null) {
                    // A full page (item count equal to mOffset) keeps the server's total page
                    // count, while a short or missing page pins mMaxPage to the current page so
                    // the next loadMore stops; for example with mOffset 10, seven items on page 2
                    // set both mPage and mMaxPage to 2.
                    if (result.items != null && result.items.size() == mOffset) {
                        mPage = result.cur_page;
                        mMaxPage = result.total_pages;
                    } else {
                        mMaxPage = mPage = result.cur_page;
                    }

                    // Load-more appends, and a refresh replaces the list with the result's own
                    // list, or with an empty list when the result has none.
                    if (loadMore) {
                        if (result.items != null) {
                            mList.addAll(result.items);
                        }
                    } else {
                        mList = result.items != null ? result.items : new ArrayList<SourceDao>();
                    }

                    // updateSource and the adapter get the same list before the wrapper is told to
                    // redraw, and only then is the empty view checked against the new count.
                    updateSource(mList);
                    adapter.updateList(mList);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mLoadFinisCallBack.loadFinish(null);
                    checkEmpty();
                    setLoaded(true);
                    //页面刷新后播放第一个gif
                    if (!loadMore) {
                        // A refresh acts only while the first visible position is 11 or less;
                        // farther down the list, nothing is replayed or scrolled.
                        if (binding.recycler != null && manager != null
                                && manager.findFirstVisibleItemPosition() <= 11) {
                            if (manager.findFirstVisibleItemPosition() == 0) {
                                //播放gif
                                if (mSources != null && mSources.size() > 0) {
                                    if (mSources.get(0) instanceof SourceDao) {
                                        // Deferred by 100 ms on the recycler's queue, so it runs
                                        // after the update notified above instead of in the same
                                        // pass.
                                        binding.recycler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BKGifUtils.onScrollToControlGifPlay(binding.recycler, true, 0);
                                            }
                                        }, 100);
                                    }
                                }
                            } else {
                                // When the list is scrolled but not far, a refresh scrolls back to
                                // row 0 and resets the current index, so later GIF control counts
                                // from the top.
                                binding.recycler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //滑动到第一条
                                        binding.recycler.smoothScrollToPosition(0);
                                        binding.recycler.setCurrentIndex(0);
                                    }
                                }, 100);

                            }
                        }
                    }
                }
            }
        }, null);
    }


    public void checkEmpty() {
        // The inner adapter's count is used, so rows that only the wrapper adds do not count as
        // content.
        if (adapter == null || adapter.getItemCount() == 0) {
            binding.emptyView.setType(TribeEmptyView.NO_RESULT, null);
            binding.emptyScroll.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
        } else {
            binding.emptyScroll.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.layout.fragment_hot_topic};
    }

    @Override
    protected void onRefresh() {
        loadData(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the guarded register in onCreateContentView, so events stop reaching the
        // fragment once its view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void otherEvent(RefreshEvent refreshEvent) {
        // A square event that asks for a refresh and carries a TribeStatusDao updates the
        // recommended tribe list; the type is matched against both event_type and otherEventType.
        if ("square".equals(refreshEvent.getEvent_type()) || "square".equals(refreshEvent.getOtherEventType())) {
            if (refreshEvent.getIsNeedRefresh()) {
                Object object = refreshEvent.getObject();
                if (object instanceof TribeStatusDao) {
                    notifyRecommendTribeList((TribeStatusDao) object);
                }
            }
        } else if ("follow_status".equals(refreshEvent.getEvent_type()) && refreshEvent.getIsNeedRefresh()) {
            // follow_status is matched on event_type only and passes the event's follow status on
            // unchanged.
            notifyUserFollowStatus(refreshEvent.getFollowStatusDao());
        } else if ("attention".equals(refreshEvent.getOtherEventType()) || "attention".equals(refreshEvent.getEvent_type())) {
            if (refreshEvent.getIsNeedRefresh()) {
                //刷新页面的时候执行
                if (KsiteContentCategory.LATEST.typeEquals(mType) || KsiteContentCategory.RECOMMEND.typeEquals(mType)) {
                    setLoaded(false);
                }
            }
        }
    }

    @Override
    public void setOnDirectionChangeListener(OnDirectionChangeListener listener) {
        // Can be set at any time, since the scroll callbacks read this field when they fire and
        // skip it while it is null.
        this.directionListener = listener;
    }


    private void setForwardScrollListener(RecyclerView recyclerView) {
        // The floating-button listener's hide maps to direction(false) and its show to
        // direction(true).
        recyclerView.addOnScrollListener(new RecyclerViewFloatingActionButtonListener(new RecyclerViewFloatingActionButtonListener.HideAndShowListener() {
            @Override
            public void hide() {
                if (directionListener != null) {
                    directionListener.direction(false);
                }
            }

            @Override
            public void show() {
                if (directionListener != null) {
                    directionListener.direction(true);
                }
            }
        }));
    }

    @Override
    protected String markTrackerValue() {
        return "HotTopicFragment";
    }

    /**
     * 切换页面的时候播放gif动画
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeFromFragmentManager) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeFromFragmentManager);
        // GIF control runs only while the list is shown; when checkEmpty has hidden it, nothing is
        // paused or resumed, and the current index must fall inside mSources and point at a
        // SourceDao.
        if (binding.recycler != null && binding.recycler.getVisibility() != View.GONE) {
            int currentIndex = binding.recycler.getCurrentIndex();
            if (mSources != null && currentIndex < mSources.size()) {
                if (mSources.get(currentIndex) instanceof SourceDao) {
                    BKGifUtils.onResumeControlGifPlay(binding.recycler, isVisibleToUser, currentIndex);
                }
            }
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
