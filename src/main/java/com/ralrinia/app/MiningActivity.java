/*
 * Shows the mining screen: a MiningFragment created for R.id.container on first creation, and a
 * banner strip that stays hidden until the server returns at least one banner. loadBanners fetches
 * banners of the Mining type, and a non-empty result replaces banners and makes the strip visible.
 * bannerClickListener looks clicked positions up in banners. The images shown and the items it
 * reads therefore come from the same TribeBannersDao.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralrinia.app.adapter.BannerImageLoader;
import com.ralrinia.app.fragment.MiningFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeBannersTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;

public class MiningActivity extends BaseActivity {

    private Banner bannerView;

    /**
     * Starts as an empty list rather than null, and keeps its last non-empty value when a later
     * load returns nothing.
     */
    private TribeBannersDao banners = new TribeBannersDao(new ArrayList<BannerDao>());

    public static void start(Context context) {
        Intent intent = new Intent(context, MiningActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mining);
        initBanner();
        // Runs only when there is no saved state, so recreation does not create a second
        // MiningFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a().
                    a(R.id.container, new MiningFragment()).i();
        }
        UiUtils.initToolbar(this, R.string.mining_monitor, true);
        UiUtils.setToolbarRightText(this, "");
        // The load starts after initBanner, because showBanners, which the result calls, uses
        // bannerView.
        loadBanners();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        finish();
    }

    public void initBanner() {
        bannerView = (Banner) findViewById(R.id.header_banner);

        configureBanner();
        bannerView.a(bannerClickListener);
        bannerView.setVisibility(View.GONE);
    }

    com.youth.banner.a.b_2 bannerClickListener = new com.youth.banner.a.b_2() {
        @Override
        public void a(int position) {
            // Ignores positions past the loaded items, null items and empty URLs.
            if (banners == null || position >= banners.getSize()) {
                return;
            }
            BannerDao banner = banners.getItem(position);
            if (banner == null) {
                return;
            }
            String bannerUrl = banner.getUrl();

            if (!TextUtils.isEmpty(bannerUrl)) {

                // A banner whose login value is 1 sends a logged-out user to sign in instead of
                // following the link.
                if (banner.getLogin() == 1  && !AppSession.getInstance().isLoggedIn()) {
                    LoginOrSignupActivity.start(MiningActivity.this);
                } else {
                    // Only banners with a title are tracked, with the URL as the label.
                    if (!UiUtils.isEmpty(banner.getTitle())) {
                        Analytics.trackEvent(Analytics.CATEGORY_MINING, Analytics.ACTION_BANNER_CLICK, bannerUrl);
                    }
                    // When the URL cannot be opened inside the app, it falls back to a web view
                    // opened for the banner.
                    if (UiUtils.openUrlInApp(MiningActivity.this, bannerUrl)) {
                        //跳转成功
                    } else {
                        NewWebViewActivity.startFromBanner(MiningActivity.this, banner, BannerType.K_SITE);
                    }
                }
            }
        }
    };

    private void showBanners(TribeBannersDao bannersDao) {
        // A null argument leaves the strip hidden.
        if (bannersDao != null) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.b(bannersDao.getImages());
            bannerView.a();
        }
    }

    public void loadBanners() {
        GetTribeBannersTask.execute(BannerType.Mining, new OnTaskFinishedListener<TribeBannersDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, TribeBannersDao bannersDao) {
                // Results that arrive after the activity is gone are dropped.
                if (UiUtils.isActivityAlive(MiningActivity.this)) {
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast(MiningActivity.this, message);
                    } else {
                        // An empty or missing list keeps the strip hidden and keeps the previous
                        // banners.
                        if (bannersDao != null && bannersDao.getItems() != null && !bannersDao.getItems().isEmpty()) {
                            banners = bannersDao;
                            showBanners(banners);
                        }

                    }
                }
            }
        }, null);

    }

    private void configureBanner() {
        bannerView.d(1);
        bannerView.a(new BannerImageLoader());
        //设置Banner动画效果
        bannerView.a(com.youth.banner.e_2.g);
        bannerView.a(true);
        bannerView.a(5000);
        bannerView.b(6);
    }
}
