/*
 * Lets the user edit the start and end of an OTC service time window and save it to the server.
 * The screen works on a BusinessSetting passed in through startForResult, which onCreate hands to
 * the layout binding along with a TimeSettingHandler. The handler's clicks open two time pickers,
 * each built on first use and reused. Each pick writes an "HH:mm" string back into the shared
 * businessSetting field. Saving sends the setting through SetOTCBusinessSettingTask, and on
 * success returnResult copies both times into the result intent before the screen finishes.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.databinding.OtcServiceTimeSettingBinding;
import com.ralrinia.app.customview.TimePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OTCServiceTimeSettingActivity extends BaseActivity {
    /**
     * Key under which startForResult stores the setting and onCreate reads it back with
     * getSerializableExtra, so the value must be Serializable.
     */
    public static final String BUSINESS_SETTING_EXTRA = "businessSetting";

    private OtcServiceTimeSettingBinding binding;
    /**
     * The setting being edited: both pickers write their formatted times into it, and returnResult
     * reads the final values from it.
     */
    private BusinessSetting businessSetting;
    private ProgressDialog progressDialog;

    /**
     * Both pickers stay null until first opened, are reused afterwards, and are dismissed in
     * onDestroy.
     */
    private TimePickerDialog startTimePicker;
    private TimePickerDialog endTimePicker;

    /**
     * Times parsed from "HH:mm", so only the hour and minute carry meaning; they are only the
     * initial value a picker is built with.
     */
    private Date serviceStartTime;
    private Date serviceEndTime;

    public static void start(Context context) {
        Intent intent = new Intent(context, OTCServiceTimeSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * On a successful save the caller receives RESULT_OK with the "ServiceStart" and "ServiceEnd"
     * extras set by returnResult.
     */
    public static void startForResult(Activity context, BusinessSetting businessSetting, int requestCode) {
        Intent intent = new Intent(context, OTCServiceTimeSettingActivity.class);
        intent.putExtra(BUSINESS_SETTING_EXTRA, businessSetting);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_otcservice_time_setting);
        // A launch without the extra, such as start(Context), has no setting to edit and closes.
        businessSetting = (BusinessSetting) getIntent().getSerializableExtra(BUSINESS_SETTING_EXTRA);
        if (businessSetting == null) {
            finish();
            return;
        }
        // The layout reads the setting's fields and routes its clicks to the handler, so both must
        // be set before the user can interact.
        binding.setBusinessSetting(businessSetting);
        binding.setHandler(new TimeSettingHandler());

        // A string that does not parse falls back to the current time (see parseTime).
        serviceStartTime = parseTime(businessSetting.getServiceStart(), "HH:mm");
        serviceEndTime = parseTime(businessSetting.getServiceEnd(), "HH:mm");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // When no toolbar content is added, the title and icon are left as they are.
        View toolBarContent = UiUtils.addToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if (toolBarContent != null) {
            TextView tvTitle = toolBarContent.findViewById(R.id.wallet_title);
            tvTitle.setText(getString(R.string.otc_service_time));
            IconTextView iconTextView = (IconTextView) toolBarContent.findViewById(R.id.address_icon);
            iconTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the start picker once, seeded with serviceStartTime as it stood at that moment. Later
     * calls reuse the same dialog.
     */
    private void showStartTimePicker() {
        if (startTimePicker == null) {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this)
                    .setTitle("")
                    .setTextColor(this.getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                    .setSelectedTextColor(this.getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_blue)))
                    .setLineColor(0xFF999999)
                    .setTitleColor(getResources().getColor(R.color.color_T2))
                    .setCyclic(false)
                    .setCancelable(true)
                    .setType(TimePickerDialog.TimePickerUnit.HOUR_MINUTE)
                    .setCanceledOnTouchOutside(true);
            startTimePicker = new TimePickerDialog(OTCServiceTimeSettingActivity.this,
                    new TimePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(Date date) {
                            // The local Date, the label and businessSetting are all updated here.
                            serviceStartTime = date;
                            businessSetting.setServiceStart(formatTime(date, "HH:mm"));
                            binding.tvServiceStart.setText(formatTime(date, "HH:mm"));
                        }
                    }, serviceStartTime, builder);
        }
        // Opens with the time currently held in businessSetting.
        startTimePicker.show(parseTime(businessSetting.getServiceStart(), "HH:mm"));
    }

    /**
     * Mirror of showStartTimePicker for the end time; it reads and writes the service end instead
     * of the start.
     */
    private void showEndTimePicker() {
        if (endTimePicker == null) {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this)
                    .setTitle("")
                    .setTextColor(this.getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                    .setSelectedTextColor(this.getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_blue)))
                    .setLineColor(0xFF999999)
                    .setTitleColor(getResources().getColor(R.color.color_T2))
                    .setCyclic(false)
                    .setCancelable(true)
                    .setType(TimePickerDialog.TimePickerUnit.HOUR_MINUTE)
                    .setCanceledOnTouchOutside(true);
            endTimePicker = new TimePickerDialog(OTCServiceTimeSettingActivity.this,
                    new TimePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(Date date) {
                            // Same three updates as the start picker, so the label, the local Date
                            // and the setting that is later saved stay in step.
                            serviceEndTime = date;
                            businessSetting.setServiceEnd(formatTime(date, "HH:mm"));
                            binding.tvServiceEnd.setText(formatTime(date, "HH:mm"));
                        }
                    }, serviceEndTime, builder);
        }
        endTimePicker.show(parseTime(businessSetting.getServiceEnd(), "HH:mm"));
    }

    /**
     * Inner, non-static class, so its methods can reach the activity's pickers, progress dialog
     * and result methods; an instance is set as the binding's handler.
     */
    public class TimeSettingHandler {
        public void onStartTimeClick() {
            showStartTimePicker();
        }

        public void onEndTimeClick() {
            showEndTimePicker();
        }

        /**
         * A null argument does nothing. Otherwise a progress dialog is shown and the setting is
         * sent. The parameter shadows the field of the same name, and returnResult reads the
         * field.
         */
        public void onSaveClick(BusinessSetting businessSetting) {
            if (businessSetting != null) {
                progressDialog = UiUtils.showProgressDialog(OTCServiceTimeSettingActivity.this, false);
                SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int result, String msg, Object data) {
                        ResultDao otcBusinessSetting = (ResultDao) data;
                        handleResult(result, msg, otcBusinessSetting);
                    }

                    public void handleResult(int result, String msg, ResultDao otcBusinessSettingDao) {
                        if (progressDialog != null) {
                            UiUtils.dismissProgressDialog(progressDialog);
                        }
                        // On failure the screen stays open with the edits kept, so the user can
                        // save again. The server message is toasted in both cases.
                        if (Result.isSuccess(result)) {
                            returnResult();
                            finish();
                        }
                        UiUtils.showToast(OTCServiceTimeSettingActivity.this, msg);
                    }
                }, null);
            }
        }
    }

    /**
     * Must run before finish() so the caller's onActivityResult sees RESULT_OK and the two extras.
     */
    public void returnResult() {
        Intent data = new Intent();
        data.putExtra("ServiceStart", businessSetting.getServiceStart());
        data.putExtra("ServiceEnd", businessSetting.getServiceEnd());
        setResult(RESULT_OK, data);
    }

    /**
     * Uses a new SimpleDateFormat per call with the default locale. For example, "09:30" with
     * "HH:mm" gives 09:30 on 1 January 1970 in the local time zone. Unparseable text yields the
     * current date and time instead of an error.
     */
    public static Date parseTime(String timeStr, String patten) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten);
        Date timeValue;
        try {
            timeValue = sdf.parse(timeStr);
        } catch (ParseException exception) {
            timeValue = new Date();
        }
        return timeValue;
    }

    /**
     * With "HH:mm" this gives a 24-hour, zero-padded value; for example, 2:05 pm formats as
     * "14:05".
     */
    public static String formatTime(Date time, String patten) {
        SimpleDateFormat df = new SimpleDateFormat(patten);
        return df.format(time);
    }

    /**
     * Dismisses any picker that was created so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (startTimePicker != null) {
            startTimePicker.dismiss();
        }
        if (endTimePicker != null) {
            endTimePicker.dismiss();
        }
        super.onDestroy();
    }
}
