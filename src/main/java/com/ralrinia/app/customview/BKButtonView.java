/*
 * Renders a home-screen card with a title, a subtitle and a button from a BigBtnDao parsed by
 * Gson. Data arrives either inline through the five-argument loadData or from showCsVipManager,
 * which first draws whatever JSON is cached for the url and then asks GetBigBtnTask for fresh
 * data. A network failure hides the whole card. The no-argument loadData repeats the fetch with
 * the url saved by the five-argument overload, so that overload has to run first. A button click
 * leads to login, to deposit selection or to the action type the data names.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.dialog.SelectDepositWayDialog;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBigBtnTask;
import com.ralrinia.app.protocol.btckan.common.dao.BigBtnDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class BKButtonView extends FrameLayout implements HomeLoadListener{

    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mBtn;
    private FrameLayout mContainer;
    private Context mContext;
    private SelectDepositWayDialog mHomeDepositDialog;
    private String url;

    /**
     * The one- and two-argument constructors chain to the three-argument one, which has already
     * set mContext and inflated the layout before control comes back here.
     */
    public BKButtonView(@NonNull Context context) {
        this(context,null);
        mContext = context;
    }

    public BKButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        mContext = context;
    }

    public BKButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    /**
     * The layout is attached with this view as root, so findViewById on this finds its children;
     * every other method relies on these four fields being set here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(mContext).inflate(R.layout.custom_view_bk_button,this,true);
        mTitle = findViewById(R.id.title);
        mSubTitle = findViewById(R.id.sub_title);
        mBtn = findViewById(R.id.btn);
        mContainer = findViewById(R.id.container);
    }

    public void showCsVipManager(String url) {
        // Show cached data first, then refresh from the network
        try {
            // A url with no cached entry makes fromJson return null for the null string, and
            // initBKButtonView then returns without changing anything.
            String dataAllStr = BKTribeCacheDBManager.getInstance().getData(url);
            initBKButtonView(new Gson().fromJson(dataAllStr,BigBtnDao.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed cached JSON clears the whole cache, not only this url's entry, and the
            // network request below still runs.
            BKTribeCacheDBManager.getInstance().clearData();
        }

        GetBigBtnTask.execute(url, new OnTaskFinishedListener<BigBtnDao>() {
            @Override
            public void onTaskFinished(int result, String message, BigBtnDao data) {
                // A failure hides the card even when cached data was shown a moment before; a
                // success that brings null data keeps what is on screen.
                if (Result.isFail(result)) {
                    mContainer.setVisibility(GONE);
                } else if (Result.isSuccess(result) && data != null) {
                    initBKButtonView(data);
                }
            }
        });
    }

    /**
     * Title and subtitle are visible only to logged-in users. Each text is replaced only when the
     * new value is non-empty, so an empty title keeps the earlier text from the cache or the
     * layout.
     */
    private void initBKButtonView(BigBtnDao bigBtnDao) {
        if (bigBtnDao == null) return;

        mContainer.setVisibility(View.VISIBLE);
        if(!Config.getInstance().getUserIsLogin()) {
            mTitle.setVisibility(GONE);
            mSubTitle.setVisibility(GONE);
        } else {
            mTitle.setVisibility(VISIBLE);
            mSubTitle.setVisibility(VISIBLE);
        }

        if(!Misc.isEmptyOrNull(bigBtnDao.getTitle())) {
            mTitle.setText(bigBtnDao.getTitle());
        }

        if(!Misc.isEmptyOrNull(bigBtnDao.getContent())) {
            mSubTitle.setText(bigBtnDao.getContent());
        }

        if(!Misc.isEmptyOrNull(bigBtnDao.getButtonContent())) {
            mBtn.setText(bigBtnDao.getButtonContent());
        }

        // Each render sets a new listener bound to this bigBtnDao, so a click always acts on the
        // latest data, whether it came from the cache or the network.
        mBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(bigBtnDao.isNeedLogin() && !Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getContext());
                    BKSensorsManager.sendEvent("Home_GuildClick", BKSensorsManager.getMarkerString("secondary_pagetype", "sign_up"));
                } else {
                    // An empty action type falls back to the deposit selection screen; any other
                    // type is handed on with its paramId.
                    if(Misc.isEmptyOrNull(bigBtnDao.getAction().getType())) {
                        BkAssetHelper.jumpByType(Misc.getActivity(mContext), "to_deposit_select");
                        BKSensorsManager.sendEvent("DepositFastClick", BKSensorsManager.getMarkerString("secondary_pagetype", "home_new"));
                    } else {
                        Misc.doActionByTypeId(mContext, bigBtnDao.getAction().getType(),
                                bigBtnDao.getAction().getParamId(), null);
                    }
                }
            }
        });
    }

    @Override
    public void loadData(String url, String data, Fragment fragment, String cache, int position) {
        // The url is kept so the no-argument loadData can refresh later. Non-empty inline data is
        // used without any network call, and when it does not parse the card is hidden rather than
        // falling back to the cache.
        this.url = url;
        if(!Misc.isEmptyOrNull(data)) {
            try {
                initBKButtonView(new Gson().fromJson(data, BigBtnDao.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mContainer.setVisibility(GONE);
            }
        } else {
            showCsVipManager(url);
        }

    }

    @Override
    public void loadData() {
        // When the five-argument overload has never run, url is still null here.
        showCsVipManager(url);
    }
}
