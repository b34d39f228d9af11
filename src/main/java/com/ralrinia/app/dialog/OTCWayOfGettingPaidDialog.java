/*
 * Shows a bottom sheet listing the given payment methods, where tapping one hands it to the
 * registered listener and closes the sheet. The list is laid out by GettingPaidAdapter, and the
 * sheet only scrolls when it holds more than four entries. The listener can be set before or after
 * the dialog is shown, because it is read only when an item is tapped. The cancel and contact
 * views both just dismiss, and show() widens the window to full width at the bottom edge.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GettingPaidAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 收款方式
 */
public class OTCWayOfGettingPaidDialog extends AlertDialog {

    /**
     * Optional receiver of the chosen payment method; it stays null until
     * setOnWayOfGettingPaidListener is called, and taps then only dismiss.
     */
    private OnWayOfGettingPaidListener onWayOfGettingPaidListener;
    private Context context;
    private List<OtcOrderDetailDao.PaymentsDao> payments;
    private RecyclerView paywayList;
    private LinearLayout modeOfPayment;
    private LinearLayout layout_2;
    private TextView title,cancel;
    private RelativeLayout contact;
    /**
     * The list is stored as given and read both by the adapter and by the scroll rule, so changes
     * made to it afterwards show up in both.
     */
    public OTCWayOfGettingPaidDialog(@NonNull Context context, List<OtcOrderDetailDao.PaymentsDao> payments) {
        super(context, R.style.BK_BottomSheetDialog);
        this.context = context;
        this.payments = payments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_way_of_getting_paid);
        title =  findViewById(R.id.title);
        cancel =  findViewById(R.id.cancel);
        paywayList = findViewById(R.id.paywayList);
        modeOfPayment =  findViewById(R.id.mode_of_payment);
        layout_2 =  findViewById(R.id.layout);
        contact = findViewById(R.id.contact);

        GettingPaidAdapter gettingPaidAdapter = new GettingPaidAdapter(context, this.payments);
        paywayList.setAdapter(gettingPaidAdapter);
        // The layout manager is subclassed only to gate vertical scrolling on the list size.
        paywayList.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                // For example, 3 entries give false and the list stays fixed, while 5 entries give
                // true and the list scrolls.
                return payments.size() > 4;
            }
        });
        gettingPaidAdapter.setOnItemClickListener(new GettingPaidAdapter.OnItemClickListener() {
            @Override
            public void onClick(OtcOrderDetailDao.PaymentsDao paymentsDao) {
                if (onWayOfGettingPaidListener != null) {
                    onWayOfGettingPaidListener.onChange(paymentsDao);
                }
                // Dismisses whether or not a listener is set, so each tap closes the sheet exactly
                // once.
                dismiss();
            }
        });
        // Clicks here only record the analytics event and do not dismiss the dialog.
        modeOfPayment.setOnClickListener(view -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Both views route to onViewClicked, which does nothing but dismiss and track.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);


    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The window attributes are changed after super.show(), which runs onCreate on first display,
     * so they apply to the window that is already showing.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public void setOnWayOfGettingPaidListener(OnWayOfGettingPaidListener listener) {
        onWayOfGettingPaidListener = listener;
    }



    /**
     * Called with the tapped entry just before the dialog dismisses itself.
     */
    public interface OnWayOfGettingPaidListener {
        void onChange(OtcOrderDetailDao.PaymentsDao paymentsDao);
    }
}
