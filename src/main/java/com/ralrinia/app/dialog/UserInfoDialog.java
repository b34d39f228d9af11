/*
 * Shows a bottom-anchored dialog with a user's trading level and, optionally, their VIP level,
 * each drawn by a KLevelView from its own UserLevelDao. The constructor only stores the DAOs and
 * visibility flags. onCreate then binds the views, applies the flags, sizes the window and wires
 * the buttons through initListener. The detail button opens the trading level web page: the plain
 * URL for the logged-in user's own record, or a tourists query for anyone else's, unless that user
 * hides their level.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

public class UserInfoDialog extends AppCompatDialog {
    private TextView close;
    private KLevelView mUserVip;
    private KLevelView mExchangeView;
    private Context mContext;
    private UserLevelDao mVipInfoDao;
    private UserLevelDao mExchangeInfoDao;
    private boolean mShowVipIcon;
    private boolean mShowExchangeIcon;
    private TextView mUserVipTv;
    private TextView mUserLevelTv;
    private TextView mViewDetailBtn;

    /**
     * vipInfoDao is only read when showVipIcon is true, while exchangeInfoDao is read in onCreate
     * whatever showExcahngeIcon says.
     */
    public UserInfoDialog(@NonNull Context context, boolean showVipIcon ,UserLevelDao vipInfoDao, boolean showExcahngeIcon, UserLevelDao exchangeInfoDao) {
        super(context);
        mContext = context;
        mVipInfoDao = vipInfoDao;
        mExchangeInfoDao = exchangeInfoDao;
        mShowVipIcon = showVipIcon;
        mShowExchangeIcon = showExcahngeIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_dialog_layout);
        close = (TextView) findViewById(R.id.close);
        mUserVip = (KLevelView) findViewById(R.id.user_vip);
        mExchangeView = (KLevelView) findViewById(R.id.user_level);
        mUserVipTv = (TextView) findViewById(R.id.user_vip_tv);
        mUserLevelTv = (TextView) findViewById(R.id.user_level_tv);
        mViewDetailBtn = (TextView) findViewById(R.id.view_detail_btn);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The trading level text stays visible even when its icon and detail button are hidden.
        mUserLevelTv.setText(mExchangeInfoDao.getDesc());
        mUserLevelTv.setVisibility(View.VISIBLE);
        // Hiding the exchange icon also hides the detail button, so its click handler can only
        // fire while the exchange level is shown.
        if(mShowExchangeIcon) {
            mExchangeView.setVisibility(View.VISIBLE);
            mViewDetailBtn.setVisibility(View.VISIBLE);
            mExchangeView.setUserSiteLevel(mExchangeInfoDao);
        }else{
            mExchangeView.setVisibility(View.GONE);
            mViewDetailBtn.setVisibility(View.GONE);
        }

        if(mShowVipIcon){
            mUserVipTv.setVisibility(View.VISIBLE);
            mUserVipTv.setText(mVipInfoDao.getDesc());
            mUserVip.setVisibility(View.VISIBLE);
            mUserVip.setUserSiteLevel(mVipInfoDao);
        }else{
            mUserVip.setVisibility(View.GONE);
            mUserVipTv.setVisibility(View.GONE);
        }


        // The window sits at the bottom of the screen, spans the full width and is only as tall as
        // its content. The transparent background lets the layout's own background show instead of
        // the default dialog frame.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);

        // Listeners are attached last, after findViewById has filled close and mViewDetailBtn.
        initListener();
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserInfoDialog.this.dismiss();
            }
        });

        mViewDetailBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(mExchangeInfoDao != null) {
                    String url;
                    // The own-user page needs both a login and a matching user id; otherwise the
                    // record is treated as another user's.
                    if(Config.getInstance().getUserIsLogin()&&Config.getInstance().getUserId().equals(mExchangeInfoDao.getUserId())) {
                        url = Config.getInstance().getTradeLevelUrl();
                    }else{
                        // A hidden level ends the click with a toast naming the user's nickname,
                        // so no event is sent and no page opens.
                        if(mExchangeInfoDao.getIsHideTradeLevel()){
                            Misc.showToast(mContext, String.format(mContext.getResources().getString(R.string.trade_level_hide), mExchangeInfoDao.getNickName()));
                            return;
                        }
                        // For a user id of 42, this gives the trade level URL followed by
                        // ?tourists=42.
                        url = Config.getInstance().getTradeLevelUrl()+"?tourists="+mExchangeInfoDao.getUserId();
                    }
                    // The event is sent before the web page starts, and only on the two paths that
                    // open it.
                    BKSensorsManager.sendEvent("TradingLevelClick",
                            BKSensorsManager.getMarkerString("previous_click",mExchangeInfoDao.getEventValue()),
                            BKSensorsManager.getMarkerString("trading_level_id",mExchangeInfoDao.getUserId()));
                    NewWebViewActivity.startActivity(mContext, url, false, false);
                }
            }
        });
    }



}
