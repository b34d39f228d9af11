/*
 * Shows a full-screen dialog where the user picks a date range and a coin, and reports the choice
 * through DialogAction. onCreate fills in missing dates (one month ago up to now), so both
 * committed dates are non-null from then on. selectStartTime opens a wheel date picker that edits
 * two draft Calendars; only the picker's confirm button copies them into choiceStartDate and
 * choiceEndDate, and only when the start is not after the end. The coin is picked on
 * AllSelectCoinsActivity, started for a result, and updateCoin stores a chosen coin. The confirm
 * and reset buttons both dismiss before calling the listener.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.assets.AllSelectCoinsActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.util.Misc;
import com.contrarywind.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TransactionFilterDialog extends AppCompatDialog {

    private TextView close,startTime,endTime,reset,confirm,coinSelect;
    private View coinSelectLayout,mDialogView,rootView;

    private DialogAction dialogAction ;

    /**
     * The committed range. Null from the constructor means "use the default", which onCreate
     * replaces.
     */
    private Date choiceStartDate,choiceEndDate;

    /**
     * Coin key passed to onChoiceConfirm; null or empty is shown as the "all" label.
     */
    private String choiceCoinKey;

    /**
     * Request code for AllSelectCoinsActivity; the result arrives at the activity, not at this
     * dialog, so it must match on this value.
     */
    public static final int requestCoinCode=10001;

    private Activity mActivity;

    /**
     * Dates and coin key may be null. The Activity is kept because starting an activity for a
     * result needs an Activity, not just the dialog's context.
     */
    public TransactionFilterDialog(@NonNull Activity activity,Date start,Date end,String choiceCoinKey,
                                   DialogAction dialogAction) {
        super(activity);
        this.choiceStartDate = start;
        this.choiceEndDate = end;
        this.choiceCoinKey = choiceCoinKey;
        this.dialogAction = dialogAction;
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_filter_dialog_layout);

        rootView = findViewById(R.id.filter_root_view);
        mDialogView = findViewById(R.id.dialog_view);
        close = findViewById(R.id.close);
        startTime = findViewById(R.id.start_time);
        endTime  = findViewById(R.id.end_time);
        reset  = findViewById(R.id.reset);
        confirm  = findViewById(R.id.confirm);
        coinSelectLayout = findViewById(R.id.coin_select_layout);
        coinSelect = findViewById(R.id.coin_select);


        // Together with the rootView click listener, taps on the area around the panel dismiss the
        // dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        // 屏蔽列表
        mDialogView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        //全屏
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(attr);

        // Listeners are set before the dates are resolved below, but none can run until the user
        // taps, by which time the fields are filled.
        initListener();

        leftCheckedCalendar = Calendar.getInstance();
        rightCheckedCalendar = Calendar.getInstance();
        // With no start date passed, the start is today minus one month; with no end date, the end
        // is now. Writing both back means later code never sees null.
        if(null == choiceStartDate){
            leftCheckedCalendar.add(Calendar.MONTH,-1);
        }else{
            leftCheckedCalendar.setTime(choiceStartDate);
        }
        choiceStartDate = leftCheckedCalendar.getTime();
        if(null != choiceEndDate){
            rightCheckedCalendar.setTime(choiceEndDate);
        }
        choiceEndDate = rightCheckedCalendar.getTime();

        // A null or empty key shows the "all" string instead of a coin name.
        if(Misc.isEmptyOrNull(choiceCoinKey)){
            coinSelect.setText(getContext().getResources().getString(R.string.public_all_upper_case));
        }else{
            coinSelect.setText(choiceCoinKey);
        }

        startTime.setText(sdf.format(choiceStartDate));
        endTime.setText(sdf.format(choiceEndDate));
    }

    private void initListener(){
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        coinSelectLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The coin screen opens only when a listener was supplied.
                if(null != dialogAction)
                AllSelectCoinsActivity.startActivityForResult(mActivity,requestCoinCode);
            }
        });

        startTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both date labels open the same picker; isStartClick tells it which end of the
                // range to edit.
                isStartClick = true;
                selectStartTime();
            }
        });

        endTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                isStartClick = false;
                selectStartTime();
            }
        });

        reset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reset does not clear this dialog's fields; it only closes and leaves the reset
                // to the listener.
                dismiss();
                if(null != dialogAction){
                    dialogAction.onChoiceReset();
                }
            }
        });

        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
                if(null != dialogAction){
                    dialogAction.onChoiceConfirm(choiceStartDate,choiceEndDate,choiceCoinKey);
                }
            }
        });

    }

    /**
     * The two Calendars are the picker's drafts; the committed dates change only when the picker
     * is confirmed.
     */
    private boolean isStartClick;
    private Calendar leftCheckedCalendar,rightCheckedCalendar;
    private TimePickerView timePickerView;
    private View cancelTv,confirmTv;
    private TextView titleTv,startTv,endTv;
    /**
     * Day-only pattern, used for the labels in this dialog and in the picker.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds a new picker on every call. The selectable range runs from ten years ago to now, so
     * future dates cannot be picked. The drafts are reloaded from the committed dates first, so
     * edits from a cancelled earlier picker are dropped.
     */
    private void selectStartTime() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR,-10);
        Calendar endDate = Calendar.getInstance();
        leftCheckedCalendar.setTime(choiceStartDate);
        rightCheckedCalendar.setTime(choiceEndDate);
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Each wheel change updates the draft and the label for the side being edited; the
                // committed dates stay as they were.
                if(isStartClick){
                    startTv.setText(sdf.format(date));
                    leftCheckedCalendar.setTime(date);
                }else{
                    endTv.setText(sdf.format(date));
                    rightCheckedCalendar.setTime(date);
                }

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//年月日时分秒 的显示与否，不设置则默认全部显示
                .setLayoutRes(R.layout.transaction_filter_date_dialog_custom_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Shows six rows on each of the year, month and day wheels.
                        final WheelView year = v.findViewById(R.id.year);
                        final WheelView month = v.findViewById(R.id.month);
                        final WheelView day = v.findViewById(R.id.day);
                        year.setItemsVisibleCount(6);
                        month.setItemsVisibleCount(6);
                        day.setItemsVisibleCount(6);
                    }
                }).setRangDate(startDate,endDate)
                .setLineSpacingMultiplier(2.5f)
                .setBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.background1)))
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.divider_up)))
                .setLabel(getContext().getResources().getString(R.string.label_year),
                            getContext().getResources().getString(R.string.label_month),
                            getContext().getResources().getString(R.string.label_day)
                        ,"","","")
                .setTextColorCenter(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)))
                .isDialog(true)
                .build();


        // With isDialog(true) the picker has its own Dialog. The custom views are looked up and
        // wired only inside this branch.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {

            cancelTv = timePickerView.findViewById(R.id.btnCancel);
            titleTv = timePickerView.findViewById(R.id.tvTitle);
            confirmTv = timePickerView.findViewById(R.id.btnSubmit);

            startTv = timePickerView.findViewById(R.id.start_time);
            endTv = timePickerView.findViewById(R.id.end_time);

            // Both labels show the current drafts. The side being edited is drawn in blue, and the
            // wheel starts at that side's draft.
            startTv.setText(sdf.format(leftCheckedCalendar.getTime()));
            endTv.setText(sdf.format(rightCheckedCalendar.getTime()));

            if(isStartClick){
                titleTv.setText(getContext().getResources().getString(R.string.select_start_time));
                startTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                endTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
                timePickerView.setDate(leftCheckedCalendar);
            }else{
                titleTv.setText(getContext().getResources().getString(R.string.select_end_time));
                endTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                startTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
                timePickerView.setDate(rightCheckedCalendar);
            }

            // Tapping a label inside the picker switches sides without reopening it. The wheel
            // jumps to that side's draft, and later wheel moves go to that draft through the
            // change listener.
            startTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    isStartClick = true;
                    titleTv.setText(getContext().getResources().getString(R.string.select_start_time));
                    startTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    endTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
                    timePickerView.setDate(leftCheckedCalendar);
                }
            });

            endTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    isStartClick = false;
                    titleTv.setText(getContext().getResources().getString(R.string.select_end_time));
                    endTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    startTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
                    timePickerView.setDate(rightCheckedCalendar);
                }
            });

            cancelTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    timePickerView.dismiss();
                }
            });

            confirmTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // `after` is strict, so equal start and end dates are accepted. A start one
                    // day after the end shows a toast and keeps the picker open.
                    if(leftCheckedCalendar.after(rightCheckedCalendar)){
                        Misc.showToast(getContext(),R.string.starttime_late_than_endtime,Toast.LENGTH_SHORT);
                    }else{
                        timePickerView.dismiss();
                        choiceStartDate = leftCheckedCalendar.getTime();
                        choiceEndDate = rightCheckedCalendar.getTime();
                        startTime.setText(sdf.format(choiceStartDate));
                        endTime.setText(sdf.format(choiceEndDate));
                    }

                }
            });

            // Stretches the picker's content to full width and pins it to the bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
            // The backdrop of this dialog is dimmed while the picker is shown and cleared when the
            // picker is dismissed.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override

                public void onDismiss(DialogInterface dialog) {
                    rootView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                }
            });
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    rootView.setBackgroundColor(Color.parseColor("#99000000"));
                }
            });

        }

        // The picker is shown even if it has no Dialog, but then the custom buttons have no
        // listeners.
        timePickerView.show();
    }

    /**
     * A null coin is ignored. The label shows the symbol, or the coin key when the symbol is
     * empty, but the coin key is always what gets stored.
     */
    public void updateCoin(BkCoinDao coinDao){
        if(null == coinDao)
            return;
        coinSelect.setText(Misc.isEmptyOrNull(coinDao.getSymbol())?coinDao.getCoinKey():coinDao.getSymbol());
        choiceCoinKey =coinDao.getCoinKey();
    }


    /**
     * On confirm, both dates are non-null; the coin key may be null or empty, which means all
     * coins.
     */
    public interface DialogAction{
        void onChoiceReset();
        void onChoiceConfirm(Date startDate,Date endDate,String choiceCoinKey);
    }
}
