/*
 * A bottom-anchored dialog offers four time ranges, coded "4h", "6h", "12h" and "1d" and shown as
 * `num1` to `num4`. `show(String)` stores the current code, and `show()` highlights the matching
 * view. Tapping an option stores its code, rehighlights, notifies the callback and closes; cancel
 * and contact only close. `getTime()` returns the last stored code, whether from `show(String)` or
 * from a tap.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradingDataTimeDialog extends AlertDialog {

    /**
     * These four view fields are public, assigned in `onCreate`, and stay null until the dialog is
     * first shown.
     */
    public TextView num1;

    public TextView num2;

    public TextView num3;

    public TextView num4;


    public interface OnSelectedTimeCallback {

        void selectedTime(String time);
    }


    private OnSelectedTimeCallback callback;

    public TradingDataTimeDialog(@NonNull Context context) {
        super(context, R.style.BK_BottomSheetDialog);
    }

    /**
     * Shared by `show(String)`, `setSelectedResult` and `getTime()`; null until one of the first
     * two sets it.
     */
    private String time;

    public void setSelectedTimeCallback(OnSelectedTimeCallback callback){
        this.callback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trading_data_time);


        num1 = (TextView) findViewById(R.id.num1);
        num2 = (TextView) findViewById(R.id.num2);
        num3 = (TextView) findViewById(R.id.num3);
        num4 = (TextView) findViewById(R.id.num4);

        //4小时
        findViewById(R.id.num1).setOnClickListener(this::onViewClicked);
        //6小时
        findViewById(R.id.num2).setOnClickListener(this::onViewClicked);
        //12小时
        findViewById(R.id.num3).setOnClickListener(this::onViewClicked);
        //1天
        findViewById(R.id.num4).setOnClickListener(this::onViewClicked);
        //取消
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        //联系我们
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }


    public void show(String time) {
        this.time = time;
        show();
    }

    @Override
    public void show() {
        // On the first call, `super.show()` triggers `onCreate`, so `num1` to `num4` are assigned
        // before `selectNum` uses them.
        super.show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }

        selectNum(time);
    }


    /**
     * First clears all four views, so at most one ends up selected. For example, "12h" selects
     * only `num3`, while null, empty or unknown codes leave none selected.
     */
    private void selectNum(String time){
        num1.setSelected(false);
        num2.setSelected(false);
        num3.setSelected(false);
        num4.setSelected(false);


        if (!Misc.isEmptyOrNull(time)) {
            switch (time) {
                case "4h":
                    num1.setSelected(true);
                    break;
                case "6h":
                    num2.setSelected(true);
                    break;
                case "12h":
                    num3.setSelected(true);
                    break;
                case "1d":
                    num4.setSelected(true);
                    break;
            }
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // Only the four option ids store a result; cancel, contact or any other id skip straight
        // to dismiss.
        int id = view.getId();
        if (id == R.id.num1) {
            setSelectedResult("4h");
        } else if (id == R.id.num2) {
            setSelectedResult("6h");
        } else if (id == R.id.num3) {
            setSelectedResult("12h");
        } else if (id == R.id.num4) {
            setSelectedResult("1d");
        }
        // Runs for every click, after the callback has been called for an option.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Updates the stored code before notifying, so a callback that calls `getTime()` sees the new
     * value.
     */
    private void setSelectedResult(String time) {
        this.time = time;

        selectNum(time);

        if (callback != null) {
            callback.selectedTime(time);
        }
    }

    public String getTime(){
        return time;
    }
}
