/*
 * A tab screen with two fragments: the user's published trades and the user's deals. getTabTitles
 * lists their titles in the same order as createFragments, so each title sits at its fragment's
 * index. The second start overload passes a custom title, which setupToolbar writes into the
 * toolbar's title view.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.fragment.SecuredExchangeDealFragment;
import com.ralrinia.app.fragment.SecuredExchangePublishFragment;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SecuredExchangeRecordActivity extends BaseTabActivity {

    private Toolbar toolbar;

    @Override
    protected boolean isFixedTabMode() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SecuredExchangeRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The given string replaces the default toolbar title text when it is non-empty.
     */
    public static void start(Context context, String string) {
        Intent intent = new Intent(context, SecuredExchangeRecordActivity.class);
        intent.putExtra("toolbarTitle", string);
        context.startActivity(intent);
    }

    @Override
    protected List<Fragment> createFragments() {
        // The order here decides tab order: publish first, then deal, matching getTabTitles.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(SecuredExchangePublishFragment.newInstance(1));
        fragments.add(SecuredExchangeDealFragment.newInstance());
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secured_exchange_record;
    }

    @Override
    protected String[] getTabTitles() {

        return new String[] {
                getResources().getString(R.string.trade_my_publish), getResources().getString(R.string.trade_my_deal)
        };
    }

    @Override
    protected void setupToolbar() {
        toolbar = UiUtils.initToolbar(this, R.string.transaction_record, true);
        // An absent or empty extra leaves the title set from R.string.transaction_record;
        // otherwise the extra's text is written to the view with id title.
        if (!UiUtils.isStringEmpty(getIntent().getStringExtra("toolbarTitle"))){
            ((TextView)toolbar.findViewById(R.id.title)).setText(getIntent().getStringExtra("toolbarTitle"));
        }
        UiUtils.setToolbarTitle(this, "");
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }
}
