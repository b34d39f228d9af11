/*
 * Lets the user pick one of three change types, numbered 0, 1 and 2, each shown as a row with a
 * mark beside it. The current choice lives in chgType: it is read from AppPreferences on create,
 * changed by row clicks, and written back to preferences on every pause. When the user leaves by
 * the back key or the toolbar up arrow, the choice is also handed to the caller as the "chgType"
 * result extra, so callers should launch the screen through start().
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.databinding.SettingChgBinding;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class SettingChgActivity extends BaseActivity {

    private SettingChgBinding binding;
    /**
     * Starts from the stored preference and is overwritten by each row click. It is the single
     * value that both onPause and returnChgType publish.
     */
    private int chgType;

    /**
     * Uses startActivityForResult, so the caller's onActivityResult receives requestCode together
     * with the intent built in returnChgType.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingChgActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_chg);
        //add toolbar content
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // If no toolbar content view is inflated, the title and icon changes are skipped and the
        // toolbar keeps its default look.
        View contentView = UiUtils.inflateToolbarContent(getLayoutInflater(),
                this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if (contentView != null) {
            TextView titleTV = (TextView) contentView.findViewById(R.id.wallet_title);
            titleTV.setText(getString(R.string.chg_open_time));
            IconTextView iconTextView = (IconTextView) contentView.findViewById(R.id.address_icon);
            iconTextView.setVisibility(View.GONE);
        }
        // The result must be set before finish(); a result set after the activity finishes does
        // not reach the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnChgType();
                finish();
            }
        });
        chgType = AppPreferences.getInstance().getChgType();
        // Each row shows its own mark and hides the other two, so after any click exactly one mark
        // is visible.
        binding.typeZeroItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.typeZeroMark.setVisibility(View.VISIBLE);
                binding.typeTwoMark.setVisibility(View.INVISIBLE);
                binding.typeOneMark.setVisibility(View.INVISIBLE);
                chgType = 0;
            }
        });
        binding.typeOneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.typeZeroMark.setVisibility(View.INVISIBLE);
                binding.typeTwoMark.setVisibility(View.INVISIBLE);
                binding.typeOneMark.setVisibility(View.VISIBLE);
                chgType = 1;
            }
        });
        binding.typeTwoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.typeZeroMark.setVisibility(View.INVISIBLE);
                binding.typeTwoMark.setVisibility(View.VISIBLE);
                binding.typeOneMark.setVisibility(View.INVISIBLE);
                chgType = 2;
            }
        });
        // Only the mark for the stored type is made visible; the other marks keep whatever
        // visibility the layout gives them. Any value other than 0 or 1 lands in the else branch,
        // so a stored 5 shows typeTwoMark.
        int type = AppPreferences.getInstance().getChgType();
        if (type == 0) {
            binding.typeZeroMark.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            binding.typeOneMark.setVisibility(View.VISIBLE);
        } else {
            binding.typeTwoMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when another app covers the screen, so the choice
        // persists even if the user never presses back.
        AppPreferences.getInstance().setChgType(chgType);
    }

    /**
     * Always reports RESULT_OK with the current chgType, even when the user made no change.
     */
    public void returnChgType() {
        Intent intent = new Intent();
        intent.putExtra("chgType", chgType);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that the result is set before the activity
        // finishes.
        returnChgType();
        finish();
    }


}
