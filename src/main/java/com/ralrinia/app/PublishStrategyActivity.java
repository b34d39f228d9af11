/*
 * Screen for writing a text with a live "n/120" character counter, plus a name entered through a
 * reusable input dialog. onCreate reads an id string from the intent, sets up the toolbar with a
 * cancel action that finishes the screen, and attaches the listeners. The dialog is built on the
 * first tap and reused afterwards; each time it opens, it is prefilled with the name currently
 * shown.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class PublishStrategyActivity extends BaseActivity {

    @Bind(R.id.content_edit)
    RichEditText mContentEdit;
    @Bind(R.id.content_number)
    TextView mContentNumber;
    @Bind(R.id.strategy_name)
    TextView mStrategyName;
    @Bind(R.id.name_edit)
    IconTextView mNameEdit;
    @Bind(R.id.publish_btn)
    TextView mPublishBtn;

    private Toolbar toolbar;
    private View cancelButton;
    private String strategyId;

    private TextInputLightDialog nameDialog;

    /**
     * The string argument is stored under the "id" extra, which onCreate reads into strategyId.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent();
        intent.putExtra("id", content);
        intent.setClass(context, PublishStrategyActivity.class);
        context.startActivity(intent);
    }

    /**
     * The int argument is passed to startActivityForResult as the request code.
     */
    public static void startForResult(Activity activity, int resultCode, String content) {
        Intent intent = new Intent();
        intent.putExtra("id", content);
        intent.setClass(activity, PublishStrategyActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_strategy);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            strategyId = getIntent().getStringExtra("id");
        }

        toolbar = UiUtils.setupToolbarWithTitle(this, getString(R.string.tip_release_firm_offer), false);
        UiUtils.setToolbarTitle(this, "");

        if (toolbar != null) {
            // The cancel view must exist in the toolbar, because the lookup result is used without
            // a null check.
            cancelButton = toolbar.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    finish();
                }
            });
        }

        // The counter starts at 0 and uses the same "n/120" format as the watcher; 120 is only
        // displayed and is not enforced here.
        mContentNumber.setText("0/120");

        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters in the editable text; for example, "abc" shows "3/120".
                if (s != null) {
                    int length = s.length();
                    mContentNumber.setText(length + "/120");
                }
            }
        });

        mPublishBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

            }
        });

        mNameEdit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The dialog is created once and reused; its listener copies the entered draft
                // into the name view and closes the dialog.
                if (nameDialog == null) {
                    nameDialog = new TextInputLightDialog(PublishStrategyActivity.this, 0, 50, false);
                    nameDialog.setHint(PublishStrategyActivity.this.getResources().getString(R.string.hint_input_strategy_name));
                    nameDialog.setOnDraftChangeListener(new TextInputLightDialog.OnDraftChangeListener() {
                        @Override
                        public void onDraftChange(String draft) {
                            mStrategyName.setText(draft);
                            nameDialog.dismiss();
                        }
                    });
                }

                // Prefills the dialog with the current name on every tap, and shows it only if it
                // is not already visible.
                nameDialog.setText(mStrategyName.getText().toString());
                if (!nameDialog.isShowing()) {
                    nameDialog.show();
                }
            }
        });
    }

}
