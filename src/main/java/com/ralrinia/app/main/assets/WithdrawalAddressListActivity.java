/*
 * Shows the user's withdrawal addresses in two tabs, both built from WithdrawAddressListFragment
 * with arguments 0 and 1 and titled in the same order by getTitles. The base tab activity calls
 * back into initFragments, getTitles, getLayoutId and the other overrides. Two toolbar icons open
 * the whitelist setting screen and the add-address screen. The whitelist tip is shown or hidden
 * from the flag stored in Config each time the screen resumes.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.WithdrawAddressListFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAddressListActivity extends NewTabActivity {

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawalAddressListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initToolBar must run before initView, because initView sets listeners on the views that
        // initToolBar finds; the other order would call methods on null fields.
        initToolBar();
        initView();
    }


    private IconTextView mItvWhiteListSetting;
    private IconTextView mItvAdd;
    private ViewGroup mLlWhiteListTip;

    private void initToolBar() {
        Misc.initToolbar(this, R.string.public_wallet_withdrawal_address, true);
        mItvWhiteListSetting = findViewById(R.id.itv_white_list_setting);
        mItvAdd = findViewById(R.id.itv_add);
        mLlWhiteListTip = findViewById(R.id.ll_white_list_tip);
    }

    private void initView() {
        // mViewPager comes from the base class; index 0 is the first tab, the fragment created
        // with argument 0.
        mViewPager.setCurrentItem(0);
        mItvWhiteListSetting.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                WithdrawalAddressSettingActivity.startActivity(WithdrawalAddressListActivity.this);
            }
        });
        mItvAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                AddWithdrawAddressActivity.startActivity(WithdrawalAddressListActivity.this  );
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so a whitelist change made in the setting
        // screen shows as soon as the user comes back here.
        mLlWhiteListTip.setVisibility(Config.getInstance().getWhiteListEnable() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected List<Fragment> initFragments() {
        // Fragment order must match the title order in getTitles: position 0 pairs with the first
        // title and position 1 with the second.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(WithdrawAddressListFragment.newInstance(0));
        fragmentList.add(WithdrawAddressListFragment.newInstance(1));
        return fragmentList;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_address_list;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{Misc.getStringAnyWhere(R.string.public_all1), Misc.getStringAnyWhere(R.string.public_wallet_withe_list)};
    }

    @Override
    protected void initData() {
        // Resolves the CTSecondary theme attribute to a color resource first, then to the actual
        // color value.
        setNormalColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CTSecondary)));
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }
}
