/*
 * Hosts the investment notes list in a fragment and adds a floating button that opens a
 * full-screen bottom popup with buy, sell and close choices. The popup is built on the first tap
 * and reused afterwards. Each choice dismisses it before acting. Sell opens only when the
 * configured set of asset group coins is non-empty; otherwise a toast is shown. Every resume
 * reports the screen to analytics.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.fragment.InvestmentNoteFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Set;

public class InvestmentNoteActivity extends BaseActivity {

    private IconTextView mSearchView;
    private Toolbar mToolbar;
    private FloatingActionButton addBtn;
    private PopupWindow popupWindow;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, InvestmentNoteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_assets);
        mToolbar = Misc.initToolbar(this, R.string.account_invest_notes, true);
        Misc.setToolbarTitle(this, "");


        // After a recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new InvestmentNoteFragment())
                    .commit();
        }

        addBtn = findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showPopupWindow();
            }
        });

    }

    private void showPopupWindow() {
        // The popup and its listeners are created once and kept in the field, so later taps only
        // show it again.
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.coin_assets_popup_window, null);
            RelativeLayout toSell = contentView.findViewById(R.id.to_sell);
            RelativeLayout toBuy = contentView.findViewById(R.id.to_buy);
            IconTextView closePop = contentView.findViewById(R.id.close_pop);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Sized to the full display so the content covers the whole screen.
            popupWindow = new PopupWindow(contentView, displayMetrics.widthPixels, displayMetrics.heightPixels);
            // Focusable so the popup receives key events such as back while it is showing.
            popupWindow.setFocusable(true);
            // 设置动画
            popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
            closePop.setOnClickListener(new View.OnClickListener() {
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

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    InvestmentNoteBuyActivity.startActivity(InvestmentNoteActivity.this);
                }
            });
            toSell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // 先获取列表
                    Set<String> coinGroupSet = Config.getInstance().getUserCoinAssetGroupCoinsSet();
                    if (coinGroupSet == null || coinGroupSet.size() == 0) {
                        Misc.showToast(InvestmentNoteActivity.this, R.string.otc_coin_assets_none, Toast.LENGTH_SHORT);
                        return;
                    }
                    InvestmentNoteSellActivity.startActivity(InvestmentNoteActivity.this);
                }
            });
        }

        // Skips showing again while already visible, for example on a repeated tap.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so each return to the screen is counted again.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.PORTFOLIO, getClass().getSimpleName());
    }

}
