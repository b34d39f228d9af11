/*
 * Bottom-anchored menu for one withdrawal address, offering either add-to-whitelist or
 * remove-from-whitelist (picked by the flag passed in), plus delete and close. onCreate sets the
 * layout, then initView chooses which whitelist option is visible, and initListener sends every
 * tap to choiceClick. choiceClick stores the choice in mType and reports it to the registered
 * OnDialogItemClickListener. Remove and delete first go through a confirmation dialog, while add
 * is blocked with a toast when whitelisting is off in Config.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WithdrawalAddressSettingDialog extends AlertDialog {
    /**
     * Receives the chosen MenuType string, or null for close. It may stay null, in which case taps
     * only dismiss the menu.
     */
    private OnDialogItemClickListener listener;
    private IconTextView mClose;
    private TextView mTvAddToWhiteList;
    private TextView mTvRemoveWhiteList;
    private TextView mTvDeleteAddress;
    /**
     * Activity used for string resources, the confirmation dialog and toasts.
     */
    private Activity mContext;
    /**
     * Set only by the constructor: true shows the remove option, false shows the add option.
     */
    private boolean mIsWhiteList;
    /**
     * Last tapped choice. The confirm button of the remove/delete dialog reads this field when it
     * is pressed, not a value captured when that dialog opened.
     */
    private String mType = null;

    public WithdrawalAddressSettingDialog(Activity context, boolean isWhiteList) {
        super(context, R.style.BK_BottomSheetDialog);
        this.mContext = context;
        this.mIsWhiteList = isWhiteList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initListener, which attaches to those views.
        this.setContentView(R.layout.withdrawal_address_setting_dialog_layout);
        initView();
        initListener();
    }

    private void initView() {
        mClose = findViewById(R.id.close);
        mTvAddToWhiteList = findViewById(R.id.tv_add_to_white_list);
        mTvRemoveWhiteList = findViewById(R.id.tv_remove_white_list);
        mTvDeleteAddress = findViewById(R.id.tv_delete_address);
        // Exactly one of the two whitelist options is visible; delete keeps whatever visibility
        // the layout gives it.
        if (mIsWhiteList) {
            mTvAddToWhiteList.setVisibility(View.GONE);
            mTvRemoveWhiteList.setVisibility(View.VISIBLE);
        } else {
            mTvAddToWhiteList.setVisibility(View.VISIBLE);
            mTvRemoveWhiteList.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // All four views share choiceClick, which tells them apart by view id.
        mTvAddToWhiteList.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                choiceClick(v);
            }
        });
        mTvRemoveWhiteList.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                choiceClick(v);
            }
        });
        mTvDeleteAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                choiceClick(v);
            }
        });
        mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                choiceClick(v);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    private void choiceClick(View view) {
        // Any id other than remove, delete or close falls through to add, so the add option is
        // matched by elimination.
        int id = view.getId();
        if (id == R.id.tv_remove_white_list) {
            mType = MenuType.CHOICE_TYPE_REMOVE;
        } else if (id == R.id.tv_delete_address) {
            mType = MenuType.CHOICE_TYPE_DELETE;
        } else if (id == R.id.close) {
            mType = null;
        } else {
            mType = MenuType.CHOICE_TYPE_ADD;
        }
        // Example: tapping delete sets mType to "delete", so the confirm dialog gets the delete
        // title and content; tapping remove picks the remove strings instead.
        if (MenuType.CHOICE_TYPE_REMOVE.equals(mType) || MenuType.CHOICE_TYPE_DELETE.equals(mType)) {
            //如果点击的是“移除白名单”或者“删除”操作，需要走弹窗确认。
            BKDialogManager.showBKDialog(mContext, mContext.getResources().getString(MenuType.CHOICE_TYPE_REMOVE.equals(mType) ? R.string.public_wallet_remove_white_list : R.string.public_wallet_delete_address), mContext.getResources().getString(MenuType.CHOICE_TYPE_REMOVE.equals(mType) ? R.string.public_wallet_remove_white_list__address_content : R.string.public_wallet_delete_address_content), new String[]{mContext.getResources().getString(R.string.public_sure), mContext.getResources().getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onChoiceClick(mType);
                    }
                    // Sure closes both this menu and the confirm dialog; Cancel below closes only
                    // the confirm dialog, leaving the menu open for another choice.
                    dismiss();
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }});
        } else {
            // Add with whitelisting off shows a toast and returns without notifying the listener,
            // so the menu stays open.
            if (MenuType.CHOICE_TYPE_ADD.equals(mType) && !Config.getInstance().getWhiteListEnable()) {
                Misc.showToast(mContext, mContext.getResources().getString(R.string.public_wallet_open_whitelist));
                return;
            }
            // Close reaches here with mType null, so the listener is called with null before the
            // menu dismisses.
            if (listener != null) {
                listener.onChoiceClick(mType);
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show() creates the dialog on its first call, so the window exists before its
        // params are changed; the menu then spans the full width and sits at the bottom.
        super.show();
        Window window = getWindow();
        if (null != window) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Source-retained holder for the three choice strings passed to onChoiceClick.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
        String CHOICE_TYPE_ADD = "add";
        String CHOICE_TYPE_REMOVE = "remove";
        String CHOICE_TYPE_DELETE = "delete";
    }


    /**
     * Reports the menu's outcome: "add" directly, "remove" or "delete" after confirmation, or null
     * on close.
     */
    public interface OnDialogItemClickListener {
        void onChoiceClick(String type);
    }
}
