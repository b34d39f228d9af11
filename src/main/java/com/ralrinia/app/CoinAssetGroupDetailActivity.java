/*
 * Shows the detail screen for one coin's asset group and lets the user buy or sell that coin from
 * a popup. start() launches the screen with the coin name and percent as intent extras. onCreate
 * builds the fragment chain only on first creation and wires the floating button to showPopup().
 * The popup is built once, kept in popupWindow and reused on later taps. Its buy and sell rows
 * dismiss it first, then open the add or sell screen for the coin name read from this activity's
 * intent.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.fragment.CoinAssetGroupDetailFragment;
import com.ralrinia.app.util.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;

public class CoinAssetGroupDetailActivity extends BaseActivity {
    private PopupWindow popupWindow;
    /**
     * This is static and set in start(), not read from the intent. The popup reads this
     * screen's own coin from the intent instead.
     */
    private static String currentCoinName = "";
    private FloatingActionButton addButton;

    /**
     * A null or empty coinName launches nothing. Otherwise both extras are set and the static name
     * is recorded before the activity starts.
     */
    public static void start(Context context, String coinName, String percent) {
        if (!TextUtils.isEmpty(coinName)) {
            Intent intent = new Intent(context, CoinAssetGroupDetailActivity.class);
            intent.putExtra("coinName", coinName);
            intent.putExtra("percent", percent);
            currentCoinName = coinName;
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coin_asset_group_detail);
        // When the activity is recreated, savedInstanceState is non-null, so this chain is skipped
        // and no second CoinAssetGroupDetailFragment is constructed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a()
                    .a(R.id.container, new CoinAssetGroupDetailFragment())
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
     * The popup and its listeners are created only on the first call, while popupWindow is still
     * null. Later calls go straight to the isShowing check below.
     */
    private void showPopup() {
        if (popupWindow == null) {
            View menuView = getLayoutInflater().inflate(R.layout.coin_assets_popup_window, null);
            RelativeLayout sell = menuView.findViewById(R.id.to_sell);
            RelativeLayout buy = menuView.findViewById(R.id.to_buy);
            IconTextView close = menuView.findViewById(R.id.close_pop);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The popup is sized to the full display in pixels. For example, a 1080 by 2340
            // display gives a 1080 by 2340 popup that covers the whole screen.
            popupWindow = new PopupWindow(menuView, dm.widthPixels, dm.heightPixels);
            // A focusable popup takes key input, so the back key reaches the popup instead of the
            // activity underneath.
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
                    // open when the user returns here.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    AddCoinAssetsActivity.startWithCoinName(CoinAssetGroupDetailActivity.this, getIntent().getStringExtra("coinName"));
                }
            });

            sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    SellCoinAssetsActivity.startForCoinName(CoinAssetGroupDetailActivity.this, getIntent().getStringExtra("coinName"));
                }
            });
        }

        // The isShowing guard means a second tap while the popup is open does nothing, instead of
        // showing it again.
        if (!popupWindow.isShowing()) {
            // The popup is anchored to the content view with bottom gravity and zero offsets.
            // Together with the full-screen size, it fills the window.
            popupWindow.showAtLocation(getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }


    }
}
