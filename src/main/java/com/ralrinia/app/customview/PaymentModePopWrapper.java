/*
 * Bottom-sheet picker for the payment method. The constructor inflates the themed content, builds
 * the popup and shows it at once at the bottom of rootView, then fills its list from data.types.
 * Tapping an item hands its index and PaymentFormDao to the PayItemClickListener and dismisses the
 * sheet; the close button only dismisses. The sheet is already showing when the constructor
 * returns, so the listener is set afterwards and is read at tap time.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PopPaymentAdapter;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.UIUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaymentModePopWrapper {
    private CustomPopWindow popWindow;
    private ListView modeListView;
    private Context mContext;
    private PopPaymentAdapter popPaymentAdapter;
    private PayItemClickListener listener;
    private TextView close;

    public PaymentModePopWrapper(Context context, View rootView, GetPaymentFormatConfigTask.GetPaymentFormatConfigDao data, String paymentType) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_otc_payment_mode, null);
        // The background follows the light or dark theme preference read once, at construction.
        if (Config.getInstance().getThemePreference() == AppTheme.LIGHT) {
            view.setBackgroundResource(R.drawable.popup_round_corner_light);
        } else {
            view.setBackgroundResource(R.drawable.popup_round_corner_dark);
        }

        // Asks for full screen width, 310 dp height, a dimmed background at alpha 0.3 and
        // dismissal on an outside tap.
        popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(view)
                .size(BtckanApplication.mScreenWidth, UIUtil.dip2px(BtckanApplication.getAppContext(), 310))
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.3f)
                .enableOutsideTouchableDissmiss(true)
                .setAnimationStyle(R.style.pop_animation_fromBottom)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        modeListView = view.findViewById(R.id.mode_list);
        // The adapter also gets paymentType; data must be non-null, since data.types is read
        // directly.
        popPaymentAdapter = new PopPaymentAdapter(mContext, data.types, paymentType);
        modeListView.setAdapter(popPaymentAdapter);
        modeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With no listener set, a tap neither reports nor closes the sheet; only the
                // analytics tracking call still runs.
                if (listener != null) {
                    listener.clickItem(position, (GetPaymentFormatConfigTask.PaymentFormDao) popPaymentAdapter.getItem(position));
                    closePop();
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });

        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closePop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void closePop() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public void setPayItemClickListener(PayItemClickListener listener) {
        this.listener = listener;
    }

    public interface PayItemClickListener {
        void clickItem(int index, GetPaymentFormatConfigTask.PaymentFormDao paymentFormDao);
    }
}
