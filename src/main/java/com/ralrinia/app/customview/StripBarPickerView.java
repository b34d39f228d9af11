/*
 * A filter strip offers three list choices and a date-range popup, and reports what the user picks
 * through OnItemPickListener. The host calls update() to fill the three label lists; each list tap
 * lazily builds a bottom dialog that writes the chosen label back into its TextView and notifies
 * the listener. The calendar icon opens a popup with start and end fields, each backed by a date
 * picker dialog. The two pickers share the minEndDate and maxStartDate bounds, so that a chosen
 * start limits the end picker and a chosen end limits the start picker. Chosen times are kept as
 * epoch seconds in strings and are sent out when the popup closes.
 */
package com.ralrinia.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StripBarPickerView extends LinearLayout {

    TextView contractTv;

    TextView typeTv;

    TextView directionTv;

    ViewGroup mAllContract, mAllType, mAllDirect;

    IconTextView mIcCalender;

    /**
     * Each dialog is built on its first tap and then reused, so it keeps its selected position
     * across openings.
     */
    private CommonBottomOperateDialog dialog1,dialog2,dialog3;

    private CustomPopWindow popupWindow;

    /**
     * Both pickers are rebuilt on every open, so they pick up the current range bounds each time.
     */
    private TimePickerView pvStartTime, pvEndTime;

    /**
     * orignDate is the fixed lower bound of the start picker. minEndDate is the lower bound of the
     * end picker, and maxStartDate is the upper bound of the start picker.
     */
    private Date orignDate,minEndDate,maxStartDate ;

    /**
     * These hold the display labels shown by the matching dialog. They are filled only by
     * update().
     */
    private List<String> dialog1List,dialog2List,dialog3List;

    /**
     * This keeps the full pairs of the second list, so that a picked index can be mapped back to
     * its Integer value.
     */
    private List<Pair<String,Integer>> typelist;

    private OnItemPickListener mOnItemPickListener;

    private String mQueryEndTime;//自选查询截止时间（时间戳）
    private String mQueryStartTime;//自选查询起始时间（时间戳）

    private int defaultSelectExchangesPosition = 0;//默认选择的交易所位置

    public StripBarPickerView(Context context) {
        this(context,null);
    }

    public StripBarPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StripBarPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated with this view as its root, so the findViewById calls below search
     * this view's own children.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.strip_bar_picker_view, this, true);
        contractTv = findViewById(R.id.contract_tv);
        typeTv = findViewById(R.id.type_tv);
        directionTv = findViewById(R.id.direction_tv);
        mAllContract = findViewById(R.id.all_contract);
        mAllType = findViewById(R.id.all_type);
        mAllDirect = findViewById(R.id.all_direct);
        mIcCalender = findViewById(R.id.ic_calender);
        dialog1List = new ArrayList<>();
        dialog2List = new ArrayList<>();
        typelist = new ArrayList<>();
        dialog3List = new ArrayList<>();

        // If the literal fails to parse, stringToDate returns the current time, which would leave
        // both bounds at "now".
        orignDate=stringToDate("2020-08-01",DateFormatUtils.SDF_PATTERN_5);
        // The start picker's upper bound begins at the moment of construction. It is replaced
        // later by the end of whichever day is picked as the end date.
        maxStartDate=new Date();
        minEndDate=stringToDate("2020-08-01",DateFormatUtils.SDF_PATTERN_5);


        mAllContract.setOnClickListener(this::onViewClick);
        mAllType.setOnClickListener(this::onViewClick);
        mAllDirect.setOnClickListener(this::onViewClick);
        mIcCalender.setOnClickListener(this::onViewClick);

    }

    /**
     * A null or empty list hides its section. Non-empty lists are appended to the existing labels
     * and never cleared, so calling this twice duplicates entries. The type and direction texts
     * show their first item, while the contract text is set only by refreshExchangeFilter or by a
     * pick.
     */
    public void update(List<Pair<String,Integer>> list1,List<Pair<String,Integer>> list2,List<String> list3){
        if (list1==null || list1.size()==0){
            mAllContract.setVisibility(GONE);
        }
        if (list2==null || list2.size()==0){
            mAllType.setVisibility(GONE);
        }
        if (list3==null || list3.size()==0){
            mAllDirect.setVisibility(GONE);
        }
        if (list1!=null && list1.size()>0){
            for (Pair<String,Integer> info:list1){
                dialog1List.add(info.first);
            }
        }

        if (list2!=null && list2.size()>0){
            for (Pair<String,Integer> info:list2){
                dialog2List.add(info.first);
            }
            // typelist and dialog2List are filled in the same order, so a dialog index lines up
            // with a pair here.
            typelist.addAll(list2);
            typeTv.setText(list2.get(0).first);
        }


        if (list3!=null && list3.size()>0){
            dialog3List.addAll(list3);
            directionTv.setText(list3.get(0));
        }

    }


    /**
     * This dispatches clicks from the three sections and the calendar icon by view id. The
     * tracking call at the end runs for every branch.
     */
    @SensorsDataInstrumented
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.all_contract) {
            if (dialog1 == null) {
                dialog1 = new CommonBottomOperateDialog<String>(getContext(), dialog1List);
                dialog1.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
                    @Override
                    public void selectedType(String typeBean, int index) {
                        contractTv.setText(typeBean);
                        // Storing the index keeps the highlighted row in step with the text the
                        // next time the same dialog instance opens.
                        dialog1.setSelectedPos(index);
                        if (mOnItemPickListener != null) {
                            mOnItemPickListener.itemOneChanged(typeBean, index);
                        }
                    }
                });
                // This applies a position already set through refreshExchangeFilter, which may
                // have run before the dialog existed.
                dialog1.setSelectedPos(defaultSelectExchangesPosition);
            }
            if (!dialog1.isShowing()) {
                dialog1.show();
            }
        }else if (id == R.id.all_type) {
            if (dialog2 == null) {
                dialog2 = new CommonBottomOperateDialog<String>(getContext(), dialog2List);
                dialog2.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
                    @Override
                    public void selectedType(String typeBean, int index) {
                        typeTv.setText(typeBean);
                        dialog2.setSelectedPos(index);
                        if (mOnItemPickListener != null) {
                            // The listener receives the Integer of the chosen pair as a string,
                            // not the label. For example, with list2 = [("All", 0), ("Buy", 3)],
                            // picking row 1 reports "3".
                            mOnItemPickListener.itemTwoChanged(String.valueOf(typelist.get(index).second), index);
                        }

                    }
                });
            }
            if (!dialog2.isShowing()) {
                dialog2.show();
            }
        }else if (id == R.id.all_direct) {
            if (dialog3 == null) {
                dialog3 = new CommonBottomOperateDialog<String>(getContext(), dialog3List);
                dialog3.setCallback(new CommonBottomOperateDialog.SelectedCallback() {
                    @Override
                    public void selectedType(Object typeBean, int index) {
                        directionTv.setText((String)(typeBean));
                        dialog3.setSelectedPos(index);
                        if (mOnItemPickListener != null) {
                            // The direction list carries no values, so the row index itself is
                            // reported as the type string.
                            mOnItemPickListener.itemTreChanged(String.valueOf(index), index);
                        }
                    }
                });
            }
            if (!dialog3.isShowing()) {
                dialog3.show();
            }
        }else if (id == R.id.ic_calender) {
            showPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * This opens the range popup under the strip and seeds any missing start or end with a default
     * range of seven days ending today.
     */
    private void showPopup() {
        View popupView =  LayoutInflater.from(getContext()).inflate(R.layout.time_picker_start_end_layout, null, false);
        ViewGroup startLayout = popupView.findViewById(R.id.start_layout);
        ViewGroup endLayout = popupView.findViewById(R.id.end_layout);
        TextView startTime = popupView.findViewById(R.id.start_time);
        TextView endTime = popupView.findViewById(R.id.end_time);
        TextView close = popupView.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        startLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                StripBarPickerView.this.showStartDatePicker(startTime,startLayout);
                startLayout.setBackgroundResource(R.drawable.shape_select_timepicker_bg);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        endLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                StripBarPickerView.this.showEndDatePicker(endTime,endLayout);
                endLayout.setBackgroundResource(R.drawable.shape_select_timepicker_bg);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The popup window is created once. Its dismiss listener reads the current query fields,
        // so it always reports the latest values.
        if (popupWindow == null){
            popupWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(popupView)
                    .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                    .size(BtckanApplication.mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (mOnItemPickListener != null){
                                mOnItemPickListener.itemIconChanged(mQueryStartTime,mQueryEndTime);
                                // The icon returns to the secondary text color only when both
                                // times are empty, and otherwise stays highlighted.
                                if (Misc.isEmptyOrNull(mQueryStartTime) && Misc.isEmptyOrNull(mQueryEndTime)){
                                    mIcCalender.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)));
                                }else {
                                    mIcCalender.setTextColor(getResources().getColor(R.color.blue));
                                }
                            }
                        }
                    })
                    .create();
        }
        // The icon is highlighted as soon as the popup opens, whatever range is currently set.
        popupWindow.showAsDropDown(this,0,0);
        mIcCalender.setTextColor(getResources().getColor(R.color.blue));

        // The end defaults to the end of today, and its seconds value is stored, not milliseconds.
        if (Misc.isEmptyOrNull(mQueryEndTime)){
            Date dateEnd = DateFormatUtils.dateToTheSameDayEnd(Calendar.getInstance().getTime());
            String s = dateToString(dateEnd, "yyyy-MM-dd");
            endTime.setText(s);
            mQueryEndTime = String.valueOf(dateEnd.getTime()/1000L);
        }

        if (Misc.isEmptyOrNull(mQueryStartTime)){
            Calendar instance = Calendar.getInstance();
            // The calendar is lenient, so subtracting 6 from the day of the year rolls back across
            // years. For example, day 3 becomes day -3, which resolves to late December of the
            // previous year. Together with today this gives seven days.
            instance.set(Calendar.DAY_OF_YEAR, instance.get(Calendar.DAY_OF_YEAR) - 6);
            Date dateStart = DateFormatUtils.dateToTheSameDayStart(instance.getTime());
            startTime.setText(dateToString(dateStart, "yyyy-MM-dd"));
            mQueryStartTime = String.valueOf(dateStart.getTime()/1000L);
            // The end picker must not allow a day before this default start.
            minEndDate=dateStart;
        }
    }

    /**
     * 自选查询起始时间
     * @param startTime
     */
    private void showStartDatePicker(TextView startTime,ViewGroup startLayout) {
        // The picker range runs from orignDate to maxStartDate, so a start can never fall after
        // the chosen end day.
        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        selectedDate.setTime(orignDate);
        endDate.setTime(maxStartDate);

        pvStartTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The start is snapped to the beginning of the chosen day, and that day becomes
                // the earliest allowed end.
                Date mDate = DateFormatUtils.dateToTheSameDayStart(date);
                minEndDate=mDate;
                String s = dateToString(mDate, "yyyy-MM-dd");
                startTime.setText(s);
                mQueryStartTime = String.valueOf(mDate.getTime()/1000L);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, true, false, false, false}) //年月日时分秒 的显示与否，不设置则默认全部显示
                .setRangDate(selectedDate,endDate)
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.divider_up)))//设置分割线的颜色
                .setBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.background1)))
                .setTitleBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.background1)))
                .setTitleColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)))//设置选中项的颜色
                .isDialog(true)//是否显示为对话框样式
                .build();

        // In dialog mode the picker builds a Dialog. Its container is stretched to full width and
        // its window is anchored to the bottom.
        Dialog mDialog = pvStartTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    -1,
                    -2,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvStartTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This restores the unselected background that the popup's click handler
                    // replaced when the picker opened.
                    startLayout.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.shape_unselect_timepicker_bg));
                }
            });
        }
        // This reopens the picker on the stored start by turning seconds back into milliseconds.
        if (!Misc.isEmptyOrNull(mQueryStartTime)){
            Calendar instance1 = Calendar.getInstance();
            instance1.setTimeInMillis(Long.parseLong(mQueryStartTime) * 1000);
            pvStartTime.setDate(instance1);
        }
        pvStartTime.show();
    }

    /**
     * 自选查询结束时间
     * @param endTime
     */
    private void showEndDatePicker(TextView endTime,ViewGroup endLayout) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // The end picker is bounded from the current start day up to now.
        selectedDate.setTime(minEndDate);
        endDate.setTime(new Date());
        pvEndTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The end is snapped to the end of the chosen day, which also caps how late a
                // start can be picked.
                Date mDate = DateFormatUtils.dateToTheSameDayEnd(date);
                maxStartDate=mDate;
                String s = dateToString(mDate, "yyyy-MM-dd");
                endTime.setText(s);
                mQueryEndTime = String.valueOf(mDate.getTime()/1000L);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, true, false, false, false}) //年月日时分秒 的显示与否，不设置则默认全部显示
                .setRangDate(selectedDate,endDate)
                .setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.divider_up)))//设置分割线的颜色
                .setBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.background1)))
                .setTitleBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.background1)))
                .setTitleColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)))
                .setCancelColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)))
                .setSubmitColor(getContext().getResources().getColor(R.color.blue))
                .setTextColorCenter(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_secondary)))//设置选中项的颜色
                .isDialog(true)//是否显示为对话框样式
                .build();

        Dialog mDialog = pvEndTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    -1,
                    -2,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvEndTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    endLayout.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.shape_unselect_timepicker_bg));
                }
            });
        }
        // This reopens on the stored end, using seconds times 1000 to get milliseconds.
        if (!Misc.isEmptyOrNull(mQueryEndTime)){
            Calendar instance1 = Calendar.getInstance();
            instance1.setTimeInMillis(Long.parseLong(mQueryEndTime) * 1000);
            pvEndTime.setDate(instance1);
        }
        pvEndTime.show();
    }


    /**
     * This parses with the default locale. On a ParseException it returns the current time instead
     * of null.
     */
    public static  Date stringToDate(String strTime, String formatType) {
        // formatType格式为yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日 HH时mm分ss秒
        SimpleDateFormat formatter = new SimpleDateFormat(formatType, Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * The formatter uses the default locale. A new instance is made per call because
     * SimpleDateFormat keeps mutable state.
     */
    public static  String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }

    public void setOnItemPickListener(OnItemPickListener listener){
        this.mOnItemPickListener = listener;
    }

    /**
     * This shows label number position as the contract text and remembers it for a dialog not yet
     * built. position must be a valid index into dialog1List, or get() throws.
     */
    public void refreshExchangeFilter(int position) {
        if (contractTv != null && dialog1List != null) {
            contractTv.setText(dialog1List.get(position));
            this.defaultSelectExchangesPosition = position;
            if (dialog1 != null){
                dialog1.setSelectedPos(position);
            }
        }
    }

    /**
     * itemOneChanged receives the label, itemTwoChanged the mapped Integer as a string, and
     * itemTreChanged the index as a string. itemIconChanged receives the start and end as
     * epoch-second strings, which may be null before the popup has been opened.
     */
    public interface OnItemPickListener{
        void itemOneChanged(String type,int position);
        void itemTwoChanged(String type,int position);
        void itemTreChanged(String type,int position);
        void itemIconChanged(String start_time,String end_time);
    }

}
