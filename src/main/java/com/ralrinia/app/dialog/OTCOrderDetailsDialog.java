/*
 * Shows an order's payment details as a bottom sheet, filled from the order, payment method and
 * order id passed to the constructor. It shows the method's icon and title, a non-scrolling list
 * of receiving-account rows, and the amount with its currency symbol. Ticking the checkbox row
 * enables the confirm-paid button, and pressing it notifies the Feedback listener. The row adapter
 * can reveal a go-to-pay button through its showPay callback, and that button calls back into the
 * same adapter. Views are only looked up in onCreate, so setTitles must be called after the dialog
 * has been created, for example after show().
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GettingPaidMessageAdapter;
import com.ralrinia.app.customview.CopyTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class OTCOrderDetailsDialog extends Dialog {
    private TextView title; //标题
    private TextView cancel; //关闭
    private ImageView payImage; //支付icon
    private TextView payName; //支付名字
    private RecyclerView gettingPaidMessageList; //收款信息List
    private CopyTextView tipNo; //金额及币种
    private LinearLayout paymentInfoLayout; //支付信息
    private IconTextView checkIcon; //点击状态
    private TextView check; //文案
    private RelativeLayout checkLayout;
    private TextView confirmPay; //确认已支付
    private LinearLayout contentLayout; //contentLayout
    private LinearLayout contact;
    private TextView goToPay; //去支付
    private GettingPaidMessageAdapter gettingPaidMessageAdapter; //等待中，收款等列表的Adapter
    /**
     * Kept as an Activity because it is passed to the adapter and the image loader, and used for
     * the theme lookups in the checkbox handler.
     */
    private Activity context;
    private OtcOrderDetailDao mOtcOrderDetailDao;
    private OtcOrderDetailDao.PaymentsDao paymentsDao;
    private String mOrderId;

    /**
     * The three data arguments are only stored here and are read in onCreate, where paymentsDao
     * and mOtcOrderDetailDao are dereferenced without null checks, so both must be non-null by the
     * first show().
     */
    public OTCOrderDetailsDialog(@NonNull Activity context, OtcOrderDetailDao mOtcOrderDetailDao, OtcOrderDetailDao.PaymentsDao paymentsDao, String mOrderId) {
        super(context, R.style.BK_BottomSheetDialog);
        this.mOtcOrderDetailDao = mOtcOrderDetailDao;
        this.paymentsDao = paymentsDao;
        this.mOrderId = mOrderId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_order_details);
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.cancel);
        payImage = (ImageView) findViewById(R.id.pay_image);
        payName = (TextView) findViewById(R.id.pay_name);
        gettingPaidMessageList = (RecyclerView) findViewById(R.id.getting_paid_message_list);
        tipNo = (CopyTextView) findViewById(R.id.tip_no);
        paymentInfoLayout = (LinearLayout) findViewById(R.id.payment_info_layout);
        checkIcon = findViewById(R.id.check_icon);
        check = (TextView) findViewById(R.id.check);
        checkLayout = (RelativeLayout) findViewById(R.id.check_layout);
        confirmPay = (TextView) findViewById(R.id.confirm_pay);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contact = findViewById(R.id.contact);
        goToPay = (TextView) findViewById(R.id.go_to_pay);


        // The adapter gets the order id at construction, before any rows are loaded into it.
        gettingPaidMessageAdapter = new GettingPaidMessageAdapter(context, mOrderId);
        gettingPaidMessageList.setAdapter(gettingPaidMessageAdapter);
        // Nested scrolling is off and the layout manager below refuses vertical scrolling, so the
        // list never scrolls by itself and any scrolling is left to the enclosing layout.
        gettingPaidMessageList.setNestedScrollingEnabled(false);
        gettingPaidMessageList.setHasFixedSize(true);
        LinearLayoutManager mBuyFragmentLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gettingPaidMessageList.setLayoutManager(mBuyFragmentLayoutManager);
        // When the adapter calls show, the go-to-pay button becomes visible with the given text;
        // nothing in this dialog hides it again.
        gettingPaidMessageAdapter.setShowPay(new GettingPaidMessageAdapter.showPay() {
            @Override
            public void show(String bank) {
                goToPay.setVisibility(View.VISIBLE);
                goToPay.setText(bank);
            }
        });

        gettingPaidMessageAdapter.setPayType(paymentsDao.getType());
        gettingPaidMessageAdapter.refresh(paymentsDao.getItems(), paymentsDao.getId());
        payName.setText(paymentsDao.getTitle());
        gettingPaidMessageAdapter.refresh(paymentsDao.getItems(), paymentsDao.getId());
        BKGlideHelper.loadImage(context, paymentsDao.getIcon(), payImage);

        // The symbol for the order's currency code is placed directly before the amount, formatted
        // with 2 as the digit count, with no space between them.
        tipNo.setContentText(Currency.getInstance(mOtcOrderDetailDao.getCurrency()).getSymbol() + FormatUtils.formatOTCCurrency(mOtcOrderDetailDao.getAmount(), 2));
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected flag is the only toggle state; the glyph, the button's
                // enabled flag, its background and the label colour are all recomputed from it, so
                // a second tap undoes the first.
                checkIcon.setSelected(!checkIcon.isSelected());
                checkIcon.setText(checkIcon.isSelected() ? "{bk-square-checkbox-selected-thin}" : "{bk-square-checkbox-unselected-thin}");
                confirmPay.setEnabled(checkIcon.isSelected());
                if (checkIcon.isSelected())
                    confirmPay.setBackground(context.getResources().getDrawable(R.drawable.otc_background_btn_sold_blue));
                else
                    confirmPay.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.button_bg_enable_false)));
                check.setTextColor(checkIcon.isSelected() ? context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_primary)) : context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
            }
        });
        // An empty listener makes the content area clickable, so taps inside it are consumed there
        // and do not reach its parent.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Does not dismiss the dialog; closing after confirmation is up to the Feedback
        // implementation, and with no listener set the tap does nothing.
        confirmPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (feedback != null)
                    feedback.feedbackSuccess();

            }
        });
        goToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gettingPaidMessageAdapter != null)
                    gettingPaidMessageAdapter.goToPay();
            }
        });
        // Contact and cancel both only close the sheet.
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // If an EditText has focus, the soft keyboard is hidden using that view's window token
        // before super.dismiss() removes the window.
        View v = getCurrentFocus();
        if (v instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Null until setFeedback is called; the confirm button checks for this.
     */
    private Feedback feedback;

    public interface Feedback {
        void feedbackSuccess();
    }


    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }


    /**
     * Needs onCreate to have run, because title is only assigned there.
     */
    public void setTitles(Spannable titles) {
        title.setText(titles);
    }
}
