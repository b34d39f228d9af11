/*
 * Bottom dialog that lists the fiat payment methods for one currency and reports the tapped method
 * through DialogAction. The list is filled each time the dialog is shown. It comes from a cached
 * OtcFiatPaymentDao if refreshCache supplied one, and otherwise from running
 * GetOtcFiatPaymentsTask for the currency. Picking an item calls onChoice and closes the dialog.
 * The item marked as checked comes from the selectTypeId passed to the constructor.
 */
package com.ralrinia.app.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OtcFiatPaymentChooseAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOtcFiatPaymentsTask;
import com.ralrinia.app.protocol.btckan.common.model.OtcPaymentBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class OtcFiatPaymentChooseDialog extends AppCompatDialog {

    /**
     * Once a list has more items than this, the window height is fixed at 390dp instead of
     * wrapping.
     */
    private static final int MAX_SHOW_COUNT = 3;

    private RecyclerView recyclerView;
    private OtcFiatPaymentChooseAdapter otcFiatPaymentChooseAdapter;
    private TextView close;
    private String selectTypeId;
    private String currency; //法币币种
    private GetOtcFiatPaymentsTask.OtcFiatPaymentDao cacheModel; //缓存模型
    private DialogAction dialogAction; //数据委托

    public OtcFiatPaymentChooseDialog(@NonNull Context context, String selectTypeId, String currency, DialogAction dialogAction) {
        super(context);

        this.dialogAction = dialogAction;
        this.selectTypeId = selectTypeId;
        this.currency = currency;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.otc_fiat_payment_choose_dialog_layout);

        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recycler);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Anchors the window to the bottom edge at full screen width, with a transparent
        // background behind the layout.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setAttributes(layoutParams);

        initListener();

        initRecycler();

        // Data is loaded on every show rather than once at creation, so a cache supplied by
        // refreshCache before showing is used. Registering here replaces any show listener set
        // earlier.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initData();
            }
        });
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
    }

    private void initRecycler() {
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        otcFiatPaymentChooseAdapter = new OtcFiatPaymentChooseAdapter(getContext());
        recyclerView.setAdapter(otcFiatPaymentChooseAdapter);
        // The cast expects the RecyclerView's default animator. Turning off change animations
        // stops updated rows from cross-fading.
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        otcFiatPaymentChooseAdapter.setOnItemClickListener(new OtcFiatPaymentChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OtcPaymentBean otcPaymentBean) {
                // dialogAction is optional. Without it, a tap only closes the dialog.
                if (dialogAction != null) {
                    dialogAction.onChoice(otcPaymentBean);
                }

                dismiss();
            }
        });

        // Applied once while building the adapter. Later selections are reported through onChoice,
        // not stored here.
        otcFiatPaymentChooseAdapter.setCheckedPaymentTypeId(selectTypeId);
    }

    /**
     * Ignored for a null list or before onCreate has created the adapter. Example: 5 items exceeds
     * 3, so the height becomes 390dp. The height is never reset to wrap, so a later list of 2
     * keeps 390dp.
     */
    public void setData(List<OtcPaymentBean> list) {
        if (list != null && otcFiatPaymentChooseAdapter != null) {
            if (list.size() > MAX_SHOW_COUNT) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.height = Misc.dpToPx(390);
                getWindow().setAttributes(layoutParams);
            }

            otcFiatPaymentChooseAdapter.update(list);
        }
    }

    /**
     * Always stores the cache. The list is updated right away only while showing, since setData
     * before onCreate would be dropped. Otherwise the next onShow picks the cache up.
     */
    public void refreshCache(GetOtcFiatPaymentsTask.OtcFiatPaymentDao paymentDao) {
        if (paymentDao != null) {
            cacheModel = paymentDao;

            if (isShowing()) {
                setData(paymentDao.payments);
            }
        }
    }

    private void initData() {
        if (cacheModel != null) {
            setData(cacheModel.payments);
        } else {
            // A failed or empty result leaves the list unchanged. The fetched data is not stored
            // in cacheModel, so each show without a cache runs the request again.
            GetOtcFiatPaymentsTask.execute(currency, new OnTaskFinishedListener<GetOtcFiatPaymentsTask.OtcFiatPaymentDao>() {
                @Override
                public void onTaskFinished(int result, String msg, GetOtcFiatPaymentsTask.OtcFiatPaymentDao otcPaymentDao) {
                    if (Result.isSuccess(result) && otcPaymentDao != null) {
                        setData(otcPaymentDao.payments);
                    }
                }
            }, null);
        }
    }

    public interface DialogAction {

        void onChoice(OtcPaymentBean otcPaymentBean);
    }
}
