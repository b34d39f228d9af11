/*
 * Shows a bottom-anchored dialog that, for buy trades, lists the payment methods held by the given
 * PaymentsDao and reports a tapped method through OnSelectPaymentListener. The constructor only
 * stores the activity, trade type and payments. Views are looked up and wired in onCreate, which
 * Dialog runs on the first show. For any other trade type the list gets no adapter. Clicks on the
 * contact and cancel views both just dismiss, and show stretches the window to full width at the
 * bottom after the base show has created it.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.C2CPaymentAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class C2CConfirmDialog extends Dialog {
    private Activity context;

    private RecyclerView paywayList;
    private ViewGroup mContact, layout;
    private OTCPriceDao.PaymentsDao mPaymentsDao;
    /**
     * Set through setOnSelectPaymentListener; it may stay null, in which case taps on a payment do
     * nothing.
     */
    private C2CConfirmDialog.OnSelectPaymentListener mOnSelectPaymentListener;
    private TradeType mTradeType;

    public interface OnSelectPaymentListener {
        void OnSelectPayment(OTCPriceDao.PaymentsDao paymentsDao);
    }

    public C2CConfirmDialog(@NonNull Activity context, TradeType tradeType, OTCPriceDao.PaymentsDao paymentsDao) {
        super(context, R.style.BK_BottomSheetDialog);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.context = context;
        this.mPaymentsDao = paymentsDao;
        this.mTradeType = tradeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_c2c_confirm);

        mContact = (ViewGroup) findViewById(R.id.contact);
        paywayList = (RecyclerView) findViewById(R.id.paywayList);
        layout = (ViewGroup) findViewById(R.id.layout);

        if (TradeType.BUY.equals(mTradeType)) {
            C2CPaymentAdapter mAdapter = new C2CPaymentAdapter(context);
            paywayList.setAdapter(mAdapter);
            // Vertical scrolling is allowed only when more than four payments are listed; with
            // four or fewer, for example three, the list stays fixed.
            paywayList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return mPaymentsDao.getPayments().size() > 4;
                }
            });
            mAdapter.refresh(mPaymentsDao.getPayments());
            // Forwards the tapped payment to the listener but leaves the dialog open.
            mAdapter.setOnItemClickListener((o) -> {
                if (mOnSelectPaymentListener != null)
                    mOnSelectPaymentListener.OnSelectPayment(o);
            });
        }
        // A first back press (repeat count 0) cancels the dialog; returning false lets the default
        // back handling run as well.
        setOnKeyListener((di, i, event) -> {
            if (i == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                this.cancel();
            }
            return false;
        });
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);

    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void show() {
        super.show();
        // The attributes are changed after super.show() so that the full-width, bottom-gravity
        // layout applies to the window that is now shown.
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public void dismiss() {
        // The dismiss is skipped unless Misc.isValidContextForUse accepts the context and the
        // dialog is showing, so a call on a hidden dialog does nothing.
        if (Misc.isValidContextForUse(getContext()) && isShowing()) {
            super.dismiss();
        }
    }

    public void setOnSelectPaymentListener(C2CConfirmDialog.OnSelectPaymentListener mOnSelectPaymentListener) {
        this.mOnSelectPaymentListener = mOnSelectPaymentListener;
    }
}
