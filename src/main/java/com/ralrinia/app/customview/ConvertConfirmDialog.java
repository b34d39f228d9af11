/*
 * Shows a bottom-anchored confirmation sheet for a coin conversion. The constructors only store
 * values; onCreate inflates the layout, wires the cancel and submit buttons, then builds two row
 * lists. prepareData turns the stored strings into NormalConfirmDao rows: three general rows every
 * time, plus four extra rows only when the convert type is 2. initListView hands each list to its
 * own adapter on its own vertical RecyclerView. When submit is tapped, the dialog dismisses itself
 * and then calls the registered OnSubmitClickListener.
 */
package com.ralrinia.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ConvertConfirmAdapter;
import com.ralrinia.app.adapter.ConvertDeFiConfirmAdapter;
import com.ralrinia.app.customview.requestbutton.RequestButton;
import com.ralrinia.app.protocol.btckan.common.dao.convert.NormalConfirmDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ConvertConfirmDialog extends Dialog {

    private Context mContext;

    /**
     * The public view fields are assigned only in onCreate, so they are null until the dialog has
     * been created.
     */
    public RecyclerView mListView;

    public RequestButton mSubmit;

    private ConvertConfirmAdapter mConvertConfirmAdapter;

    private ConvertDeFiConfirmAdapter mConvertDeFiConfirmAdapter;

    /**
     * Rows for the main list, appended by prepareData and passed to ConvertConfirmAdapter on the
     * first refresh.
     */
    private List<NormalConfirmDao> mTitleList = new ArrayList<>();

    /**
     * Rows for the second list; it stays empty unless mConvertType is 2, and then its RecyclerView
     * is hidden.
     */
    private List<NormalConfirmDao> mDefiTitleList = new ArrayList<>();

    public TextView mTitle, mBtnCancel;

    public RecyclerView mDefiRv;

    private String mExchange;

    private String mIcon;

    private String mFormCoin, mToCoin, mFormAmount, mToAmount, mFee, mFeeTip, mPrice, mMin, mRate;

    private int mConvertType, mColor;

    public interface OnSubmitClickListener {

        void onSubmit();

    }

    /**
     * Read only at click time, so it may be set before or after the dialog is shown.
     */
    private OnSubmitClickListener mOnSubmitClickListener;

    /**
     * Short form: fee, fee tip, price, min and rate stay null and color stays 0. prepareData reads
     * those only for convert type 2, so this form fits the other types.
     */
    public ConvertConfirmDialog(Context context, int convertType, String exchange, String icon,
                                String formCoin, String toCoin, String formAmount, String toAmount) {
        super(context, R.style.bk_style_edit_dialog);

        this.mContext = context;
        this.mConvertType = convertType;
        this.mExchange = exchange;
        this.mFormCoin = formCoin;
        this.mToCoin = toCoin;
        this.mFormAmount = formAmount;
        this.mToAmount = toAmount;
        this.mIcon = icon;
    }

    /**
     * Full form for convert type 2; color is later passed to the rate row, and the other extra
     * rows get 0.
     */
    public ConvertConfirmDialog(Context context, int convertType, String exchange, String icon,
                                String formCoin, String toCoin, String formAmount, String toAmount,
                                String fee, String feeTip, String price, String min, String rate,
                                int color) {
        super(context, R.style.bk_style_edit_dialog);

        this.mContext = context;
        this.mConvertType = convertType;
        this.mExchange = exchange;
        this.mIcon = icon;
        this.mFormCoin = formCoin;
        this.mToCoin = toCoin;
        this.mFormAmount = formAmount;
        this.mToAmount = toAmount;
        this.mFee = fee;
        this.mFeeTip = feeTip;
        this.mPrice = price;
        this.mMin = min;
        this.mRate = rate;
        this.mColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_convert_operate);
        // Gravity BOTTOM plus full width and wrap height make the window sit as a sheet along the
        // bottom edge, matching the from-bottom animation.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.pop_animation_fromBottom);


        mListView = findViewById(R.id.rv);
        mSubmit = findViewById(R.id.submit);
        mTitle = findViewById(R.id.title);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mDefiRv = findViewById(R.id.defi_rv);

        // One listener serves both buttons by view id. Submit dismisses first and then calls back,
        // so the callback runs while the dialog is already closing. Every click, whichever button,
        // is then reported to the analytics helper.
        View.OnClickListener listener = view -> {
            int viewId = view.getId();
            if (viewId == R.id.btn_cancel) {
                dismiss();
            } else if (viewId == R.id.submit) {
                dismiss();
                if (null != mOnSubmitClickListener) {
                    mOnSubmitClickListener.onSubmit();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };
        mBtnCancel.setOnClickListener(listener);
        mSubmit.setOnClickListener(listener);

        // Must follow the findViewById calls above, since it attaches adapters and layout managers
        // to those views.
        initListView();
    }

    private void initListView() {
        // Rows are built before the adapters exist, so the first refresh already carries the full
        // data.
        prepareData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager defiLayoutManager = new LinearLayoutManager(mContext);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        defiLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mConvertConfirmAdapter = new ConvertConfirmAdapter(mContext);
        mConvertDeFiConfirmAdapter = new ConvertDeFiConfirmAdapter(mContext);

        mListView.setAdapter(mConvertConfirmAdapter);
        mDefiRv.setAdapter(mConvertDeFiConfirmAdapter);

        mListView.setLayoutManager(linearLayoutManager);
        mDefiRv.setLayoutManager(defiLayoutManager);

        mConvertConfirmAdapter.refresh(mTitleList);
        mConvertDeFiConfirmAdapter.refresh(mDefiTitleList);

        // For any type other than 2 the second list is empty, and GONE removes its RecyclerView
        // from the layout instead of leaving blank space.
        mDefiRv.setVisibility(mDefiTitleList.isEmpty() ? View.GONE : View.VISIBLE);

        mSubmit.setDefaultText(mContext.getResources()
                .getString(R.string.swap_title_convert_confirm));


    }

    /**
     * Appends rows in display order. Amount and coin are joined with a space, so formAmount "1.5"
     * and formCoin "ETH" give the value "1.5 ETH". Only the exchange row carries mIcon; the other
     * two pass an empty string.
     */
    private void prepareData() {
        mTitleList.add(new NormalConfirmDao(mContext.getResources()
                .getString(R.string.flash_convert_out), mFormAmount + " " + mFormCoin, ""));

        mTitleList.add(new NormalConfirmDao(mContext.getResources()
                .getString(R.string.flash_convert_in), mToAmount + " " + mToCoin, ""));

        mTitleList.add(new NormalConfirmDao(mContext.getResources()
                .getString(R.string.swap_exchange), mExchange, mIcon));

        // Type 2 adds fee, price, minimum and rate rows. Only the fee row carries mFeeTip, and
        // only the rate row carries mColor; the others pass 0 as their int argument.
        if (2 == mConvertType) {
            mDefiTitleList.add(new NormalConfirmDao(mContext.getResources()
                    .getString(R.string.swap_flash_convert_fee), mFee, mFeeTip, 0));

            mDefiTitleList.add(new NormalConfirmDao(mContext.getResources()
                    .getString(R.string.swap_price), mPrice, 0));

            mDefiTitleList.add(new NormalConfirmDao(mContext.getResources()
                    .getString(R.string.swap_flash_convert_min), mMin, 0));

            mDefiTitleList.add(new NormalConfirmDao(mContext.getResources()
                    .getString(R.string.swap_price_rate), mRate, mColor));
        }
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.mOnSubmitClickListener = listener;
    }

}
