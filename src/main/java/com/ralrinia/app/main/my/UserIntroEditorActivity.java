/*
 * Edits a user's intro text, either the general profile intro or the copy-trading lead summary,
 * depending on an intent flag. The text lives in an Intro holder bound to the layout through data
 * binding. The toolbar's complete button saves the field's current value with the matching task,
 * closes the screen on success and shows a toast otherwise.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.databinding.ActivityUserIntroEditorBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SaveCopyTradingSettingTask;
import com.ralrinia.app.protocol.btckan.SaveUserIntroTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class UserIntroEditorActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView complete;
    private Intro intro = new Intro();
    /**
     * Chooses both the toolbar title and which save task runs; it stays false unless the
     * three-argument startActivity set it.
     */
    public boolean mIsCopyTrading;

    public static void startActivity(Context context, String intro) {
        Intent intent = new Intent();
        intent.setClass(context, UserIntroEditorActivity.class);
        intent.putExtra("intro", intro);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String intro, boolean isCopyTrading) {
        Intent intent = new Intent();
        intent.setClass(context, UserIntroEditorActivity.class);
        intent.putExtra("intro", intro);
        intent.putExtra("isCopyTrading", isCopyTrading);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read before the layout and toolbar are set up, because the title depends on
        // the flag.
        if (intent != null) {
            intro.setIntroStr(intent.getStringExtra("intro"));
            mIsCopyTrading = intent.getBooleanExtra("isCopyTrading", false);
        }
        ActivityUserIntroEditorBinding activityUserIntroEditorBinding = (ActivityUserIntroEditorBinding)
                DataBindingUtil.setContentView(this, R.layout.activity_user_intro_editor);

        toolbar = Misc.initToolbar(this, mIsCopyTrading ? R.string.ksite_copy_lead_trade_summary : R.string.account_tip_user_info, true);
        // The complete button is wired only when initToolbar returns a toolbar; without one the
        // screen has no save action.
        if (toolbar != null) {
            complete = toolbar.findViewById(R.id.complete);
            complete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    saveIntro();
                }
            });
        }
        Misc.setToolbarTitle(this, "");
        // The layout is bound to the same Intro instance that saveIntro reads, so the save uses
        // whatever value the field holds when complete is tapped.
        activityUserIntroEditorBinding.setIntro(intro);
    }


    private void saveIntro() {
        // May be null when no intro extra was passed and nothing was written to the field; it is
        // sent as is.
        final String description = intro.getIntroStr().get();
        if (mIsCopyTrading) {
            SaveCopyTradingSettingTask.saveIntroExecute(description, (resultCode, message, data) -> {
                // Ignores a late response once the screen is closing.
                if (isFinishing())
                    return;
                if (Result.isSuccess(resultCode)) {
                    finish();
                } else {
                    Misc.showToast(this, R.string.save_image_fail, Toast.LENGTH_SHORT);
                }
            }, null);
        } else {
            SaveUserIntroTask.execute(description, (resultCode, message, data) -> {
                if (isFinishing())
                    return;
                if (Result.isSuccess(resultCode)) {
                    finish();
                } else {
                    Misc.showToast(this, R.string.save_image_fail, Toast.LENGTH_SHORT);
                }
            }, null);
        }
    }

    public static class Intro {
        private ObservableField<String> introStr;

        public Intro() {
            introStr = new ObservableField<>();
        }

        /**
         * ObservableField.set notifies only when the value changes, so notifyChange forces bound
         * views to refresh even when the same string is set again.
         */
        public void setIntroStr(String intro) {
            introStr.set(intro);
            introStr.notifyChange();
        }

        public ObservableField<String> getIntroStr() {
            return introStr;
        }
    }
}
