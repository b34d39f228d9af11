/*
 * Lets a merchant edit the start and end times of an OTC service window, passed in as a
 * BusinessSetting extra, and saves the setting to the server. onCreate binds the setting and a
 * Presenter to the layout and parses both times into startDate and endDate. showStartTime and
 * showEndTime open hour-minute pickers that are built on first use; a pick overwrites the matching
 * field and text view. confirm submits a setting through SetOTCBusinessSettingTask. On success the
 * activity returns RESULT_OK with the setting's start and end strings and closes.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.DateTimePicker;
import com.ralrinia.app.databinding.ActivityOtcserviceTimeSettingBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCBusinessSettingTask.BusinessSetting;
import com.ralrinia.app.protocol.btckan.SetOTCBusinessSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.ralrinia.app.util.DateFormatUtils.SDF_PATTERN_1;

public class OTCServiceTimeSettingActivity extends BaseActivity {
    /**
     * Intent extra key for the Serializable BusinessSetting. The launcher writes it and onCreate
     * reads it back with the same key.
     */
    public static final String BUSINESSSETTING = "businessSetting";
    private ActivityOtcserviceTimeSettingBinding binding;
    private ProgressDialog mProgressDialog;
    private BusinessSetting businessSetting;
    private DateTimePicker dateFromTimePicker;
    private DateTimePicker dateToTimePicker;
    /**
     * Parsed service start and end. Each seeds its picker when the picker is first built, and is
     * replaced by whatever time the user picks.
     */
    private Date startDate, endDate;

    /**
     * Starts the screen with no extras and no request code, so the caller receives no result.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OTCServiceTimeSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the setting to edit with a request code, so the caller can read the ServiceStart and
     * ServiceEnd extras written by setServiceTimeResult.
     */
    public static void startActivityForResultFromActivity(Activity activity, BusinessSetting businessSetting, int requestCode) {
        Intent intent = new Intent(activity, OTCServiceTimeSettingActivity.class);
        intent.putExtra(BUSINESSSETTING, businessSetting);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otcservice_time_setting);
        // A launch without BUSINESSSETTING, such as startActivity(Context), has no setting to edit
        // and closes.
        businessSetting = (BusinessSetting) getIntent().getSerializableExtra(BUSINESSSETTING);
        if (businessSetting == null) {
            finish();
            return;
        }
        binding.setBusinessSetting(businessSetting);
        binding.setPresenter(new Presenter());
        // Both times use SDF_PATTERN_1, the pattern the pickers also use to write text back. A
        // string that fails to parse becomes the current moment rather than null.
        startDate = stringToDate(businessSetting.getServiceStart(), SDF_PATTERN_1);
        endDate = stringToDate(businessSetting.getServiceEnd(), SDF_PATTERN_1);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Swaps in the shared toolbar content, sets the title and hides its address icon. None of
        // this runs if the placeholder view is not found.
        View view = Misc.replaceView(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            final TextView toolbarTitle = view.findViewById(R.id.wallet_title);
            toolbarTitle.setText(getString(R.string.otc_merchant_service_time));
            IconTextView iconTextView = view.findViewById(R.id.address_icon);
            iconTextView.setVisibility(View.GONE);
        }
    }

    private void showFromDatePicker() {
        if (dateFromTimePicker == null) {
            DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                    .setTitle("")// 设置标题文字
                    .setCancelTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)))// 取消按钮文字颜色
                    .setOkTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_blue)))// 确定按钮文字颜色
                    .setTitleTextColor(0xFF999999)// 标题文字颜色
                    .setSelectedTextColor(getResources().getColor(R.color.color_T2))// 选中项文字颜色
                    .setKeepLastSelected(false)// 下次显示时不保留上次选中结果
                    .setShowYMDHMLabel(true)// 显示文字标签
                    .setShowType(DateTimePicker.ShowType.HOUR_MINUTE)// 设置显示类型,时分
                    .setLoopScroll(true);
            // The handler stores the picked time in startDate and writes it to the start text
            // view. businessSetting itself is left unchanged here.
            dateFromTimePicker = new DateTimePicker(OTCServiceTimeSettingActivity.this, new DateTimePicker.ResultHandler() {
                @Override
                public void handle(Date date) { // 回调接口，获得选中的时间
                    startDate = date;
                    binding.startTime.setText(dateToString(date, SDF_PATTERN_1));
                }
            }, startDate, builder);
        }
        // Each opening parses businessSetting's service start again and passes it to show.
        // startDate only seeds the picker's constructor.
        dateFromTimePicker.show(stringToDate(businessSetting.getServiceStart(), SDF_PATTERN_1));
    }

    /**
     * Same as showFromDatePicker, but for the end time, using dateToTimePicker, endDate and the
     * end text view.
     */
    private void showEndDatePicker() {
        if (dateToTimePicker == null) {
            DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                    .setTitle("")// 设置标题文字
                    .setCancelTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)))// 取消按钮文字颜色
                    .setOkTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_blue)))// 确定按钮文字颜色
                    .setTitleTextColor(0xFF999999)// 标题文字颜色
                    .setSelectedTextColor(getResources().getColor(R.color.color_T2))// 选中项文字颜色
                    .setKeepLastSelected(false)// 下次显示时不保留上次选中结果
                    .setShowYMDHMLabel(true)// 显示文字标签
                    .setShowType(DateTimePicker.ShowType.HOUR_MINUTE)// 设置显示类型,时分
                    .setLoopScroll(true);
            dateToTimePicker = new DateTimePicker(OTCServiceTimeSettingActivity.this, new DateTimePicker.ResultHandler() {
                @Override
                public void handle(Date date) { // 回调接口，获得选中的时间
                    endDate = date;
                    binding.endTime.setText(dateToString(date, SDF_PATTERN_1));

                }
            }, endDate, builder);
        }
        // As with the start picker, the value shown on opening is parsed again from
        // businessSetting's service end.
        dateToTimePicker.show(stringToDate(businessSetting.getServiceEnd(), SDF_PATTERN_1));
    }

    /**
     * Inner class, so its methods can reach the activity's pickers, progress dialog and result
     * method. onCreate hands an instance to the binding.
     */
    public class Presenter {

        public void showStartTime() {
            showFromDatePicker();
        }

        public void showEndTime() {
            showEndDatePicker();
        }

        /**
         * A null setting is ignored. Otherwise a progress dialog is shown and the given setting is
         * submitted. The callback closes the dialog, and on a success code it records the result
         * and finishes. The server's response text is toasted on both success and failure.
         */
        public void confirm(BusinessSetting businessSetting) {
            if (businessSetting != null) {
                mProgressDialog = Misc.showProgressDialog(OTCServiceTimeSettingActivity.this, false);
                SetOTCBusinessSettingTask.execute(businessSetting, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String respString, ResultDao resultDao) {
                        if (mProgressDialog != null) {
                            Misc.forceCloseDialog(mProgressDialog);
                        }
                        if (Result.isSuccess(responseCode)) {
                            setServiceTimeResult();
                            finish();
                        }
                        Misc.showToast(OTCServiceTimeSettingActivity.this, respString);
                    }
                }, null);

            }
        }

    }

    /**
     * The result extras are read from the activity's businessSetting field, not from the confirm
     * argument or from startDate and endDate.
     */
    public void setServiceTimeResult() {
        Intent intent = new Intent();
        intent.putExtra("ServiceStart", businessSetting.getServiceStart());
        intent.putExtra("ServiceEnd", businessSetting.getServiceEnd());
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Formats with the device's default locale. A ParseException falls back to new Date(), the
     * current moment, so unparseable text still yields a Date.
     */
    public static Date stringToDate(String time, String sdformat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdformat, Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * The reverse of stringToDate, using a new default-locale formatter on each call.
     */
    public static String dateToString(Date date, String sdformat) {
        return new SimpleDateFormat(sdformat, Locale.getDefault()).format(date);
    }

    /**
     * Cancels each picker that was built, before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (dateFromTimePicker != null) dateFromTimePicker.cancle();
        if (dateToTimePicker != null) dateToTimePicker.cancle();
        super.onDestroy();
    }
}
