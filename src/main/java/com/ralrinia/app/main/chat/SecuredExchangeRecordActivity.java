/*
 * Shows a tabbed screen with two fragment pages: the user's published secured-exchange items and
 * their deals. It supplies the fragment list, matching tab titles, layout and two flags that the
 * NewTabActivity base class consumes. The toolbar title can be replaced by an optional
 * "toolbarTitle" extra, which only the second launcher sets.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.SecuredExchangeDealFragment;
import com.ralrinia.app.fragment.SecuredExchangePublishFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class SecuredExchangeRecordActivity extends NewTabActivity {
    private Toolbar mToolbar;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context,SecuredExchangeRecordActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context,String title) {
        Intent intent = new Intent(context,SecuredExchangeRecordActivity.class);
        intent.putExtra("toolbarTitle", title);
        context.startActivity(intent);
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(SecuredExchangePublishFragment.getInstance(1));
        list.add(SecuredExchangeDealFragment.getInstance());
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secured_exchange_record;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getResources().getString(R.string.msg_escrow_my_publish), getResources().getString(R.string.msg_escrow_my_deal)};
    }

    @Override
    protected void initData() {
        mToolbar = Misc.initToolbar(SecuredExchangeRecordActivity.this, R.string.transaction_record, true);
        // Only a non-empty extra replaces the title view's text, so the plain launcher and a null
        // or empty title keep whatever Misc.initToolbar set.
        if (!Misc.isEmptyOrNull(getIntent().getStringExtra("toolbarTitle"))){
            TextView tvTitle = (TextView) mToolbar.findViewById(R.id.title);
            tvTitle.setText(getIntent().getStringExtra("toolbarTitle"));
        }
        Misc.setToolbarTitle(SecuredExchangeRecordActivity.this, "");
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
