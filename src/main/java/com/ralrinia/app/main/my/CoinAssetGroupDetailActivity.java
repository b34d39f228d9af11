/*
 * Shows one coin's asset-group detail: CoinAssetGroupDetailFragment fills the container, and a
 * floating add button opens a full-screen popup that slides up from the bottom with buy, sell and
 * close actions. start refuses an empty coin name and passes coinName and percent as intent
 * extras. The buy and sell actions read coinName back from this activity's own intent and hand it
 * to AddCoinAssetsActivity or SellCoinAssetsActivity. The popup is inflated on the first tap and
 * reused after that.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.fragment.CoinAssetGroupDetailFragment;
import com.ralrinia.app.util.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CoinAssetGroupDetailActivity extends BaseActivity {

    /**
     * Stays null until the first showPopupWindow call, so the view is inflated and the listeners
     * are attached only once per activity instance.
     */
    private PopupWindow popupWindow;
    private FloatingActionButton addButton;
    // Coin name of the most recently started detail screen; the popup actions read their own intent
    private static String currentCoinName = "";

    /**
     * Builds the popup on first use, then shows it only if it is not already visible, so repeated
     * taps do not stack windows.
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
            // Sized to the display's full pixel dimensions so it covers the screen; a 1080 by 2340
            // display gives a 1080 by 2340 popup.
            popupWindow = new PopupWindow(view, width, height);
            // A focusable popup takes input focus, so the back key goes to it rather than the
            // activity underneath.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);

            closePop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The null and isShowing checks keep a second tap during the dismiss animation
                    // from dismissing twice.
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
                    // Reads this screen's own coin from its intent.
                    AddCoinAssetsActivity.startWithCoinName(CoinAssetGroupDetailActivity.this, getIntent().getStringExtra("coinName"));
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
                    // As with buy, the coin comes from this screen's intent. No asset-set check is
                    // made here before the sell screen opens.
                    SellCoinAssetsActivity.startWithCoinName(CoinAssetGroupDetailActivity.this, getIntent().getStringExtra("coinName"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (!popupWindow.isShowing()) {
            // The popup is anchored to the content view with BOTTOM gravity and zero offsets, so
            // it lines up with the screen's bottom edge.
            popupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        }
    }

    public static void start(Context context, String coinName, String percent) {
        // Both null and "" return here without starting anything, so the detail screen never opens
        // without a coin.
        if (TextUtils.isEmpty(coinName)) {
            return;
        }
        Intent intent = new Intent(context, CoinAssetGroupDetailActivity.class);
        intent.putExtra("coinName", coinName);
        intent.putExtra("percent", percent);
        currentCoinName = coinName;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_asset_group_detail);
        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CoinAssetGroupDetailFragment())
                    .commit();
        }
        addButton = findViewById(R.id.add_btn);
        // The add button's only job is to open the buy/sell popup.
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showPopupWindow();
            }
        });
    }
}
