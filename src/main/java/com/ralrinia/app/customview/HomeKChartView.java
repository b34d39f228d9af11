/*
 * Shows a compact chart card for the first coin of a home-screen chart feed: logo, title,
 * subtitle, return text and a small chart. Data arrives through one of three paths, and each path
 * that has coin data ends in refreshChartView. These are a response passed to loadData(url, ...),
 * the local cache keyed by url, and a network request for url. A skeleton placeholder covers the
 * card until the first non-empty coin list is drawn.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.chart.SimpleKChartView;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeChartTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class HomeKChartView extends FrameLayout implements HomeLoadListener {
    private ViewSkeletonScreen mSkeletonScreen;
    private ImageView mIcon;
    private TextView mSymbol;
    private TextView mAverageTime;
    private TextView mRatio;
    private SimpleKChartView mChartView;
    private String url ;
    private Fragment fragment ;
    private long interval ;
    private String type ;

    public HomeKChartView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public HomeKChartView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HomeKChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.home_k_chart_view, null,false);
        addView(view);
        mIcon = view.findViewById(R.id.icon);
        mSymbol = view.findViewById(R.id.symbol);
        mAverageTime = view.findViewById(R.id.average_time);
        mRatio = view.findViewById(R.id.ratio);
        mChartView = view.findViewById(R.id.chart_view);

        mSkeletonScreen = Skeleton.bind(view)
            .load(R.layout.skeleton_home_k_chart_view)
            .duration(1500)
            .angle(0)
            .show();
    }

    @Override
    public void loadData() {
        // Cached data is drawn first for a fast display, then a request refreshes it; when nothing
        // is cached, getCacheData also starts a request of its own.
        getCacheData();
        getData();
    }

    @Override
    public void loadData(String url, String response, Fragment fragment, String type, int interval) {
        this.url = url;
        this.fragment = fragment ;
        this.type = type ;
        // Converts seconds to milliseconds: 60 becomes 60000.
        this.interval =  interval * 1000L;
        // A supplied response takes the place of both the cache and the network; JSON that fails
        // to parse is only logged, and the skeleton stays.
        if(!Misc.isEmptyOrNull(response)){
            try {
                GetHomeChartTask.HomeChartDao homeChart = new Gson().fromJson(response, GetHomeChartTask.HomeChartDao.class);
                refreshChartView(homeChart);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return;
        }
        loadData();
    }

    private void getData() {
        GetHomeChartTask.execute(url, new OnTaskFinishedListener<GetHomeChartTask.HomeChartDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetHomeChartTask.HomeChartDao content) {
                // Failed calls and bodies without a coin list are ignored, leaving whatever is
                // already shown.
                if (Result.isSuccess(code)) {
                    if (content == null || content.getCoins() == null) {
                        return;
                    }
                    HomeKChartView.this.refreshChartView(content);
                }
            }
        });
    }

    public void getCacheData(){
        // Nothing happens while url is unset. Malformed cached JSON clears the whole cache store.
        if (!TextUtils.isEmpty(url)) {
            try {
                String response = BKTribeCacheDBManager.getInstance().getData(url);
                // An empty cache entry triggers the network request directly.
                if(Misc.isEmptyOrNull(response)) {
                    getData();
                }
                else{
                    GetHomeChartTask.HomeChartDao homeChart = new Gson().fromJson(response, GetHomeChartTask.HomeChartDao.class);
                    if (homeChart != null) {
                        refreshChartView(homeChart);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }

    }
    public void refreshChartView(GetHomeChartTask.HomeChartDao homeChart)
    {
        // An empty or missing coin list leaves the view untouched, skeleton included; only the
        // first coin is drawn.
        if (homeChart.getCoins() != null && homeChart.getCoins().size() > 0) {
            mSkeletonScreen.hide();
            GetHomeChartTask.ChartDao coinDao = homeChart.getCoins().get(0);
            // Glide is called only for a context it can use, while the text fields are set either
            // way.
            if(Misc.isValidContextForGlide(getContext()))
                Glide.with(getContext()).load(coinDao.getLogo()).into(mIcon);

            mSymbol.setText(coinDao.getTitle());
            mAverageTime.setText(coinDao.getSubTitle());
            mRatio.setText(coinDao.getRoiStr());
            // The ratio is always colored with the configured rise color, whatever its text.
            mRatio.setTextColor(Config.getInstance().getRiseColor());
            // The coin's point list is turned back into JSON, because the chart parses its data
            // from a string together with the market id.
            mChartView.parseData(coinDao.getMarketId(), new Gson().toJson(coinDao.getList()));
        }
    }
}
