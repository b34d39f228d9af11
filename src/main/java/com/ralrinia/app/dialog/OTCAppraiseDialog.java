/*
 * Bottom sheet for rating an OTC order from one to five stars, with an optional comment. It can
 * open prefilled with an earlier grade and text. Each rating change updates the grade field, the
 * hint label and the confirm button. Confirm sends order ID, grade and comment through
 * OTCAppraiseOrderTask. A failed result leaves the dialog open with the server message; otherwise
 * it closes and notifies AppraiseSuccessListener.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.RatingStarView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OTCAppraiseOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * OTC order appraisal dialog.
 */
public class OTCAppraiseDialog extends Dialog {
    private AppraiseSuccessListener appraiseSuccessListener;
    private Context context;
    private TextView title;
    private TextView cancel;
    private RatingStarView ratingBar;
    private EditText appraise;
    private TextView confirm;
    private LinearLayout contact;
    private LinearLayout layout_2;
    private TextView hint;

    private String orderID;
    /**
     * Current star count; it starts from the constructor value, follows the rating listener and is
     * what AppraiseOrder sends.
     */
    private int grade;
    private String rateContent;

    public OTCAppraiseDialog(@NonNull Context context, String orderID, int grade, String content, AppraiseSuccessListener appraiseSuccessListener) {
        super(context, R.style.BK_BottomSheetDialog);
        this.context = context;
        this.orderID = orderID;
        this.grade = grade;
        this.rateContent = content;
        this.appraiseSuccessListener = appraiseSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_appraise);
        title = findViewById(R.id.title);
        cancel = findViewById(R.id.cancel);
        ratingBar = findViewById(R.id.ratingBar);
        appraise = findViewById(R.id.appraise);
        confirm = findViewById(R.id.confirm);
        contact = findViewById(R.id.contact);
        layout_2 = findViewById(R.id.layout);
        hint = findViewById(R.id.hint);

        // Only a positive preset grade runs changetips; at 0 the hint and confirm button keep
        // their layout state.
        if(grade > 0){
            ratingBar.setRating(grade);
            changetips(grade);
        }

        // Prefills earlier comment text; null leaves the field empty.
        if(rateContent != null){
            appraise.setText(rateContent);
        }

        ratingBar.setRatingChangeListener(new RatingStarView.RatingChangeListener() {
            @Override
            public void ratingChange(int curRating) {
               grade = curRating;
               changetips(curRating);
            }
        });

        // Consumes clicks on the content area
        layout_2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });

        confirm.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                AppraiseOrder();
            }
        });

        // Contact and cancel both just close the dialog.
        contact.setOnClickListener(this::onViewClicked);
        cancel.setOnClickListener(this::onViewClicked);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard first when the comment field has focus.
        final View v = getCurrentFocus();
        if (v instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public void AppraiseOrder(){
         OTCAppraiseOrderTask.execute(orderID, grade, appraise.getText().toString(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao result) {
                // On failure the dialog stays open so the user can retry, and the server message
                // is shown.
                if (Result.isFail(code)) {
                    Misc.showToast(context, message);
                    return;
                }
                // A code that is neither fail nor success skips the toast but still closes the
                // dialog and notifies the listener.
                if(Result.isSuccess(code)){
                    Misc.showToast(context, R.string.otc_order_appraise_success);
                }
                dismiss();
                if(appraiseSuccessListener != null){
                    appraiseSuccessListener.appraiseSuccess();
                }
            }
        }, null);
    }

    /**
     * Maps scores 1 to 5 to labels; every other score, including 0 or 7, shows the just-so-so
     * label.
     */
    public void changetips(int score){
        String str = "";
        switch (score){
            case 1:
                str = context.getString(R.string.otc_appraise_bad);
                break;
            case 2:
                str = context.getString(R.string.otc_appraise_worse);
                break;
            case 3:
                str = context.getString(R.string.otc_appraise_just_soso);
                break;
            case 4:
                str = context.getString(R.string.otc_appraise_good);
                break;
            case 5:
                str = context.getString(R.string.otc_appraise_perfect);
                break;
            default:
                str = context.getString(R.string.otc_appraise_just_soso);
                break;
        }
        hint.setText(str);

        // Confirm is enabled only for a positive score; score 0 shows the just-so-so hint with a
        // disabled button, while 7 enables it.
        if(score <= 0){
            confirm.setEnabled(false);
            confirm.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.button_bg_enable_false)));
        }else{
            confirm.setEnabled(true);
            confirm.setBackground(context.getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
        }
    }

    public interface AppraiseSuccessListener {
       void appraiseSuccess();
    }
}
