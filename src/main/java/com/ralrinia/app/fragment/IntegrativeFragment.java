/*
 * Shows a ranking ListView whose header holds a three-column grid of index items and an up/down
 * count bar with two toggle icons. onCreateContentView binds the views, attaches both adapters and
 * fills them from cached JSON strings before any network call. It then wires the listeners, colors
 * the icons and sets a refresh interval. onResume calls onRefresh, which fetches the integrated
 * info (index items plus up/down counts) and the market rank for the current rankType. Tapping the
 * toggle layout flips rankType and reloads the rank, and tapping an item in either list opens
 * QuotesDetailActivity with that item's id.
 */
package com.ralrinia.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ExponentAdapter;
import com.ralrinia.app.adapter.UpAndDownListAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.ProgressBarView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetIntegratedInfoTask;
import com.ralrinia.app.protocol.btckan.GetIntegratedInfoTask.IndexDao;
import com.ralrinia.app.protocol.btckan.GetMarketRankListTask;
import com.ralrinia.app.protocol.btckan.GetMarketRankListTask.MarketRankListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

import java.util.List;

public class IntegrativeFragment extends RefreshableFragment{


    /**
     * Starts at 2, so the first cache read uses the "_Down" key and the down icon is highlighted;
     * only switchRankType changes it afterwards, and loadMarketRank passes it straight to the
     * task.
     */
    private int rankType=2;//1 表示涨幅榜，2表示跌幅榜
    private UpAndDownListAdapter upAndDownAdapter;
    private ExponentAdapter exponentAdapter;

    /**
     * Every lookup goes through headerView rather than the fragment root, so this must run after
     * the header is inflated; it must also run before setupListeners, which needs exponentAdapter
     * to exist.
     */
    private void bindViews() {
        exponentRecycler = (RecyclerView) headerView.findViewById(R.id.exponent_rv);
        changeUpDownLayout = (LinearLayout) headerView.findViewById(R.id.change_up_down);
        proportionBar = (ProgressBarView) headerView.findViewById(R.id.proportion);
        upAmountView = (TextView) headerView.findViewById(R.id.up_amount);
        downAmountView = (TextView) headerView.findViewById(R.id.down_amount);
        upIconView = (com.joanzapata.iconify.widget.IconTextView) headerView.findViewById(R.id.up_icon);
        downIconView = (com.joanzapata.iconify.widget.IconTextView) headerView.findViewById(R.id.down_icon);

        exponentLayoutManager = new GridLayoutManager(getActivity(),3);
        spareLayoutManager = new GridLayoutManager(getActivity(),3);
        exponentRecycler.setLayoutManager(exponentLayoutManager );

        exponentAdapter=new ExponentAdapter(getActivity());
        exponentRecycler.setAdapter( exponentAdapter);
        exponentRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setupListeners() {
        exponentAdapter.setOnItemClickListener(new ExponentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v,int position) {
                // indexItems stays null until cached or fetched data arrives, and the bounds check
                // keeps a tap on a stale cell from reading past the list.
                if (indexItems == null || indexItems.size() == 0) return;
                if (position < indexItems.size()) {

                    QuotesDetailActivity.startActivity(getActivity(), indexItems.get(position).getId());
                }
            }
        });

        changeUpDownLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {


                // The type is switched first so that loadMarketRank sends the new value rather
                // than the old one.
                switchRankType();
                loadMarketRank(true);

            }
        });

        rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added with addHeaderView, so adapter rows are
                // shifted by one: tapping the first ticker gives position 1 and reads getItem(0).
                if (position <= 0) {
                    return;
                }

                MarketRankListDao.TickerBean t = (MarketRankListDao.TickerBean) upAndDownAdapter.getItem(position - 1);
                if (t == null) {
                    return;
                }



                QuotesDetailActivity.startActivity(getActivity(), t.getId());
            }
        });
    }

    @Override
    protected String markTrackerValue() {
        return "IntegrativeFragment";
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.content_sc};
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    public boolean allowsPullRefresh() {
        // Its result is passed to setRefreshEnabled in onCreateContentView, so pull-to-refresh is
        // switched off for this screen.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which nulls rankList once the view hierarchy is
        // gone.
        ButterKnife.unbind(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground starts fresh network requests for both the index info and
        // the rank list.
        onRefresh();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integrative, container, false);
        setRefreshEnabled(allowsPullRefresh());
        // Binding must come before addHeaderView and setAdapter below, because it is what assigns
        // rankList.
        ButterKnife.bind(this, view);
        headerView = inflater.inflate(R.layout.header_integrative_listview, null);
        bindViews();

        upAndDownAdapter=new UpAndDownListAdapter(getActivity());
        // The header is added before the adapter is set, the order older ListView implementations
        // require.
        rankList.addHeaderView(headerView);
        rankList.setAdapter(upAndDownAdapter);
        // The cached JSON is shown at once so the screen is not empty while the network loads; a
        // parse failure is only printed, so the view is still built. Counts are updated only when
        // getMain is non-null.
        try {
            String  result = CacheManager.getInstance().getString("GetIntegratedInfoTask");
            if (!UiUtils.isEmpty(result)) {
                IndexDao  dao = new Gson().fromJson(result, IndexDao.class);
                if(dao!=null){
                    if(dao.getMain()!=null){
                        indexItems = dao.getMain();
                        exponentAdapter.updateList(indexItems);

                        updateCounts(dao.getCollection());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The cache key follows rankType: with the default value 2 it reads
            // "GetMarketRankListTask_Down", with 1 "GetMarketRankListTask_Up".
            String rankCahcheName=rankType==2?"GetMarketRankListTask_Down":"GetMarketRankListTask_Up";
            String rankCahce = CacheManager.getInstance().getString(rankCahcheName);
            if (!UiUtils.isEmpty(rankCahce)) {
                MarketRankListDao rankDao = new Gson().fromJson(rankCahce,MarketRankListDao.class );
                if(rankDao!=null&& rankDao.list!=null){

                    upAndDownAdapter.update(rankDao.list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        exponentRecycler.setFocusable(false);
        rankList.setFocusable(false);

        setupListeners();

        refreshTabColors();
        // 60000 ms, that is one minute.
        setCustomRefreshInterval(60000);
        return view;
    }


    //当前显示大盘指数列表
    private List<GetIntegratedInfoTask.IndexDao.MainBean> indexItems;

    private LinearLayout changeUpDownLayout;
    private ProgressBarView proportionBar;
    private TextView upAmountView;
    private TextView downAmountView;
    private com.joanzapata.iconify.widget.IconTextView upIconView;
    private com.joanzapata.iconify.widget.IconTextView downIconView;

    @Bind(R.id.rank_list)
    ListView rankList;
    private View headerView;

    /**
     * Paints the icon for the current rankType blue and the other in the theme's text_secondary
     * color; any value other than 1 is treated like 2.
     */
    private void refreshTabColors() {
        switch (rankType){
            case 1:
                upIconView.setTextColor(getResources().getColor(R.color.blue));
                downIconView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
                break;
            case 2:
                downIconView.setTextColor(getResources().getColor(R.color.blue));
                upIconView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
                break;
            default:
                downIconView.setTextColor(getResources().getColor(R.color.blue));
                upIconView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
                break;
        }
    }

    /**
     * Toggles 1 to 2 and 2 to 1, and resets any other value to 2, repainting the icons the same
     * way refreshTabColors would for the new value.
     */
    private void switchRankType() {
        switch (rankType){
            case 1://当前是涨幅榜单
                rankType=2;
                downIconView.setTextColor(getResources().getColor(R.color.blue));
                upIconView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
                break;
            case 2://当前是跌幅榜单
                rankType=1;
                upIconView.setTextColor(getResources().getColor(R.color.blue));
                downIconView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
                break;
            default:
                rankType=2;
                downIconView.setTextColor(getResources().getColor(R.color.blue));
                upIconView.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
                break;
        }

    }

    /**
     * On failure or a null result the adapter keeps its previous rows and no message is shown,
     * unlike onRefresh.
     */
    private void loadMarketRank(boolean b) {
        UiUtils.showLoading(getActivity(), false);
        if (b) getContext();

        GetMarketRankListTask.execute(rankType, new OnTaskFinishedListener<MarketRankListDao>() {
            @Override
            public void onTaskFinished(int status, String msg, MarketRankListDao dao) {
                // The callback may arrive after the fragment has been detached, when touching the
                // adapter or context is no longer valid.
                if (!isAdded()) return;

                if (dao == null) return;
                if (Result.isSuccess(status)) {

                    upAndDownAdapter.update(dao.list);

                }
            }
        }, null);
    }

    private RecyclerView exponentRecycler;
    private RecyclerView.LayoutManager exponentLayoutManager, spareLayoutManager;

    //刷新数据
    @Override
    protected void onRefresh() {
        // The info request and loadMarketRank below start one after the other without waiting, so
        // their callbacks can arrive in either order.
        GetIntegratedInfoTask.execute(new OnTaskFinishedListener<IndexDao>() {
            @Override
            public void onTaskFinished(int status, String msg, IndexDao dao) {
                if (!isAdded()) return;

                // Stopped before the status check so the indicator ends on both success and
                // failure.
                stopRefreshing();

                // On failure the server message is toasted and the grid and counts keep their
                // earlier values.
                if (Result.isFail(status)) {
                    UiUtils.showToast(getActivity(), msg);
                    return;
                }

                if (dao == null) return;
                indexItems = dao.getMain();
                exponentAdapter.updateList(indexItems);
                updateCounts(dao.getCollection());
            }
        }, null);

        loadMarketRank(false);
    }


    /**
     * A null collection gives up = down = 0 and sets the middle argument to 1, so the bar receives
     * (0, 1, 0); a collection with up 5 and down 3 gives (5, 0, 3).
     */
    private void updateCounts(GetIntegratedInfoTask.IndexDao.CountCollection collection) {

        int up = 0;
        int down =0 ;
        boolean isUpEqualsDown = false;

        if(collection!=null){
            up=collection.getUp();
            down= collection.getDown();

        }else{
            isUpEqualsDown=true;
        }
        proportionBar.setProportion(up, isUpEqualsDown ? 1 : 0, down);
        upAmountView.setText("" + up);
        downAmountView.setText("" + down);
        // With a configured fall color of chart_red, the up count is drawn green and the down
        // count red; any other fall color swaps them, so up is red and down is green.
        if(Config.getInstance().getFallColor()== getContext().getResources().getColor(R.color.chart_red)){
            upAmountView.setTextColor(getContext().getResources().getColor(R.color.chart_green));
        downAmountView.setTextColor(getContext().getResources().getColor(R.color.chart_red));
        }else{
            upAmountView.setTextColor(getContext().getResources().getColor(R.color.chart_red));
            downAmountView.setTextColor(getContext().getResources().getColor(R.color.chart_green));

        }
    }



    /**
     * Made visible first so the animated height is laid out; the height grows from 0 to 300 dp
     * over 1000 ms while the arrow rotates from 180 to 0 degrees.
     */
    private void expandView(View view, View arrowno) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = createHeightAnimator(view, 0, UiUtils.dp2px(300f));
        valueAnimator.setDuration(1000);
        valueAnimator.start();
        rotateView( arrowno, 180f, 0f);
    }


    /**
     * Shrinks from the current height to 0 with the animator's default duration, and only at the
     * end sets GONE so the view stops taking space; the arrow turns from 0 to 180 degrees.
     */
    private void collapseView(final View view, View arrowView) {
        ValueAnimator valueAnimator = createHeightAnimator(view, view.getHeight(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();

        rotateView(arrowView, 0f, 180f);
    }

    /**
     * Each frame writes the animated int into layoutParams.height and reapplies the params, which
     * triggers a new layout; the view must already have layout params for this to work.
     */
    private ValueAnimator createHeightAnimator(final View view, int startValue, int endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    /**
     * Rotates about the view's center (0.5 of its own width and height) for 500 ms, and fillAfter
     * keeps the final angle once the animation ends.
     */
    public void rotateView(View view, float fromDegrees, float toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(rotateAnimation);
    }

    /**
     * Adds the same pixel inset on all four sides of each item, so neighbours end up 2 × spacing
     * apart: with spacing 8, that is 16 px between items and 8 px at the edges.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.right = spacing;
        }
    }

}
