/*
 * Shows one banner entry as a row built from an inflated item layout. updateView fills it from a
 * BannerDao: title, intro, a Glide-loaded logo, an optional tag label and an optional divider
 * line. A tap opens the stored banner in NewWebViewActivity, or opens the login screen when the
 * banner has a login value of 1 and no user is logged in. Every click path reports the click to
 * the analytics helper before it returns.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityBannerItemView extends LinearLayout implements View.OnClickListener {

    public ImageView mActivityLogo;
    public TextView mActivityTitle;
    public TextView mActivityLabel;
    public TextView mActivitySummary;
    public View mActivityLineSeperator;

    private Context mContext;
    private BannerDao mBannerDao;

    public ActivityBannerItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewHelp = inflater.inflate(R.layout.item_banner_activity_layout, null);
        mActivityLogo = viewHelp.findViewById(R.id.activity_logo);
        mActivityTitle = viewHelp.findViewById(R.id.activity_title);
        mActivityLabel = viewHelp.findViewById(R.id.activity_label);
        mActivitySummary = viewHelp.findViewById(R.id.activity_summary);
        mActivityLineSeperator = viewHelp.findViewById(R.id.activity_line_seperator);
        this.mContext = context;
        addView(viewHelp, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The whole row is the click target. onClick reads the banner saved by updateView, so a
        // tap before any update only records the click.
        setOnClickListener(this);

    }

    public void updateView(BannerDao bannerDao, boolean isShowDivide) {

        // A null banner leaves the row's current text, image and saved banner unchanged.
        if (bannerDao == null) {
            return;
        }
        mBannerDao = bannerDao;
        mActivityTitle.setText(bannerDao.getTitle());
        mActivitySummary.setText(bannerDao.getIntro());
        Glide.with(mContext).load(bannerDao.getImage()).into(mActivityLogo);
        // Only the first extend entry is used. For {"new", "x"} the label reads "NEW" on the new
        // background, and any other value, such as "SALE", gets the hot background.
        if (bannerDao.getExtend() != null && bannerDao.getExtend().length != 0) {
            mActivityLabel.setVisibility(VISIBLE);
            mActivityLabel.setText(bannerDao.getExtend()[0].toUpperCase());
            String type = bannerDao.getExtend()[0].toUpperCase();
            switch (type) {
                case "HOT":
                    mActivityLabel.setBackgroundResource(R.drawable.shape_activity_label_hot);
                    break;
                case "NEW":
                    mActivityLabel.setBackgroundResource(R.drawable.shape_activity_label_new);
                    break;
                default:
                    mActivityLabel.setBackgroundResource(R.drawable.shape_activity_label_hot);
                    break;
            }
        } else {
            mActivityLabel.setVisibility(GONE);
        }
        if (isShowDivide) {
            mActivityLineSeperator.setVisibility(VISIBLE);
        } else {
            mActivityLineSeperator.setVisibility(GONE);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mBannerDao == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A login value of 1 with no logged-in user sends the user to the login screen instead of
        // the web page.
        if (mBannerDao.getLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The page is opened with BannerType.MY_CENTER as its banner type.
        NewWebViewActivity.startActivity(mContext, mBannerDao, BannerType.MY_CENTER);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
