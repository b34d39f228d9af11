/*
 * Shows one strategy ranking list in a RecyclerView. getInstance packs a category entity and the
 * parent key into the arguments. onCreateView reads the entity's url and sensor key, sets up the
 * list and fetches data through GetHomeStrategyRankTask, and refresh repeats that fetch. Only the
 * first returned item's list is displayed. Tapping a row sends a logged-out user to the login
 * screen; a logged-in user gets the row's url opened in NewWebViewActivity and a Home_MarketClick
 * event is sent.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.StrategyRankAdapter;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeQuoteListTask;
import com.ralrinia.app.protocol.btckan.GetHomeStrategyRankTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyRankDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class HomeStrategyRankFragment extends BaseFragment implements IRefreshable{

    /**
     * Kept across view recreation so that the same inflated layout can be reused.
     */
    View rootView;
    private RecyclerView mRv;
    private StrategyRankAdapter mAdapter;
    private List<StrategyRankDao> mList = new ArrayList<>();
    private String mUrl;
    private String mKey;
    private String mDataType;
    private String mPageType;
    private String mParentKey;
    private View mPlaceHolder;
    private String mSensorKey;

    public static HomeStrategyRankFragment getInstance(GetHomeQuoteListTask.QuoteListEntity entity, String parentKey) {
        HomeStrategyRankFragment f = new HomeStrategyRankFragment();
        Bundle args = new Bundle();
        args.putSerializable(HomeQuoteListFragment.DATA, entity);
        args.putString(HomeQuoteListFragment.KEY, parentKey);
        f.setArguments(args);
        return f;
    }

    @Override
    protected String markTrackerValue() {
        return "HomeStrategyRankFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because && binds tighter than ||, the layout is re-inflated when there is no view, when
        // a stored theme tag differs from the current theme, or when the view belongs to another
        // context.
        if (rootView == null || rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag() || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_strategy_recommend, container, false);
            // The tag records the theme the view was built with, for the comparison on the next
            // onCreateView.
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }

        mRv = (RecyclerView) rootView.findViewById(R.id.rv);
        mPlaceHolder = rootView.findViewById(R.id.placeholder);
        if (getArguments() != null) {
            // getInstance always stores an entity under DATA, so it is read without a null check.
            GetHomeQuoteListTask.QuoteListEntity entity = (GetHomeQuoteListTask.QuoteListEntity) getArguments().getSerializable(HomeQuoteListFragment.DATA);
            mPageType = entity.getPageType();
            mDataType = entity.getDataType();
            mUrl = entity.getUrl();
            mSensorKey = entity.getSensorKey();
            mParentKey = getArguments().getString(HomeQuoteListFragment.KEY);
        }

        initView();
        getData();
        return rootView;
    }

    private void initView() {
        mRv.setHasFixedSize(true);
        // Turning off change animations stops updated rows from cross-fading when the list is
        // replaced.
        if(mRv.getItemAnimator() != null){
            ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new StrategyRankAdapter(getActivity());
        mRv.setAdapter(mAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default));
        decoration.setMarginLeft(Misc.dpToPx(65));
        decoration.setMarginRight(Misc.dpToPx(15));
        // A reused rootView keeps its RecyclerView, so the divider is added only when none exists;
        // otherwise dividers would stack on each onCreateView.
        if (mRv.getItemDecorationCount() == 0) {
            mRv.addItemDecoration(decoration);
        }
        mAdapter.setOnItemClickListener(new StrategyRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!Config.getInstance().getUserIsLogin()){
                    Misc.goLoginScreen(getActivity());
                }else{
                    // mList is the list last handed to updateList, so the clicked position is read
                    // against the same data the adapter shows.
                    StrategyRankDao dao = mList.get(position);
                    if(dao != null && !Misc.isEmptyOrNull(dao.getUrl())){
                        NewWebViewActivity.startActivity(getActivity(), dao.getUrl(), true);
                        //神策埋点
                        BKSensorsManager.sendEvent("Home_MarketClick"
                                , BKSensorsManager.getMarkerString("list", mSensorKey)
                                , BKSensorsManager.getMarkerString("market_previous", "homepage")
                                , BKSensorsManager.getMarkerString("coin", dao.getInfo() == null ? "" : dao.getInfo().getType()));
                    }
                }
            }
        });
        // The placeholder is 1px wide and as tall as the screen minus 184dp and the status bar.
        // For example, a 2000px screen at density 3 with a 60px status bar gives 2000 - 552 - 60 =
        // 1388px.
        Misc.setViewLayoutParams(mPlaceHolder, 1, (int) (BtckanApplication.mScreenHeight - BtckanApplication.mScreenDensity * 184 - Misc.getStatusBarHeight(getActivity())));
    }

    @Override
    public void refresh() {
        getData();
    }

    /**
     * Does nothing without a url. A failed fetch shows a toast and keeps the current rows, because
     * there is no cache fallback here.
     */
    private void getData() {
        if (Misc.isEmptyOrNull(mUrl)) return;
        GetHomeStrategyRankTask.execute(mUrl, new OnTaskFinishedListener<GetHomeStrategyRankTask.HomeStrategyRankDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMsg, GetHomeStrategyRankTask.HomeStrategyRankDao result) {
                if(!HomeStrategyRankFragment.this.isAdded())return;
                if(Result.isFail(resultCode)){
                    Misc.showToast(getActivity(), resultMsg);
                    return;
                }

                // Only the first item's list is used; an empty or missing first item leaves the
                // current rows unchanged.
                if(result == null || result.getItems() == null || result.getItems().size() ==0 || result.getItems().get(0) == null)return;
                mList = result.getItems().get(0).getList();
                mAdapter.updateList(mList);
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
