/*
 * Lets the user choose one of three options, stored as 0, 1 or 2, and marks the chosen row with
 * its check view. The field type holds the current choice. It is loaded from Config, overwritten
 * by each row click, written back to Config in onPause, and returned to the caller as the
 * "chgType" extra with RESULT_OK when the user leaves by back or toolbar navigation.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.databinding.ActivitySettingChgBinding;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class SettingChgActivity extends BaseActivity {

    private ActivitySettingChgBinding binding;

    /**
     * Current choice: 0 for the chg24 row, 1 for chgToday, 2 for chgGlobal.
     */
    private int type;

    /**
     * The caller gets the choice in onActivityResult under "chgType", always with RESULT_OK.
     */
    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SettingChgActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_chg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Replaces the toolbar content with the shared wallet layout. If the replacement returns
        // null, the title and icon tweaks are skipped.
        View view = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            ((TextView) view.findViewById(R.id.wallet_title)).setText(getString(R.string.market_chg_open_time));
            ((IconTextView) view.findViewById(R.id.address_icon)).setVisibility(View.GONE);
        }
        // Navigation mirrors onBackPressed. The result is set before finish so the caller actually
        // receives it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult();
                finish();
            }
        });

        type = Config.getInstance().getChgType();
        // Each row shows its own check view, hides the other two, and records its number in the
        // field.
        binding.chg24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.chg24Button.setVisibility(View.VISIBLE);
                binding.chgGlobalButton.setVisibility(View.INVISIBLE);
                binding.chgTodayButton.setVisibility(View.INVISIBLE);

                type = 0;
            }
        });

        binding.chgToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.chg24Button.setVisibility(View.INVISIBLE);
                binding.chgGlobalButton.setVisibility(View.INVISIBLE);
                binding.chgTodayButton.setVisibility(View.VISIBLE);

                type = 1;
            }
        });

        binding.chgGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.chg24Button.setVisibility(View.INVISIBLE);
                binding.chgGlobalButton.setVisibility(View.VISIBLE);
                binding.chgTodayButton.setVisibility(View.INVISIBLE);

                type = 2;
            }
        });

        // This local shadows the field, which already holds the same stored value. Any stored
        // value other than 0 or 1, such as 5, falls through to the global row.
        int type = Config.getInstance().getChgType();
        if (type == 0) {
            binding.chg24Button.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            binding.chgTodayButton.setVisibility(View.VISIBLE);
        } else {
            binding.chgGlobalButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs after finish, so every exit path persists the current choice, even
        // when it is unchanged.
        Config.getInstance().saveChgType(type);
    }

    /**
     * Must run before finish(), because a result set after finishing is not delivered to the
     * caller.
     */
    public void setResult() {
        Intent intent = new Intent();
        intent.putExtra("chgType", type);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        setResult();
        finish();
    }
}
