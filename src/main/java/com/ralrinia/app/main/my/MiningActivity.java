/*
 * Hosts MiningFragment under a banner carousel loaded from GetTribeBannersTask with
 * BannerType.Mining. The banner stays hidden until a successful answer with at least one item
 * arrives. A tap checks login when the banner requires it, logs an analytics event for titled
 * banners, and then opens the banner's URL in-app or in NewWebViewActivity.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GlideRoundImageLoader;
import com.ralrinia.app.fragment.MiningFragment;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class MiningActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mining);
        initHeader();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new MiningFragment())
                    .commit();
        }
        // 设置标题
        Misc.initToolbar(this, R.string.account_mining_monitor, true);
        Misc.setToolbarTitle(this, "");
        getBannerData();
    }

    private Banner mBanner;

    public void initHeader() {
        mBanner = (Banner) findViewById(R.id.header_banner);
        initBannerStyle();
        mBanner.setOnBannerListener(defaultBannerClickListener);
        // Kept hidden until refreshBanner receives data.
        mBanner.setVisibility(View.GONE);
    }

    /**
     * Shows the banner and starts the carousel with the holder's images; a null holder changes
     * nothing.
     */
    private void refreshBanner(TribeBannersDao mDataHolder) {
        if (mDataHolder == null) {
            return;
        }
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setImages(mDataHolder.getImages());
        mBanner.start();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MiningActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts as an empty holder so the click listener can read its size before any data arrives.
     */
    private TribeBannersDao mDataHolder = new TribeBannersDao(new ArrayList<BannerDao>());

    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }

    //获取顶部轮播图
    public void getBannerData() {
        GetTribeBannersTask.execute(BannerType.Mining, new OnTaskFinishedListener<TribeBannersDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TribeBannersDao data) {
                if (Misc.isValidContextForUse(MiningActivity.this)) {
                    // On failure the server message is shown and the banner keeps its current
                    // state, hidden if nothing loaded before.
                    if (Result.isFail(resultCode)) {
                        Misc.showToast(MiningActivity.this, message);
                        return;
                    }
                    // An empty answer leaves the banner hidden and keeps the previous holder.
                    if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
                        return;
                    }
                    mDataHolder = data;
                    refreshBanner(mDataHolder);
                }
            }
        }, null);
    }


    OnBannerListener defaultBannerClickListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            if (mDataHolder != null) {
                // Clicks beyond the holder's size are ignored, e.g. position 3 with three items.
                if (position < mDataHolder.getSize()) {
                    BannerDao bannerDao = mDataHolder.getItem(position);
                    if (bannerDao != null) {
                        String url = bannerDao.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // Banners marked with login value 1 send a logged-out user to the
                            // login screen instead of opening.
                            if (bannerDao.getLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
                                Misc.goLoginScreen(MiningActivity.this);
                                return;
                            }
                            // The analytics event is sent only for banners with a title, using the
                            // URL as the label.
                            if (!Misc.isEmptyOrNull(bannerDao.getTitle())) {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTIVITY_BANNER_CLICK, url);
                            }
                            // When the URL is not handled in-app, it opens in NewWebViewActivity
                            // with BannerType.K_SITE.
                            if (!Misc.doTribeActionByURL(MiningActivity.this, url))
                                NewWebViewActivity.startActivity(MiningActivity.this, bannerDao, BannerType.K_SITE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Autoplay advances every 5000 ms, i.e. five seconds per slide, with a depth-page transition
     * and images loaded by GlideRoundImageLoader.
     */
    private void initBannerStyle() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideRoundImageLoader());
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
    }
}
