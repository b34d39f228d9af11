/*
 * Bottom sheet for reporting a problem with an OTC order. On creation it asks
 * GetFeedbackReasonTask for the reason list matching the trade direction and fills a non-scrolling
 * RecyclerView. Tapping a reason stores its index and text and enables confirm. Confirm checks the
 * last reason's rule, then submits order ID, reason and free text through OTCFeedbackTask. Success
 * notifies the Feedback listener and dismisses.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.FeedBackAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFeedbackReasonTask;
import com.ralrinia.app.protocol.btckan.OTCFeedbackTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * OTC order feedback dialog.
 */
public class OTCFeedbackDialog extends Dialog {
    private Context context;
    private TextView title;
    private TextView cancel;
    private RecyclerView reasonList;
    private EditText feedback;
    private TextView confirm;
    private LinearLayout contact;
    private FeedBackAdapter feedBackAdapter;
    private LinearLayout contentLayout;

    /**
     * Text of the tapped reason; it stays null until a row is tapped.
     */
    private String reason;
    private String orderId;
    private int direction;
    /**
     * Index of the tapped reason; it is 0 until a tap, which matters for the last-row check in
     * confirm.
     */
    private int reasonPosition;
    /**
     * Optional listener, set through setIfeedback, called only after a successful submit.
     */
    private Feedback Ifeedback;

    public OTCFeedbackDialog(@NonNull Context context, String orderId, int direction) {
        super(context, R.style.BK_BottomSheetDialog);
        this.context = context;
        this.orderId = orderId;
        this.direction = direction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_feedback);
        title = findViewById(R.id.title);
        cancel = findViewById(R.id.cancel);
        reasonList = findViewById(R.id.reason_list);
        feedback = findViewById(R.id.feedback);
        confirm = findViewById(R.id.confirm);
        contentLayout = findViewById(R.id.content_layout);
        contact = findViewById(R.id.contact);

        feedBackAdapter = new FeedBackAdapter(context);
        reasonList.setAdapter(feedBackAdapter);
        // Vertical scrolling is turned off, so the list relies on its container to show all rows.
        reasonList.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        feedBackAdapter.setOnItemClickListener(new FeedBackAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Index and text are kept together so confirm can both check the last-row rule and
                // send the text.
                reasonPosition = position;
                reason = feedBackAdapter.getPayments().get(position);
                confirm.setEnabled(true);
                confirm.setBackground(context.getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
            }
        });

        // The click is only tracked; handling it stops taps on the content from reaching the views
        // behind.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //重写dialog取消键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press of a key repeat calls cancel(); returning false lets
                // default back handling continue too.
                if(keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0){
                    cancel();
                }
                return false;
            }
        });

        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The last reason needs typed text: with four reasons, position 3 and an empty
                // field show a hint toast instead of submitting.
                if((reasonPosition == (feedBackAdapter.getPayments().size()-1)) && Misc.isEmptyOrNull(feedback.getText().toString())){
                    Misc.showToast(context,context.getResources().getString(R.string.otc_order_appeal_reason_hint));
                }else{
                    setFeedback();
                }
            }
        });

        contact.setOnClickListener(this::onViewClicked);
        cancel.setOnClickListener(this::onViewClicked);

        // Reasons load once per creation, after the adapter is attached.
        getReason();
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

    public void setIfeedback(Feedback ifeedback) {
        this.Ifeedback = ifeedback;
    }

    @Override
    public void dismiss() {
        final View v = getCurrentFocus();
        if (v instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public void getReason() {
        GetFeedbackReasonTask.execute(direction, new OnTaskFinishedListener<GetFeedbackReasonTask.Reason>() {
            @Override
            public void onTaskFinished(int code, String message, GetFeedbackReasonTask.Reason reason) {
                // The list is filled only while the dialog is still showing and data arrived; the
                // result code is not checked here.
                if (isShowing() && reason != null) {
                    feedBackAdapter.refresh(reason.getList());
                }
            }
        }, null);

    }

    public void setFeedback() {
        // Sends the stored reason text, which is still null if no row was tapped, with the free
        // text.
        OTCFeedbackTask.execute(orderId, reason, feedback.getText().toString(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao result) {
                // The server message is shown for every outcome; only success notifies the
                // listener and closes the dialog.
                Misc.showToast(context,message);
                if (Result.isSuccess(code)) {
                    if(Ifeedback != null){
                        Ifeedback.feedbackSuccess();
                    }
                    dismiss();
                }
            }
        }, null);
    }

    /**
     * Callback for a successful feedback submission.
     */
    public interface Feedback {
       void feedbackSuccess();
    }
}
