/*
 * Shows a bottom-sheet list of verification methods (mList) and lets the user pick which ones to
 * use, starting from the pending list passed to the constructor. The selection lives in
 * selectedMap, keyed by each entry's getType(). The number of pending entries sets requiredCount,
 * the target shown in the title and the minimum needed to enable confirm. Tapping a row changes
 * selectedMap, rebinds every row and calls checkBtnStatus to refresh the button and counter.
 * Confirm passes the selected entries to DialogAction and closes the dialog.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomVerifyCodeView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyWaySelectDialog extends Dialog {

    /**
     * Rows to display, in adapter order; a null list shows no rows.
     */
    private List<TFADao.TFAInnerDao> mList;
    /**
     * Private copy of the caller's pending entries; its size fixes requiredCount once, in the
     * constructor.
     */
    private List<TFADao.TFAInnerDao> pendingTfaInnerDaoList;
    /**
     * Current selection keyed by getType(), so two pending entries of the same type take up one
     * slot and the map can start smaller than requiredCount.
     */
    private Map<String, TFADao.TFAInnerDao> selectedMap;
    private int requiredCount = 0;
    private Context mContext;

    private TextView close;
    private RecyclerView listView;
    private TextView mConfirmBtn;
    private TextView mSelectTitleTv;
    private DialogAction dialogAction;

    public VerifyWaySelectDialog(@NonNull Context context,
                                 List<TFADao.TFAInnerDao> list,
                                 @NonNull List<TFADao.TFAInnerDao> pendingTfaInnerDaoList,
                                 DialogAction action) {
        super(context, R.style.BK_BottomSheetDialog);
        selectedMap = new HashMap<>();
        mContext = context;
        dialogAction = action;
        mList = list;

        // Each pending entry starts out selected; a null or empty list leaves the selection empty
        // and requiredCount at 0.
        if (pendingTfaInnerDaoList != null && !pendingTfaInnerDaoList.isEmpty()) {
            this.pendingTfaInnerDaoList = new ArrayList<>(pendingTfaInnerDaoList);
            for (TFADao.TFAInnerDao dao : this.pendingTfaInnerDaoList) {
                selectedMap.put(dao.getType(), dao);
            }
        } else {
            this.pendingTfaInnerDaoList = new ArrayList<>();
        }
        requiredCount = this.pendingTfaInnerDaoList.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_way_select_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setDimAmount(0.8f);
        }
        // With nothing required the dialog closes at once, although the view setup below still
        // runs.
        if (requiredCount <= 0) {
            dismiss();
        }
        close = findViewById(R.id.close);
        listView = findViewById(R.id.list_view);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mSelectTitleTv = findViewById(R.id.select_title);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initListener();
        initList();

        // Run once on creation so the button state and "(n/m)" title match the preselected entries
        // before any tap.
        checkBtnStatus();
    }

    private void initListener() {
        // OnMultiClickListener wraps each click handler here in onMultiClick.
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        mConfirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (dialogAction != null) {
                    if (selectedMap != null) {
                        // The values are copied into a new list so later changes to selectedMap do
                        // not reach the receiver; -1 fills the deprecated from argument.
                        dialogAction.onChoice(new ArrayList<>(selectedMap.values()), -1);
                    }
                }
                dismiss();
            }
        });
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        // Without an item animator, the full rebind after each tap redraws rows without change
        // animations.
        listView.setItemAnimator(null);
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_verify_way_select_dialog
                        , parent, false);
                ViewHolder viewHolder = new ViewHolder(view);
                return viewHolder;
            }

            @SuppressLint("RecyclerView")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                TFADao.TFAInnerDao innerDao = mList.get(position);
                // Icon and label come from getVerifyType(); a type matching none of the four cases
                // keeps whatever text the recycled holder last showed.
                switch (innerDao.getVerifyType()) {
                    case CustomVerifyCodeView.VERIFY_SMS:
                        viewHolder.authImage.setText(BtckanIcons.bk_replace_phone.getText());
                        viewHolder.authNameTv.setText(R.string.security_phone_verify);
                        break;
                    case CustomVerifyCodeView.VERIFY_MAIL:
                        viewHolder.authImage.setText(BtckanIcons.bk_email.getText());
                        viewHolder.authNameTv.setText(R.string.security_email_verification);
                        break;
                    case CustomVerifyCodeView.VERIFY_GA:
                        viewHolder.authImage.setText(BtckanIcons.bk_passkey.getText());
                        viewHolder.authNameTv.setText(R.string.security_authenticator_app);
                        break;
                    case CustomVerifyCodeView.VERIFY_PASSKEY:
                        viewHolder.authImage.setText(BtckanIcons.bk_passkey_verify.getText());
                        viewHolder.authNameTv.setText(R.string.double_verify_passkey);
                        break;
                }
                // Holders are recycled, so each bind first resets the check mark, selected flag
                // and colours before the selected state is applied.
                viewHolder.checkView.setVisibility(View.INVISIBLE);
                viewHolder.itemView.setSelected(false);
                //初始化所有item颜色与状态
                viewHolder.authImage.setTextColor(mContext.getColor(Misc.getThemeResource(mContext, R.attr.CTPrimary)));
                viewHolder.authNameTv.setTextColor(mContext.getColor(Misc.getThemeResource(mContext, R.attr.CTPrimary)));
                viewHolder.checkView.setTextColor(mContext.getColor(Misc.getThemeResource(mContext, R.attr.CBrandPrimary)));
                if (selectedMap != null && selectedMap.containsKey(innerDao.getType())) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setSelected(true);
                    // Required entries stay checked but are drawn in the tertiary colour to show
                    // they cannot be changed.
                    if (innerDao.getRequired() == 1) {
                        viewHolder.authImage.setTextColor(mContext.getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                        viewHolder.authNameTv.setTextColor(mContext.getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                        viewHolder.checkView.setTextColor(mContext.getColor(Misc.getThemeResource(mContext, R.attr.CTTertiary)));
                    }
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Taps on required rows are only tracked; they never change the selection.
                        if (innerDao.getRequired() == 1) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // The row's selected flag serves as the toggle state for this tap.
                        viewHolder.itemView.setSelected(!viewHolder.itemView.isSelected());
                        if (viewHolder.itemView.isSelected()) {
                            // selection is full: drop the non-required entry with the highest order
                            if (selectedMap.size() == requiredCount) {
                                // Example: requiredCount 2 with SMS (required) and MAIL (optional,
                                // order 3) selected; tapping GA removes MAIL, then adds GA. If
                                // every selected entry is required, nothing is removed and the map
                                // grows past requiredCount.
                                selectedMap.entrySet().stream()
                                        .filter(entry -> entry.getValue().getRequired() != 1)
                                        .max(Comparator.comparingInt(e -> e.getValue().getOrder()))
                                        .ifPresent(e -> selectedMap.remove(e.getKey()));
                            }
                            selectedMap.put(innerDao.getType(), innerDao);
                        } else {
                            selectedMap.remove(innerDao.getType());
                        }
                        // All rows are rebound because an eviction can uncheck a row other than
                        // the one tapped.
                        notifyDataSetChanged();
                        checkBtnStatus();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            @Override
            public int getItemCount() {
                if (mList == null)
                    return 0;
                return mList.size();
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Enables confirm once the selection holds at least requiredCount entries and writes the
     * "(selected/required)" counter into the title.
     */
    private void checkBtnStatus() {
        // Example: requiredCount 2 with one entry selected gives a disabled button and the title
        // suffix "(1/2)"; a second selection enables it.
        if (selectedMap != null && requiredCount <= selectedMap.size()) {
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setTextColor(Color.WHITE);
        } else {
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.CTQuaternary)));
        }
        int count = 0;
        if (selectedMap != null) {
            count = selectedMap.size();
        }
        mSelectTitleTv.setText(String.format("%s(%s/%s)", mContext.getString(R.string.security_select_verification), String.valueOf(count), String.valueOf(requiredCount)));
    }

    /**
     * After each show the window is stretched to full width and docked at the bottom.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Caches the icon, name and check-mark views of one row so binding does not look them up
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        IconTextView authImage;
        TextView authNameTv;
        TextView checkView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            authImage = itemView.findViewById(R.id.authenticator_image);
            authNameTv = itemView.findViewById(R.id.authenticator_name);
            checkView = itemView.findViewById(R.id.check_view);
        }
    }

    /**
     * Receives the chosen entries when confirm is pressed.
     */
    public interface DialogAction {
        void onChoice(List<TFADao.TFAInnerDao> list, @Deprecated int from);
    }
}
