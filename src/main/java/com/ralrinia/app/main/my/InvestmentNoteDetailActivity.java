/*
 * Shows the detail screen for one coin. The static launcher puts the coin name and a percent
 * string into the intent. onCreate adds the detail fragment and wires the floating button. On the
 * first tap the button builds one screen-sized popup and keeps it in a field, so its layout and
 * listeners are created once and reused. The buy and sell rows close the popup and open the
 * matching screen with the coin name read back from this activity's intent.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.InvestmentNoteDetailFragment;
import com.ralrinia.app.util.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Detail screen for one coin. The floating button opens a full-screen popup that leads to the buy
 * or sell page for the coin in this screen's own intent extra.
 */
public class InvestmentNoteDetailActivity extends BaseActivity {
    /**
     * Intent key for the coin name. The popup's buy and sell handlers read the name back under
     * this key.
     */
    private static final String EXTRA_SECOND_TITLE = "coinName";
    /**
     * Intent key for the percent string given to the launcher.
     */
    private static final String EXTRA_TITLE = "percent";

    private FloatingActionButton addBtn;
    /**
     * Null until the first button tap, then kept and reused for as long as the activity lives.
     */
    private PopupWindow popupWindow;
    //用于记录最近一次启动的货币名称
    private static String mCoinName = "";

    /**
     * A null or empty coinName starts nothing. mCoinName is static and set only here; the popup
     * passes on this instance's intent extra instead.
     */
    public static void startActivity(Context context, String coinName, String percent) {
        if (TextUtils.isEmpty(coinName)) {
            return;
        }

        Intent intent = new Intent(context, InvestmentNoteDetailActivity.class);
        intent.putExtra(EXTRA_SECOND_TITLE, coinName);
        intent.putExtra(EXTRA_TITLE, percent);
        mCoinName= coinName;

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_asset_group_detail);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new InvestmentNoteDetailFragment())
                    .commit();
        }

        addBtn = (FloatingActionButton) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showPopupWindow();
            }
        });
    }

    private void showPopupWindow() {
        // Builds the popup and its listeners on the first call only. Later calls skip this block
        // and only show the cached instance.
        if (popupWindow == null) {
            View popView = getLayoutInflater().inflate(R.layout.coin_assets_popup_window, null);
            RelativeLayout toSell = (RelativeLayout) popView.findViewById(R.id.to_sell);
            RelativeLayout toBuy = (RelativeLayout) popView.findViewById(R.id.to_buy);
            IconTextView close = (IconTextView) popView.findViewById(R.id.close_pop);
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            // Sized to the display's full pixel width and height so the popup covers the whole
            // screen.
            popupWindow = new PopupWindow(popView, outMetrics.widthPixels, outMetrics.heightPixels);
            // A focusable popup receives key events, so the back key dismisses it instead of
            // reaching the activity.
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
            toBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the popup first so it is not still open when the user comes back
                    // from the buy screen.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    InvestmentNoteBuyActivity.startActivity(InvestmentNoteDetailActivity.this, getIntent().getStringExtra(EXTRA_SECOND_TITLE));
                }
            });
            toSell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    InvestmentNoteSellActivity.startActivity(InvestmentNoteDetailActivity.this, getIntent().getStringExtra(EXTRA_SECOND_TITLE));
                }
            });
        }

        // Skips the show call when the popup is already open, for example after a repeated tap on
        // the button.
        if (!popupWindow.isShowing()) {
            // Anchored to the activity's content view with bottom gravity and zero offsets.
            // Because the popup is full height, it fills the screen and slides in with the bottom
            // animation style.
            popupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }
}
