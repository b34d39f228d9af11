/*
 * Bottom dialog that lets the user make a portfolio public or private. The icon that is shown
 * marks the current state, chosen from viewType. Tapping public either hands off to
 * DialogAction.onSetMonths, when month setting is allowed, or runs SetPortfolioOpenOrHideTask.
 * Tapping private always runs the task. After the task completes, the result is reported through
 * onChoice, the returned message is toasted and the dialog closes.
 */
package com.ralrinia.app.customview.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetPortfolioOpenOrHideTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PortfolioOpenSettingsDialog extends AppCompatDialog {

    /**
     * Values compared against viewType in onCreate. Only TO_OPEN_TYPE is checked explicitly.
     */
    public static final String TO_OPEN_TYPE = "TO_OPEN_TYPE";
    public static final String TO_CLOSE_TYPE = "TO_CLOSE_TYPE";
    public TextView close;
    public ViewGroup publicAllView;
    public ViewGroup privateAllView;
    public TextView publicIcon;
    public TextView privateIcon;
    private DialogAction dialogAction;
    private String viewType;
    private Context mContext;

    /**
     * When true and dialogAction is set, tapping public asks the caller to choose months instead
     * of sending the change directly.
     */
    private boolean mCanSetMonths;

    public PortfolioOpenSettingsDialog(@NonNull Context context, String viewType, boolean canSetMonths,
                                       DialogAction dialogAction) {
        super(context);

        this.mContext = context;
        this.dialogAction = dialogAction;
        this.viewType = viewType;
        this.mCanSetMonths = canSetMonths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.portfolio_open_settings_dialog_layout);

        close = findViewById(R.id.close);
        publicAllView = findViewById(R.id.public_all);
        privateAllView = findViewById(R.id.private_all);
        publicIcon = findViewById(R.id.public_icon);
        privateIcon = findViewById(R.id.private_icon);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setAttributes(layoutParams);

        // TO_OPEN_TYPE marks the private option with its icon. Any other value, including null and
        // TO_CLOSE_TYPE, marks the public option.
        if (TO_OPEN_TYPE.equals(viewType)) {
            publicIcon.setVisibility(View.INVISIBLE);
            privateIcon.setVisibility(View.VISIBLE);
        } else {
            publicIcon.setVisibility(View.VISIBLE);
            privateIcon.setVisibility(View.INVISIBLE);
        }

        initListener();
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        publicAllView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a dialogAction, the request is sent directly even when months could be
                // set, because nobody would receive onSetMonths.
                if (mCanSetMonths && dialogAction != null) {
                    dialogAction.onSetMonths();
                    dismiss();
                } else {
                    openOrHidePortfolio(true);
                }
            }
        });

        privateAllView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                openOrHidePortfolio(false);
            }
        });
    }

    /**
     * true requests a public portfolio, false a private one. The dialog stays open until the task
     * reports back.
     */
    private void openOrHidePortfolio(boolean open) {
        SetPortfolioOpenOrHideTask.execute(open, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msg, ResultDao resultDao) {
                // onChoice receives only the success flag. The same message toast and dismiss
                // follow whether the request succeeded or failed.
                if (dialogAction != null) {
                    dialogAction.onChoice(Result.isSuccess(result));
                }

                Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);

                dismiss();
            }
        }, getContext());
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }

    /**
     * Callbacks to the creator. onChoice reports the outcome of the open or hide request, and
     * onSetMonths hands the public choice back to the caller when months can be set.
     */
    public interface DialogAction {
        void onChoice(boolean isSuccess);

        void onSetMonths();
    }
}
