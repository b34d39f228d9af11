/*
 * Shows a home-page list of recommended strategies fetched from a URL. getInstance packs a
 * quote-list entity and a parent key into the arguments, and onCreateView unpacks them.
 * onCreateView then sets up the RecyclerView through initView and calls getData, which runs
 * GetHomeStrategyRecommendTask and hands the first result item's AI list to the adapter. That
 * list, held in mList, is also read by the item click handler, which opens the item's URL in a web
 * view and sends an analytics event. refresh repeats the same fetch.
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
import com.ralrinia.app.adapter.StrategyRecommendAdapter;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeQuoteListTask;
import com.ralrinia.app.protocol.btckan.GetHomeStrategyRecommendTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class HomeStrategyRecommendFragment extends BaseFragment implements IRefreshable {

    /**
     * Replaced by the fetched AI list in getData; the click handler indexes it by adapter
     * position, so it has to be the same list last given to the adapter.
     */
    private List<SelectedStrategyDao> mList = new ArrayList<>();

    private StrategyRecommendAdapter mAdapter;

    private RecyclerView mRv;

    private String mKey;
    private String mPageType;
    private String mDataType;
    private String mUrl;
    private String mSensorKey;
    private String mParentKey;

    private View mPlaceHolder;


    View rootView;

    /**
     * The entity goes in as a Serializable under HomeQuoteListFragment's DATA name and the key as
     * a String under its KEY name; onCreateView reads both back.
     */
    public static HomeStrategyRecommendFragment getInstance(GetHomeQuoteListTask.QuoteListEntity entity, String key) {
        HomeStrategyRecommendFragment fragment = new HomeStrategyRecommendFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(HomeQuoteListFragment.DATA, entity);
        arg.putString(HomeQuoteListFragment.KEY, key);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        return "HomeStrategyRecommendFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached root view is reused across view recreations unless it was never built, was
        // tagged with a theme other than the current one, or belongs to another context; the tag
        // records the theme it was inflated under.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != ((Integer) rootView.getTag()).intValue()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_strategy_recommend, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }

        mRv = (RecyclerView) rootView.findViewById(R.id.rv);
        mPlaceHolder = rootView.findViewById(R.id.placeholder);

        // With no arguments these fields stay null, so getData returns at once without a request.
        if (getArguments() != null) {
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

        // Turning off change animations stops the cross-fade RecyclerView plays on changed items
        // when updateList rebinds them.
        if (mRv.getItemAnimator() != null) {
            ((SimpleItemAnimator)mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new StrategyRecommendAdapter(getActivity());

        mRv.setAdapter(mAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15));
        // The root view, and with it this RecyclerView, can be reused, so the divider is added
        // only when none exists yet; otherwise each onCreateView would stack another one.
        if (mRv.getItemDecorationCount() == 0) {
            mRv.addItemDecoration(divider);
        }

        mAdapter.setOnItemClickListener(new StrategyRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Logged-out users are sent to login, and the item is not opened.
                if(!Config.getInstance().getUserIsLogin()){
                    Misc.goLoginScreen(getActivity());
                    return;
                }



                SelectedStrategyDao selectedStrategyDao = mList.get(position);
                // Items with no URL do nothing, and no analytics event is sent for them.
                if ((selectedStrategyDao == null) || Misc.isEmptyOrNull(selectedStrategyDao.getUrl())) {
                    return;
                }

                NewWebViewActivity.startActivity(getActivity(), selectedStrategyDao.getUrl(), true);


                // The coin field falls back to an empty string when the item has no info.
                BKSensorsManager.sendEvent(
                        "Home_MarketClick",
                        BKSensorsManager.getMarkerString("list", mSensorKey),
                        BKSensorsManager.getMarkerString("market_previous", "homepage"),
                        BKSensorsManager.getMarkerString("coin", selectedStrategyDao.getInfo() == null ? "" : selectedStrategyDao.getInfo().getType()));

            }
        });

        // Sizes the placeholder to the screen height minus 184 dp and the status bar; for example
        // a 1920 px screen at density 3 with a 72 px status bar gives 1920 - 552 - 72 = 1296 px.
        Misc.setViewLayoutParams(mPlaceHolder, 1, (int) (BtckanApplication.mScreenHeight - 184 * BtckanApplication.mScreenDensity - Misc.getStatusBarHeight(getActivity())));
    }

    private void getData() {
        if (Misc.isEmptyOrNull(mUrl)) {
            return;
        }

        GetHomeStrategyRecommendTask.execute(mUrl, new OnTaskFinishedListener<GetHomeStrategyRecommendTask.HomeStrategyRecommendDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetHomeStrategyRecommendTask.HomeStrategyRecommendDao result) {

                // The task reports back asynchronously, so a result arriving after the fragment is
                // detached is dropped before getActivity or the adapter is used.
                if (!isAdded()) {
                    return;
                }

                if (Result.isFail(code)) {
                    Misc.showToast(getActivity(), message);
                    return;
                }

                // A missing or empty result leaves the current list and adapter as they were.
                if ((result == null) || (result.getItems() == null) || (result.getItems().size() == 0) || (result.getItems().get(0) == null)) {
                    return;
                }

                // Only the first item is read, cast to HomeStrategyRecommendEntity.
                mList = ((GetHomeStrategyRecommendTask.HomeStrategyRecommendEntity) result.getItems().get(0)).getAiList();
                mAdapter.updateList(mList);
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeFromFragmentManager) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeFromFragmentManager);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refresh() {
        // Runs the same fetch again; the new list replaces the old one rather than being appended.
        getData();
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
