/*
 * Top-level coin assets screen. It sets up a toolbar, places CoinAssetFragment in the container,
 * and gives a floating add button the same full-screen buy/sell popup as the group-detail screen,
 * but with no preset coin. Buy opens AddCoinAssetsActivity in add mode. Sell depends on the user's
 * coin-asset set held in Config. onResume reports a screen view to GoogleAnalystics each time the
 * activity comes to the foreground.
 */
package com.ralrinia.app.main.my;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.fragment.CoinAssetFragment;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Set;

public class CoinAssetsActivity extends BaseActivity {
    private Toolbar toolbar;
    private IconTextView closeIcon;
    private PopupWindow popupWindow;
    private FloatingActionButton addButton;

    /**
     * Created lazily and reused, like the detail screen's popup: the first call inflates the view
     * and sizes it to the full display, and later calls only show it again.
     */
    private void showPopupWindow() {
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.coin_assets_popup_window, null);
            RelativeLayout sellLayout = view.findViewById(R.id.to_sell);
            RelativeLayout buyLayout = view.findViewById(R.id.to_buy);
            IconTextView closePop = view.findViewById(R.id.close_pop);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // The width and height come straight from DisplayMetrics pixels, so the popup spans
            // the whole display whatever its size.
            popupWindow = new PopupWindow(view, width, height);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);

            closePop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // startAdd passes a null coin name and a null item, so the add screen opens in
                    // ADD_TYPE with nothing preselected.
                    AddCoinAssetsActivity.startAdd(CoinAssetsActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            sellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The sell screen opens only when Config holds at least one asset name. A
                    // null or empty set shows the coin_assets_none toast instead. Each path
                    // records the click exactly once.
                    Set<String> mAssetsMap = Config.getInstance().getUserCoinAssetGroupCoinsSet();
                    if (mAssetsMap != null && mAssetsMap.size() != 0) {
                        // Sell opens without a coin name, unlike the detail screen, which passes
                        // its own coin.
                        SellCoinAssetsActivity.start(CoinAssetsActivity.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    UiUtils.showToast(CoinAssetsActivity.this, R.string.coin_assets_none, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // This check stops a second tap from re-showing a popup that is already on screen; the
        // window is anchored at the bottom of the content view.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        }
    }


    /**
     * Takes no extras; the screen's content comes entirely from CoinAssetFragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CoinAssetsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_assets);
        // The toolbar is set up with the coin_assets string and true as its flag, and the next
        // call passes an empty string as the title.
        toolbar = UiUtils.setupToolbar(this, R.string.coin_assets, true);

        UiUtils.updateToolbarTitle(this, "");

        // The fragment is added only when there is no saved state, so a recreated activity keeps
        // its restored CoinAssetFragment instead of getting a duplicate.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CoinAssetFragment())
                    .commit();
        }

        addButton = findViewById(R.id.add_btn);
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showPopupWindow();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The report is sent with the MY_ASSET category and the class's simple name,
        // "CoinAssetsActivity". Because it runs in onResume, returning from the add or sell screen
        // sends it again.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.MY_ASSET, this.getClass().getSimpleName());
    }
}
