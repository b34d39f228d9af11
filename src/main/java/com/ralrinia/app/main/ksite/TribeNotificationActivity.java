package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.TribeNotificationFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageNumTask;
import com.ralrinia.app.protocol.btckan.MsgCenterUnReadDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * 部落-消息中心
 */


public class TribeNotificationActivity extends NewTabActivity {

    private List<Fragment> mFragmentList = new ArrayList<>();

    private ClearNotificationListener listener;
    private int[] dots = new int[4];

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TribeNotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected List<Fragment> initFragments() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.clear();
        mFragmentList.add(TribeNotificationFragment.getInstance(1));
        mFragmentList.add(TribeNotificationFragment.getInstance(2));
        mFragmentList.add(TribeNotificationFragment.getInstance(3));
        mFragmentList.add(TribeNotificationFragment.getInstance(4));
        return mFragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_notification;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{
                getString(R.string.account_user_followers),
                getString(R.string.ksite_tribe_likes),
                getString(R.string.comment_and_at),
                getString(R.string.new_invite_get_bonus),
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestUnread();
    }

    private void requestUnread() {
        GetNotifyMessageNumTask.execute(new OnTaskFinishedListener<MsgCenterUnReadDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, MsgCenterUnReadDao response) {
                if (!Misc.isValidContextForUse(TribeNotificationActivity.this)) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribeNotificationActivity.this, message);
                    return;
                }
                if (response.count != null) {
                    dots[0] = response.count.getFans();
                    dots[1] = response.count.getLike();
                    dots[2] = response.count.getComment();
                    dots[3] = response.count.getReward();
                }
                updateUnread();
            }
        }, null);
    }

    public void updateUnread() {
        mCommonNavigator.notifyDataSetChanged();
        mCommonNavigator.postDelayed(new Runnable() {
            @Override
            public void run() {
                BadgePagerTitleView pagerTitleView;
                for (int i = 0; i < dots.length; i++) {
                    pagerTitleView = (BadgePagerTitleView) mCommonNavigator.getPagerTitleView(i);
                    if (pagerTitleView != null) {
                        if (dots[i] <= 0) {
                            pagerTitleView.setBadgeView(null);
                        } else {
                            pagerTitleView.setBadgeView((TextView) LayoutInflater.from(TribeNotificationActivity.this).inflate(R.layout.simple_circle_badge_layout, null));
                        }
                    }
                }
            }
        }, 0);
    }

    @Override
    protected void initData() {
        Misc.initToolbar(this, R.string.msg_notification, true);
        Misc.setToolbarTitle(this, "");
        setRedPointType(true);

        View mTribeClearIcon = findViewById(R.id.clear_icon);
        if (mTribeClearIcon != null) {
            mTribeClearIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (listener != null) {
                        listener.onClear();
                    }
                    if (dots != null) {
                        Arrays.fill(dots, 0);
                    }
                    updateUnread();
                }
            });
        }
        Arrays.fill(dots, 0);
    }

    public void setListener(ClearNotificationListener listener) {
        this.listener = listener;
    }

    public interface ClearNotificationListener {
        void onClear();
    }


    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }
}
