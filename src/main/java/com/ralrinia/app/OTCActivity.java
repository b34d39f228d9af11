package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.TabPagerAdapter;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.SwitchMagicIndicator;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.handler.CallbackHandler;
import com.ralrinia.app.fragment.OTCFragment;
import com.ralrinia.app.fragment.OTCQuickFragment;
import com.ralrinia.app.fragment.ChatFragmentHelper;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.GetUnreadCountOTCTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.MessageCallback;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class OTCActivity extends BaseActivity implements MessageCallback {

    @Bind(R.id.toolbar_indicator)
    SwitchMagicIndicator mAreaIndicator;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.viewPager)
    CustomViewPager mViewPager;
    @Bind(R.id.ic_support)
    View mIcSupport;
    @Bind(R.id.ic_wallet)
    View mIcWallet;

    private TabPagerAdapter pagerAdapter;
    private String[] areaTitles;
    private int areaIndex = 0;
    private boolean isCustomArea = false;
    private List<Fragment> fragments;
    private CallbackHandler handler;
    private OTCPairDao pairDao;

    private int refreshWhat = 100;
    private int refreshInterval = 37000;
    private int unreadCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, OTCActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startWithArea(Context context, boolean isCustomArea) {
        Intent intent = new Intent(context, OTCActivity.class);
        intent.putExtra("area", isCustomArea);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.exchange_otc, true, true);
        handler = new CallbackHandler(this);
        isCustomArea = getIntent().getBooleanExtra("area", false);
        if (isCustomArea) {
            areaIndex = 1;
        } else {
            areaIndex = 0;
        }

        setupViewPager();
        setupListeners();

        try {
            String json = CacheManager.getInstance().get("GetOTCPairTask");
            if (!UiUtils.isEmpty(json)) {
                pairDao = new Gson().fromJson(json, OTCPairDao.class);
                if (pairDao != null) {
                    updatePairs(pairDao, true);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            CacheManager.getInstance().clear();
        }
        fetchOtcPairs();
    }

    private void setupViewPager() {
        mAreaIndicator.setTextSize(15);
        areaTitles = new String[]{getResources().getString(R.string.trade_otc_quick_area), getResources().getString(R.string.trade_otc_custom_area)};

        fragments = new ArrayList<>();
        for (String title : areaTitles) {
            if (title.equals(getString(R.string.trade_otc_quick_area))) {
                fragments.add(ChatFragmentHelper.newInstance(0));
            } else if (title.equals(getString(R.string.trade_otc_custom_area))) {
                fragments.add(ChatFragmentHelper.newInstance(1));
            }
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        mAreaIndicator.setChannels(areaTitles);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mAreaIndicator.setViewPager(mViewPager);
        mAreaIndicator.refresh();
    }

    @Override
    protected boolean supportCustomStatusBar() {
        return true;
    }

    private void setupListeners() {
        mAreaIndicator.setRefreshCurrentCallback(new SwitchMagicIndicator.RefreshCurrentCallback() {
            @Override
            public void onRefreshCurrent(int pos) {
                areaIndex = pos;
            }
        });

        mIcSupport.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FileChooseWebViewActivity.start(OTCActivity.this, AppSession.getInstance().getSupportUrl());
            }
        });

        mIcWallet.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!AppSession.getInstance().isLoggedIn()) {
                    LoginOrSignupActivity.start(OTCActivity.this);
                } else {
                    WalletListActivity.startAtPosition(OTCActivity.this, AppSession.getInstance().isOtcWalletEnabled(false) ? 2 : 1);
                }
            }
        });
    }

    private void fetchOtcPairs() {
        GetOTCPairTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, final Object data) {
                onPairFetched(resultCode, message, (OTCPairDao) data);
            }

            public void onPairFetched(int resultCode, String message, OTCPairDao data) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(OTCActivity.this, message);
                } else {
                    if (data != null) {
                        pairDao = data;
                        updatePairs(pairDao, false);
                    }
                }
            }
        }, null);
    }

    private void updatePairs(OTCPairDao data, boolean fromCache) {
        if (pagerAdapter == null || mViewPager == null || pagerAdapter.getCount() == 0)
            return;
        if (pairDao != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment item = pagerAdapter.getItem(i);
                if (item instanceof OTCQuickFragment) {
                    ((OTCQuickFragment) item).setPairs(data, fromCache);
                } else if (item instanceof OTCFragment) {
                    ((OTCFragment) item).setPairs(data, fromCache);
                }
            }
        }
    }

    private void applyTheme(int pos) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, (UiUtils.getAttrResId(this, R.attr.background5))), AppSession.getInstance().getThemeMode() != ThemeMode.DARK);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, UiUtils.getAttrResId(this, R.attr.background5)));
        mViewPager.setBackgroundColor(ContextCompat.getColor(this, UiUtils.getAttrResId(this, R.attr.background5)));
        mAreaIndicator.setBackground(ContextCompat.getDrawable(this, UiUtils.getAttrResId(this, R.attr.indicator_bg_white)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppSession.getInstance().isLoggedIn() == true && handler != null) {
            handler.removeMessages(refreshWhat);
            handler.sendEmptyMessage(refreshWhat);
        }

        applyTheme(areaIndex);
    }

    private void fetchUnreadCount() {
        GetUnreadCountOTCTask.execute(new OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(int resultCode, String message, final Object data) {
                onUnreadCountFetched(resultCode, message, (GetUnreadCountOTCTask.UnreadCountOTCDao) data);
            }

            public void onUnreadCountFetched(int resultCode, String message, GetUnreadCountOTCTask.UnreadCountOTCDao data) {
                if (isFinishing()) return;
                if (data != null) {
                    unreadCount = data.getCount();
                } else {
                    unreadCount = 0;
                }
                updateUnreadBadge(unreadCount);
            }
        }, null);
    }

    public void updateUnreadBadge(int unreadCount) {
        if (pagerAdapter == null || mViewPager == null || pagerAdapter.getCount() == 0) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment item = pagerAdapter.getItem(i);
            if (item instanceof OTCQuickFragment) {
                ((OTCQuickFragment) item).setUnreadHidden(unreadCount <= 0);
            } else if (item instanceof OTCFragment) {
                ((OTCFragment) item).setUnreadHidden(unreadCount <= 0);
            }
        }
    }

    public void openTrade(TradeType type, String userId) {
        if (mAreaIndicator != null) {
            mAreaIndicator.selectTab(1);
            Fragment item = pagerAdapter.getItem(1);
            if (item instanceof OTCFragment) {
                AppSession.getInstance().otcUserId = userId;
                ((OTCFragment) item).showTradeType(type);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == refreshWhat) {
            fetchUnreadCount();
            handler.sendEmptyMessageDelayed(refreshWhat, refreshInterval);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(refreshWhat);
        }
    }
}
