/*
 * Shows one home-screen promotion card in one of two modes, fixed at construction: an HTML body
 * rendered in a web view, or a title, text and image taken from the first entry of a fetched list.
 * In HTML mode the data loading methods return at once, loadStaticHtml renders the body, and a
 * short tap on the web view runs the type and parameter given to the constructor. In list mode,
 * loadData(url, ...) stores the source settings and then either parses a supplied response or lets
 * loadData() choose between the local cache and a network request by the stored refresh time. A
 * skeleton placeholder covers the card until content is shown.
 */
package com.ralrinia.app.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.web.BKWebView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeInvest;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.Date;

public class HomeInvestView extends FrameLayout implements HomeLoadListener {
    private ImageView icon;
    private TextView mTitle;
    private TextView mContent;
    private Fragment fragment;
    private String img;
    private GetHomeInvest.HomeInvest homeInvest ;
    private String type ;
    private  String url ;
    /**
     * Refresh window in milliseconds, converted from the seconds passed to loadData.
     */
    private long interval;
    /**
     * Epoch milliseconds of the last network request for url, read from and saved to Config per
     * url.
     */
    private long refreshTime;
    /**
     * True only when the four-argument constructor gets a non-empty body; it selects HTML mode for
     * the life of the view.
     */
    private boolean mUseHtml = false;
    private Context mContext;
    private BKWebView mBkWebView;
    private ViewSkeletonScreen skeletonScreen;
    private String mBody;
    private String mType;
    private String mParam;
    /**
     * CSS for the T1 and T2 text classes and the B1 background class that the body markup can use;
     * loadStaticHtml picks this or themeDark by the theme preference.
     */
    private String themeLight = "<style>\n"+
        ".T1 {color: #262626;}\n"+
        ".T2 {color: #8c8c8c;}\n"+

        ".B1 {background-color: #FBFBFE;background-image: linear-gradient(#fff, #f8f9fd);}\n"+
        "</style>";
    private String themeDark = "<style>\n"+
        ".T1 {color: #DBDCDD;}\n"+
        ".T2 {color: #ACADB0;}\n"+

        ".B1 {background-color: #14151F;background-image: linear-gradient(#14151F, #191b29);}\n"+
        "</style>";

    public HomeInvestView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeInvestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeInvestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    public HomeInvestView(@NonNull Context context, String body, String type, String param) {
        super(context);
        mContext = context;
        mBody = body;
        // HTML mode must be decided before init, because init lays out the views according to it.
        mUseHtml = !Misc.isEmptyOrNull(mBody);
        mType = type;
        mParam = param;
        init();
    }
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_invest_layout, null,false);
        addView(view);
        mBkWebView = view.findViewById(R.id.bk_ad_view);
        icon = view.findViewById(R.id.icon);
        mTitle = view.findViewById(R.id.title);
        mContent = view.findViewById(R.id.content);
        if (mUseHtml) {
            mBkWebView.setVisibility(VISIBLE);
            icon.setVisibility(GONE);
            mTitle.setVisibility(GONE);
            mContent.setVisibility(GONE);
            // The touch listener turns short taps into the constructor's action, and the scroll
            // bars are hidden for the embedded content.
            mBkWebView.setOnTouchListener(new CheckForClickTouchLister());
            mBkWebView.setHorizontalScrollBarEnabled(false);
            mBkWebView.setVerticalScrollBarEnabled(false);
        } else {
            mBkWebView.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            mTitle.setVisibility(VISIBLE);
            mContent.setVisibility(VISIBLE);
            // In list mode the icon opens the action of the first list entry, but only once data
            // has arrived and that entry has an action.
            icon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if(homeInvest != null && !homeInvest.getList().isEmpty()){
                        BannerDao.ActionBean action = homeInvest.getList().get(0).getAction();
                        if (action != null) {
                            Misc.doActionByTypeId(getContext(),action.getType(), action.getParam_id(), "");
                        }

                    }
                }
            });
        }
        // The skeleton covers the inflated layout until initInvestView, getCacheData or the
        // finished web page hides it.
        skeletonScreen = Skeleton.bind(view)
            .load(R.layout.skeleton_home_invest_layout)
            .duration(1500)
            .angle(0)
            .show();
    }
    public void loadStaticHtml() {
        if (mBkWebView == null) {
            return;
        }
        // The skeleton is hidden only when the page has finished loading, not when loading starts.
        mBkWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                skeletonScreen.hide();
            }
        });
        // The link color comes from the theme's text_link attribute, so links follow the app
        // theme.
        String head = "<!DOCTYPE html><html><head><style>a{color:"
            + Misc.getColorString(Misc.getThemeResource(mContext, R.attr.text_link))
            + ";text-decoration:underline; } </style>";
        // The font size is a percentage taken from Config; for example, a setting of 120 writes
        // font-size:120% on the body.
        String body ="</head><body style='line-height:180%;font-weight:0;padding:0;margin:0;font-size:"
            + Config.getInstance().getNewsContentFontSize()
            + "%;'>" + mBody + "</body></html>";
        // A dark preference picks themeDark, and any other preference picks themeLight.
        String html = head +
            (Config.getInstance().getThemePreference() == AppTheme.DARK ? themeDark : themeLight) +
            body;
        JSHookAop.loadDataWithBaseURL(mBkWebView,null,html,"text/html","utf-8",null);
        mBkWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void loadData(String url, String response, Fragment fragment, String type, int interval) {
        if (mUseHtml) {
            return;
        }
        this.url = url;
        this.fragment = fragment ;
        this.type = type ;
        // Converts seconds to milliseconds: an interval of 300 becomes 300000.
        this.interval =  interval * 1000L;
        // The last request time for this url, which loadData() compares against the interval or
        // the current day.
        this.refreshTime = Config.getInstance().getHomeInvestRefreshTime(this.url);
        // A supplied response is parsed and shown directly, with no cache lookup or request; bad
        // JSON is only logged, and the skeleton stays up.
        if(!Misc.isEmptyOrNull(response)){
            try {
                this.homeInvest = new Gson().fromJson(response, GetHomeInvest.HomeInvest.class);
                if (homeInvest != null && homeInvest.getList() != null && homeInvest.getList().size() > 0) {
                    initInvestView(homeInvest);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return;
        }
        loadData();
    }

    private void getData(){
        if (mUseHtml) {
            return;
        }
        // The request time is stamped and saved before the request is sent, so a later loadData()
        // inside the window tries the cache first even if this request fails.
        refreshTime = System.currentTimeMillis();
        Config.getInstance().saveHomeProjectListRefreshTime(refreshTime,  url);
        GetHomeInvest.execute(url, new OnTaskFinishedListener<GetHomeInvest.HomeInvest>() {
            @Override
            public void onTaskFinished(int code, String message, GetHomeInvest.HomeInvest content) {
                // Results that arrive after the fragment is detached are dropped.
                if (!fragment.isAdded()) return;
                // homeInvest takes the callback content even on failure, but the card is redrawn
                // only for a successful, non-empty list.
                homeInvest = content ;
                if (Result.isSuccess(code) && homeInvest != null && homeInvest.getList().size() > 0) {
                    initInvestView(homeInvest);
                }
            }
        });
    }
    /**
     * Fills the card from the first list entry only; the image is the light variant under the
     * light theme and the dark variant under any other theme.
     */
    private void initInvestView(GetHomeInvest.HomeInvest dao){
        skeletonScreen.hide();
        mTitle.setText(dao.getList().get(0).getTitle());
        mContent.setText(dao.getList().get(0).getContent());
        boolean isLightTheme = Config.getInstance().getThemePreference().equals(AppTheme.LIGHT) ;
        BannerDao bannerDao = dao.getList().get(0);
        img = isLightTheme ? bannerDao.getImg() : bannerDao.getImgDark();

        if(!TextUtils.isEmpty(img)){
            // Glide is tied to the fragment's activity, so loadData must have set fragment first.
            Glide.with(fragment.getActivity()).load(img).into(icon);
        }
    }

    /**
     * Returns true when an image is already on the card or one could be shown from the cache for
     * url. The cache is read only while url is set and no image has been loaded. In that case the
     * first cached entry's light image is used whatever the theme, and the title and text stay
     * unchanged. Malformed cached JSON clears the whole cache store and returns false.
     */
    public boolean getCacheData(){
        if (mUseHtml) {
            return false;
        }
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(img)) {
            try {
                String response = BKTribeCacheDBManager.getInstance().getData(url);
                if(Misc.isEmptyOrNull(response)) return false;
                GetHomeInvest.HomeInvest cached = new Gson().fromJson(response, GetHomeInvest.HomeInvest.class);
                if(cached == null || cached.getList() == null || cached.getList().size() <=0 ) return false;

                BannerDao dao = cached.getList().get(0);
                skeletonScreen.hide();
                Glide.with(fragment.getActivity()).load(dao.getImg()).into(icon);
                return true;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                BKTribeCacheDBManager.getInstance().clearData();
            }
            return false;
        }

        // Reached when url is empty or an image is already set; the result is whether img holds a
        // value.
        return !TextUtils.isEmpty(img);

    }

    @Override
    public void loadData() {
        if (mUseHtml) {
            return;
        }
        // The cache is tried only within the freshness window: for type daily when the last
        // request fell on today's date, and for type time when it was at most interval ms ago (for
        // example 120000 ms ago with interval 300000). Short-circuiting means getCacheData runs
        // only in those cases. Any other type, a stale time or a cache miss falls through to a
        // network request.
        if(("daily".equals(this.type) && DateFormatUtils.isSameDay(new Date(refreshTime)) ||
                ("time".equals(this.type) && (System.currentTimeMillis() - refreshTime) <= interval)) && getCacheData()){
            return ;
        }
        getData();
    }

    // Treats a short press on the web view as a click and runs the configured action.
    private class CheckForClickTouchLister implements View.OnTouchListener{
        /**
         * The longest press, in milliseconds, that counts as a tap. With down at 5000 and up at
         * 5080 the diff is 80 and the action runs; with up at 5150 the diff is 150 and nothing
         * runs.
         */
        private static final long MAX_TOUCH_DURATION = 100;

        long touchStartTime;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartTime = event.getEventTime();
                    break;
                case MotionEvent.ACTION_UP:
                    long diff = event.getEventTime() - touchStartTime;
                    // No action runs when the constructor was given no type.
                    if (diff <= MAX_TOUCH_DURATION && !Misc.isEmptyOrNull(mType)) {
                        Misc.doActionByTypeId(mContext, mType, mParam, "");
                    }
                    break;
            }

            // Returning false leaves the event unconsumed, so the web view still handles the touch
            // itself.
            return false;
        }
    }
}
