/*
 * Shows a full-screen bottom dialog where the user picks a date range and a transaction type, then
 * hands both back through DialogAction. The constructor keeps the incoming dates and type key.
 * onCreate fills in defaults (start one month back, end now), turns the key into a list position
 * and shows all three values. Tapping a date opens a year/month/day picker that edits two working
 * calendars; only the picker's own confirm button copies them into the committed dates, and only
 * after checking their order. The bottom Confirm and Reset buttons dismiss this dialog first and
 * then call onChoiceConfirm or onChoiceReset.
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
import com.ralrinia.app.util.Misc;
import com.contrarywind.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Web3TransactionFilterDialog extends AppCompatDialog {

    private View rootView;
    private View mDialogView;
    /**
     * startTime and endTime are this dialog's own date labels, while startTv, endTv and titleTv
     * live in the picker's custom layout. The picker fields stay null until selectStartTime has
     * built a picker.
     */
    private TextView close,startTv,endTv,startTime,endTime,reset,confirm,titleTv;
    private View typeSelectLayout;
    private TextView typeSelectTv;
    private CommonBottomOperateDialog typeDialog;
    private View cancelTv;
    private View confirmTv;
    private TimePickerView timePickerView;
    private DialogAction dialogAction;

    /**
     * mFilterType is the key passed to onChoiceConfirm, where "" means all types, and mFilterPos
     * is its index into typelist. The two switch statements keep the key and the index in step in
     * both directions.
     */
    private String mFilterType;
    private int mFilterPos;

    /**
     * Tells the wheel listener which side of the range is being edited. Tapping a date label sets
     * it, and so does switching sides inside the picker.
     */
    private boolean isStartClick;
    /**
     * The committed range. Only onCreate and the picker's confirm button write it, and Confirm
     * reports it as it stands.
     */
    private Date choiceStartDate,choiceEndDate;
    /**
     * Working copies that the wheels change while the picker is open. They are reloaded from the
     * committed dates each time the picker opens, so edits made before a cancel are thrown away.
     */
    private Calendar leftCheckedCalendar,rightCheckedCalendar;

    /**
     * One shared year-month-day format used for all four date labels.
     */
    private static final SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

    private List<String> typelist;
    public Web3TransactionFilterDialog(@NonNull Activity context, Date choiceStartDate, Date choiceEndDate, String filterType, DialogAction dialogAction) {
        super(context);
        this.choiceStartDate=choiceStartDate;
        this.choiceEndDate=choiceEndDate;
        // A null key becomes "" because switching on a null String throws NullPointerException in
        // onCreate.
        mFilterType=filterType==null?"":filterType;
        this.dialogAction=dialogAction;
        // The order of this list sets the positions used by both switches: 0 all, 1 swap, 2
        // approve, 3 withdraw ("transfer_out"), 4 deposit ("transfer_in").
        typelist= Arrays.asList(
                context.getString(R.string.web3_wallet_histroy_type_all),
                context.getString(R.string.web3_wallet_histroy_type_swap),
                context.getString(R.string.web3_wallet_histroy_type_approve),
                context.getString(R.string.web3_wallet_histroy_type_withdraw),
                context.getString(R.string.web3_wallet_histroy_type_deposit));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web3_transaction_filter_dialog_layout);
        rootView=findViewById(R.id.filter_root_view);
        mDialogView=findViewById(R.id.dialog_view);
        close=findViewById(R.id.close);
        startTime=findViewById(R.id.start_time);
        endTime=findViewById(R.id.end_time);
        reset=findViewById(R.id.reset);
        confirm=findViewById(R.id.confirm);
        typeSelectLayout=findViewById(R.id.type_select_layout);
        typeSelectTv=findViewById(R.id.type_select);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // rootView fills the whole window, so a tap outside the content card closes the dialog.
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        // Consume clicks on the content so they don't reach the root view
        mDialogView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        // The window fills the screen and has a transparent background, which lets rootView act as
        // the backdrop and receive outside taps.
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lp);

        initListener();

        leftCheckedCalendar=Calendar.getInstance();
        rightCheckedCalendar=Calendar.getInstance();
        // With no start date, the range begins exactly one month before now. Calendar clamps the
        // day when the earlier month is shorter, so the 31st becomes that month's last day.
        if(choiceStartDate==null){
            leftCheckedCalendar.add(Calendar.MONTH,-1);
        }else{
            leftCheckedCalendar.setTime(choiceStartDate);
        }
        // The resolved values are written back so that later code, such as the picker and Confirm,
        // never sees a null date. The end date defaults to now.
        choiceStartDate=leftCheckedCalendar.getTime();
        if(choiceEndDate!=null){
            rightCheckedCalendar.setTime(choiceEndDate);
        }
        choiceEndDate=rightCheckedCalendar.getTime();

        // Maps the key to its list position, and any unknown key falls back to 0 (all). For
        // example, "transfer_out" gives 3, and the withdraw label is shown.
        switch (mFilterType){
            case "transfer_in":
                mFilterPos = 4;
                break;
            case "transfer_out":
                mFilterPos = 3;
                break;
            case "swap":
                mFilterPos = 1;
                break;
            case "approve":
                mFilterPos = 2;
                break;
            case "":
                mFilterPos = 0;
                break;
            default:
                mFilterPos = 0;
                break;
        }
        typeSelectTv.setText(typelist.get(mFilterPos));
        startTime.setText(sdf.format(choiceStartDate));
        endTime.setText(sdf.format(choiceEndDate));
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        typeSelectLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The type selector does nothing when the caller gave no callback.
                if(dialogAction==null)return;
                // The type dialog is built once and reused, so its callback is registered only
                // once.
                if(typeDialog==null){
                    typeDialog=new CommonBottomOperateDialog<String>(getContext(), typelist);
                    typeDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback() {
                        @Override
                        public void selectedType(Object o,int pos) {
                            typeSelectTv.setText((String) o);
                            typeDialog.setSelectedPos(pos);
                            mFilterPos = pos;
                            // This is the reverse of the mapping in onCreate. A position outside 0
                            // to 4 would change mFilterPos but leave mFilterType unchanged.
                            switch (pos) {
                                case 4:
                                    mFilterType = "transfer_in";
                                    break;
                                case 3:
                                    mFilterType = "transfer_out";
                                    break;
                                case 2:
                                    mFilterType = "approve";
                                    break;
                                case 1:
                                    mFilterType = "swap";
                                    break;
                                case 0:
                                    mFilterType = "";
                                    break;
                            }
                        }
                    });
                }
                if(typeDialog!=null&&!typeDialog.isShowing()){
                    typeDialog.show();
                    // Marks the current choice every time the type dialog is shown.
                    typeDialog.setSelectedPos(mFilterPos);
                }
            }
        });
        startTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                isStartClick=true;
                selectStartTime();
            }
        });
        endTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                isStartClick=false;
                // Both date labels open the same picker, and isStartClick decides which side it
                // edits first.
                selectStartTime();
            }
        });
        reset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog's own fields are left as they are; restoring defaults is up to the
                // caller's onChoiceReset.
                dismiss();
                if(dialogAction!=null){
                    dialogAction.onChoiceReset();
                }
            }
        });
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reports the committed dates, not whatever the picker wheels last showed.
                dismiss();
                if(dialogAction!=null){
                    dialogAction.onChoiceConfirm(choiceStartDate,choiceEndDate,mFilterType);
                }
            }
        });
    }

    /**
     * Builds a new picker on every call, with wheels limited to the last ten years up to now. Both
     * sides of the range can be edited in a single picker session.
     */
    private void selectStartTime() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.YEAR, -10);
        // Restarting from the committed dates throws away edits left over from a picker that was
        // cancelled.
        leftCheckedCalendar.setTime(choiceStartDate);
        rightCheckedCalendar.setTime(choiceEndDate);
        // The library's own select callback is left empty, because committing is handled by the
        // custom submit button further down.
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Each wheel movement updates the label and the working calendar for whichever
                // side is active.
                if(isStartClick){
                    startTv.setText(sdf.format(date));
                    leftCheckedCalendar.setTime(date);
                }else{
                    endTv.setText(sdf.format(date));
                    rightCheckedCalendar.setTime(date);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLayoutRes(R.layout.transaction_filter_date_dialog_custom_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        WheelView year = v.findViewById(R.id.year);
                        WheelView month =  v.findViewById(R.id.month);
                        WheelView day =  v.findViewById(R.id.day);
                        year.setItemsVisibleCount(6);
                        month.setItemsVisibleCount(6);
                        day.setItemsVisibleCount(6);
                    }
                }).setRangDate(startCalendar, Calendar.getInstance())
                .setLineSpacingMultiplier(2.5f)
                .setBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1)))
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)))
                .setLabel(getContext().getResources().getString(R.string.label_year),getContext().getResources().getString(R.string.label_month),getContext().getResources().getString(R.string.label_day),"","","")
                .setTextColorCenter(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)))
                .isDialog(true).build();
        // The picker views come from the custom layout passed to setLayoutRes. They are only wired
        // up when the picker runs as a dialog.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            cancelTv=timePickerView.findViewById(R.id.btnCancel);
            titleTv=(TextView) timePickerView.findViewById(R.id.tvTitle);
            confirmTv=timePickerView.findViewById(R.id.btnSubmit);
            startTv=(TextView) timePickerView.findViewById(R.id.start_time);
            endTv=(TextView) timePickerView.findViewById(R.id.end_time);
            startTv.setText(sdf.format(leftCheckedCalendar.getTime()));
            endTv.setText(sdf.format(rightCheckedCalendar.getTime()));
            // Highlights the active side in blue and moves the wheels to that side's working
            // value.
            if(isStartClick){
                titleTv.setText(getContext().getResources().getString(R.string.select_start_time));
                startTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                endTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                timePickerView.setDate(leftCheckedCalendar);
            }else{
                titleTv.setText(getContext().getResources().getString(R.string.select_end_time));
                endTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                startTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                timePickerView.setDate(rightCheckedCalendar);
            }
            // Switching sides inside the picker moves the wheels to the other calendar, and both
            // working values are kept.
            startTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    isStartClick=true;
                    titleTv.setText(getContext().getResources().getString(R.string.select_start_time));
                    startTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    endTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                    timePickerView.setDate(leftCheckedCalendar);
                }
            });
            endTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    isStartClick=false;
                    titleTv.setText(getContext().getResources().getString(R.string.select_end_time));
                    endTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    startTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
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
                    // A start later than the end shows a toast and keeps the picker open, for
                    // example a start on the 10th with an end on the 5th. Equal instants pass this
                    // check.
                    if(leftCheckedCalendar.after(rightCheckedCalendar)){
                        Misc.showToast(getContext(), R.string.starttime_late_than_endtime, Toast.LENGTH_SHORT);
                        return;
                    }
                    timePickerView.dismiss();
                    // Only this point commits the picker's choice to the fields that Confirm
                    // reports and to the visible labels.
                    choiceStartDate=leftCheckedCalendar.getTime();
                    choiceEndDate=rightCheckedCalendar.getTime();
                    startTime.setText(sdf.format(choiceStartDate));
                    endTime.setText(sdf.format(choiceEndDate));
                }
            });
            // Pins the picker content full-width at the bottom with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM); //改成Bottom,底部显示
            }
            // Dims rootView while the picker is showing and clears the dim when the picker closes.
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
        timePickerView.show();
    }

    /**
     * The caller's hooks for the two bottom buttons; both are called after this dialog has been
     * dismissed.
     */
    public interface DialogAction{
        void onChoiceConfirm(Date choiceStartDate, Date choiceEndDate, String mFilterType);
        void onChoiceReset();
    }
}
