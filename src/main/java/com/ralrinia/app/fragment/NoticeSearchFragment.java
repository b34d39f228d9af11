/*
 * Searches notices for a keyword supplied through ISearchable and shows paged results. setKeyWord
 * stores the keyword, clears the list and scrolls to the top, then calls onRefresh only if the
 * fragment is visible; onRefresh resets the beforeID cursor and calls loadData, which logs a
 * search event and starts a SearchAnnounceTask. Each request takes a sequence number and only the
 * newest response changes the list. Scrolling to the end calls loadMore, which asks for the page
 * after the cursor unless a request is running.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.NoticeFragmentAdapter;
import com.ralrinia.app.databinding.FragmentNoticeSearchBinding;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAllNoticeTask;
import com.ralrinia.app.protocol.btckan.SearchAnnounceTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.customview.TribeEmptyView;

import java.util.ArrayList;

public class NoticeSearchFragment extends BaseLazyLoadFragment implements ISearchable {
    private FragmentNoticeSearchBinding binding;
    private View rootView;
    /**
     * Paging cursor: empty or null marks a first page that replaces results; otherwise it holds
     * the last id returned.
     */
    private String beforeID;
    private NoticeFragmentAdapter noticeFragmentAdapter;
    private boolean isloading;
    private String keywords;
    /**
     * Set by doSearch and cleared by setKeyWord; read back through isSearched.
     */
    private boolean isSearched;
    private LinearLayoutManager linearLayoutManager;
    private TextView mFooter;
    private boolean canLoadMore = true;
    /**
     * Counter bumped per request; a callback whose number is no longer the latest is ignored.
     */
    private int requestSeq;

    public static NoticeSearchFragment newInstance() {
        NoticeSearchFragment fragment = new NoticeSearchFragment();
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != ((Integer) rootView.getTag()).intValue())) {
            // Rebuilt only on first creation or when the theme int in the root view's tag no
            // longer matches the current theme.
            binding = FragmentNoticeSearchBinding.inflate(inflater);
            noticeFragmentAdapter = new NoticeFragmentAdapter(getActivity());
            binding.recyclerView.setAdapter(noticeFragmentAdapter);
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (canLoadMore) {
                            // Fires once the last item is on screen, e.g. 4 visible children from
                            // position 10 of 14; lists of zero or one item never page.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount && totalItemCount > 1) {
                                mFooter.setVisibility(View.VISIBLE);
                                mFooter.setText(getString(R.string.news_loading));
                                loadMore();
                            }
                        }
                    }
                }
            });
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.notice_list_loading_footer, null);
            mFooter = (TextView) footer.findViewById(R.id.text_footer);
            mFooter.setVisibility(View.GONE);
            noticeFragmentAdapter.setFooter(footer);
            noticeFragmentAdapter.setItemClickListenner(new NoticeFragmentAdapter.ItemClickListenner() {
                @Override
                public void itemClickListenner(int location) {
                    // Marks the notice as read before opening it; notifyDataSetChanged redraws
                    // rows and also runs the empty-view observer below.
                    Config.getInstance().saveReadedNoticeId(noticeFragmentAdapter.getmList().get(location).getId());
                    noticeFragmentAdapter.notifyDataSetChanged();
                    String url = noticeFragmentAdapter.getmList().get(location).getSource_url();
                    if (!Misc.isEmptyOrNull(url)) {
                        NewWebViewActivity.startActivity(getActivity(), "", url, null, null, false, true);
                    }
                }
            });
            rootView = binding.getRoot();
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            binding.noData.setImageType(TribeEmptyView.NO_SEARCH_RESULT);
            // Toggles list and empty view on full change notifications only.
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
            setRefreshAnimationEnabled(false);
            // Neither list nor empty view shows until the first search response arrives.
            showNothing();
        }
        return rootView;
    }

    private void showNothing() {
        binding.recyclerView.setVisibility(View.GONE);
        binding.noData.setVisibility(View.GONE);
    }

    public void loadMore() {
        if (isloading) {
            return;
        }
        loadData();
    }

    public void loadData() {
        isloading = true;
        String searchEvent = BkTrackerKeyHelper.SEARCH;
        GoogleAnalystics.sendEvent(searchEvent, searchEvent, keywords);
        // Example: keyword A sends seq 1, keyword B sends seq 2; if A's reply comes back last, it
        // is dropped.
        final int seq = ++requestSeq;
        SearchAnnounceTask.execute(keywords,beforeID, new OnTaskFinishedListener<GetAllNoticeTask.Notice>() {
            @Override
            public void onTaskFinished(int code, String msg, GetAllNoticeTask.Notice result) {
                // Stale replies return before clearing isloading, so the flag stays set for the
                // newer request still running.
                if (seq != requestSeq) return;
                stopRefreshing();
                isloading = false;
                if (!isAdded()) return;
                if (result == null || Result.isFail(code)) {
                    Misc.showToast(getActivity(), msg);
                    return;
                }
                if (result.getList() == null || result.getList().size() == 0) {
                    if (Misc.isEmptyOrNull(beforeID)) {
                        // An empty first page clears the list, and the observer then shows the
                        // no-result view.
                        noticeFragmentAdapter.refresh(new ArrayList<GetAllNoticeTask.Notice.ListBean>());
                    } else {
                        // An empty later page ends paging for this keyword until the next refresh.
                        canLoadMore = false;
                        mFooter.setText(getString(R.string.no_more_text));
                    }
                } else {
                    setLoaded(true);
                    // The current keyword is passed to the adapter along with the results.
                    noticeFragmentAdapter.setSearchKey(keywords);
                    if (Misc.isEmptyOrNull(beforeID)) {
                        noticeFragmentAdapter.refresh(result.getList());
                    } else {
                        noticeFragmentAdapter.addRefresh(result.getList());
                    }
                    // Moves the cursor past the last result so loadMore continues from there.
                    beforeID = result.getLastId();
                }
            }
        }, null);
    }


    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onRefresh() {
        // Starts the search over from the first page with paging re-enabled.
        beforeID = "";
        canLoadMore = true;
        loadData();
    }

    @Override
    protected String markTrackerValue() {
        return "NoticeSearchFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public void doSearch() {
        // Only records that a search was requested; requests come from setKeyWord or refresh.
        isSearched = true;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void setKeyWord(String keywords) {
        this.keywords = keywords;
        // A new keyword clears the searched flag and the loaded flag and empties current results
        // before any request.
        isSearched = false;
        setLoaded(false);
        if (binding != null) {
            binding.recyclerView.scrollToPosition(0);
        }
        if (noticeFragmentAdapter != null) {
            noticeFragmentAdapter.clearAll();
        }
        // When not visible, nothing is requested now.
        if (isVisibleToUser()) {
            onRefresh();
        }
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }
}
