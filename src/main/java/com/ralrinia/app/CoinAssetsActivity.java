/*
 * Hosts the coin assets overview screen, with a floating button that opens a buy/sell popup.
 * onCreate sets up the toolbar, builds the fragment chain only on first creation and wires the
 * button to showPopup(). The popup is built once, stored in popupWindow and reused. Buy always
 * opens the add screen, but sell opens the sell screen only when stored coin asset names exist,
 * and shows a toast otherwise. onResume reports the page view to analytics each time the screen
 * resumes.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.fragment.CoinAssetFragment;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Set;

public class CoinAssetsActivity extends BaseActivity {

    private Toolbar toolbar;
    private IconTextView closeButton;
    private PopupWindow popupWindow;
    private FloatingActionButton addButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, CoinAssetsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coin_assets);

        // Setup toolbar
        toolbar = UiUtils.setupToolbar(this, R.string.coin_assets, true);
        UiUtils.setTitle(this, "");

        // When the activity is recreated, savedInstanceState is non-null, so this chain is skipped
        // and no second CoinAssetFragment is constructed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a()
                    .a(R.id.container, new CoinAssetFragment())
                    .i();
        }

        addButton = findViewById(R.id.add_btn);
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showPopup();
            }
        });
    }

    /**
     * The popup and its listeners are built only while popupWindow is null. Later calls reuse them
     * and go straight to the isShowing check.
     */
    private void showPopup() {
        if (popupWindow == null) {
            View menuView = getLayoutInflater().inflate(R.layout.coin_assets_popup_window, null);
            RelativeLayout sell = menuView.findViewById(R.id.to_sell);
            RelativeLayout buy = menuView.findViewById(R.id.to_buy);
            IconTextView close = menuView.findViewById(R.id.close_pop);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The popup is sized to the full display in pixels, for example 1080 by 2340, so it
            // covers the whole screen.
            popupWindow = new PopupWindow(menuView, dm.widthPixels, dm.heightPixels);
            // A focusable popup takes key input, so the back key reaches the popup instead of the
            // activity.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the next screen starts, so it is not still
                    // open when the user comes back.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    // Unlike the group detail screen, no coin name is passed here, so the add
                    // screen starts without a preselected coin.
                    AddCoinAssetsActivity.start(CoinAssetsActivity.this);
                }
            });
            sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    // A null set and an empty set are treated alike: both show the no-assets toast
                    // instead of opening the sell screen.
                    Set<String> names = AppPreferences.getInstance().getCoinAssetNames();
                    if (names == null || names.size() == 0) {
                        UiUtils.showToast(CoinAssetsActivity.this, R.string.coin_assets_none, Toast.LENGTH_SHORT);
                    } else {
                        SellCoinAssetsActivity.start(CoinAssetsActivity.this);
                    }
                }
            });
        }

        // The isShowing guard means a tap while the popup is open does nothing, instead of showing
        // it again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPageView(this, Analytics.PAGE_COIN_ASSETS, getClass().getSimpleName());
    }


}
