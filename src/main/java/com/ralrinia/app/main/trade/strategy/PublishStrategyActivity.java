/*
 * Screen for publishing a strategy: it reads the strategy id from the intent, wires a cancel
 * action in the toolbar, keeps a live character counter under the description box and edits the
 * strategy name through a text input dialog. Both static starters put the id under "id", which
 * onCreate reads back. The dialog is created on the first tap of the name edit icon and reused
 * after that, and each time it opens it is refilled from the name shown on screen.
 */
package com.ralrinia.app.main.trade.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.dialog.TextInputLightDialog;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 发布策略页面
 */
public class PublishStrategyActivity extends BaseActivity {

    private Toolbar mToolbar;
    private View cancel;
    private String mStrategyId;
    /**
     * Null until the name edit icon is first tapped; after that the same dialog is reused.
     */
    private TextInputLightDialog mDialog;

    public static void startActivity(Context context, String strategyId) {
        Intent intent = new Intent();
        intent.putExtra("id", strategyId);
        intent.setClass(context, PublishStrategyActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int requestCode, String strategyId) {
        Intent intent = new Intent();
        intent.putExtra("id", strategyId);
        intent.setClass(activity, PublishStrategyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_strategy);

        // The views are looked up only after setContentView, since they live in this layout.
        mContentEdit = findViewById(R.id.content_edit);
        mContentNumber = findViewById(R.id.content_number);
        mStrategyName = findViewById(R.id.strategy_name);
        mNameEdit = findViewById(R.id.name_edit);
        mPublishBtn = findViewById(R.id.publish_btn);

        if (getIntent() != null) {
            mStrategyId = getIntent().getStringExtra("id");
        }

        mToolbar = Misc.initToolbar(this, getString(R.string.tip_release_firm_offer), false);
        Misc.setToolbarTitle(this, "");
        // The cancel view is searched inside the toolbar, so with no toolbar there is no cancel
        // action at all.
        if (mToolbar != null) {
            cancel = mToolbar.findViewById(R.id.cancel);
            cancel.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    finish();
                }
            });
        }

        // Initial counter text before any typing; 120 is only displayed, and the counter does not
        // limit input.
        mContentNumber.setText("0" + "/" + 120);
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    int length = s.length();
                    // Recomputed after every edit from the full text length, so 35 characters show
                    // "35/120".
                    mContentNumber.setText(length + "/" + 120);
                }
            }
        });

        mPublishBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });

        mNameEdit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDialog == null) {
                    mDialog = new TextInputLightDialog(PublishStrategyActivity.this, 0, 50, false);
                    mDialog.setHint(PublishStrategyActivity.this.getResources().getString(R.string.hint_input_strategy_name));
                    mDialog.setConfirmListener(new TextInputLightDialog.ConfirmListener() {
                        @Override
                        public void send(String message) {
                            // Confirmed text replaces the shown name, and the dialog closes.
                            mStrategyName.setText(message);
                            mDialog.dismiss();
                        }
                    });
                }
                // Refilled on every open, so text typed and not confirmed last time is replaced by
                // the current name.
                mDialog.setText(mStrategyName.getText().toString());
                // Avoids calling show on a dialog that is already on screen.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });

    }

    /**
     * Assigned in onCreate; null before it runs.
     */
    public TextView mContentNumber, mStrategyName, mPublishBtn;
    public IconTextView mNameEdit;
    public RichEditText mContentEdit;



}
