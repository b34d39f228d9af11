/*
 * Shows a selection dialog for either OTC coin pairs or fiat currency symbols, choosing the mode
 * from the runtime type of the first list element. The constructors copy the list. onCreateView
 * binds the views and calls initView. For currency lists, initView filters by the OTC area, pins
 * the first remaining currency as a separate default row and hands the rest to OtcCurrencyAdapter.
 * Tapping the default row or a list item passes that item to the OnSelectedListener, if one is
 * set, and then dismisses the dialog. The lifecycle overrides forward events to the Sensors Data
 * fragment tracker.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OtcCurrencyAdapter;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.protocol.btckan.common.dao.CurrencySymbol;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * T is handled specially only when it is OTCPair or CurrencySymbol; any other element type keeps
 * the layout's default titles and gets the 75dp divider indent.
 */
public class OTCCurrencySelectorDialog<T> extends DialogFragment{

    private TextView mTitle;
    private TextView mCancel;
    private RecyclerView mRv;
    private ImageView mImage;
    private AutoScaleTextView mName;
    private AutoScaleTextView mSymbol;
    private IconTextView mSelect;
    private TextView mDefaultItemTitle;
    private TextView mListTitle;
    private ViewGroup mDefaultItem;

    private Context mContext;
    private List<T> mList;
    private OtcCurrencyAdapter<T> mAdapter;
    private OnSelectedListener<T> mOnSelectedListener;
    /**
     * Compared against CurrencySymbol codes to mark the default row, and passed to the adapter to
     * mark list rows.
     */
    private String mSelectedCurrency;
    /**
     * Picks the filter rule in filterCurrency; it stays 0 when the three-argument constructor is
     * used.
     */
    private int mOtcArea;

    /**
     * Used by the framework when the fragment is recreated. The list is not restored, so the dialog
     * then shows no items and can only be cancelled.
     */
    public OTCCurrencySelectorDialog() {
    }

    /**
     * The list is copied into a new ArrayList, so the later filtering and removal of the default
     * entry leave the caller's list untouched; a null list becomes an empty one.
     */
    public OTCCurrencySelectorDialog(@NonNull Activity context, List<T> list, String selectedCurrency) {
        mContext = context;
        if (null == list || list.isEmpty()) {
            mList = new ArrayList<>();
        }else {
            mList = new ArrayList<>(list);
        }
        mSelectedCurrency = selectedCurrency;
    }

    public OTCCurrencySelectorDialog(@NonNull Activity context, List<T> list, String selectedCurrency, int otcArea) {
        mContext = context;
        if (null == list || list.isEmpty()) {
            mList = new ArrayList<>();
        }else {
            mList = new ArrayList<>(list);
        }
        mOtcArea = otcArea;
        mSelectedCurrency = selectedCurrency;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otc_currency_selector, container, false);

        mTitle = (TextView) view.findViewById(R.id.title);
        mCancel = (TextView) view.findViewById(R.id.cancel);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        mSymbol = (AutoScaleTextView) view.findViewById(R.id.symbol);
        mImage = (ImageView) view.findViewById(R.id.image);
        mName = (AutoScaleTextView) view.findViewById(R.id.name);
        mSelect = (IconTextView) view.findViewById(R.id.select);
        mDefaultItem = (ViewGroup) view.findViewById(R.id.default_item);
        mDefaultItemTitle = (TextView) view.findViewById(R.id.default_item_title);
        mListTitle = (TextView) view.findViewById(R.id.list_title);

        initView();

        return view;
    }

    private void initView() {
        mCancel.setOnClickListener(view -> {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        );
        // With nothing to show, only the cancel button is wired, and the title texts keep their
        // layout defaults.
        if (null == mList || mList.isEmpty()) {
            return;
        }
        if (mList.get(0) instanceof OTCPair) {
            mTitle.setText(getResources().getString(R.string.otc_choose_coin));
            mDefaultItemTitle.setVisibility(View.GONE);
            mDefaultItem.setVisibility(View.GONE);
            mListTitle.setText(getResources().getString(R.string.otc_all_coins));
        }else if (mList.get(0) instanceof CurrencySymbol) {
            mTitle.setText(getResources().getString(R.string.otc_currency_select));
            mDefaultItemTitle.setVisibility(View.VISIBLE);
            mDefaultItem.setVisibility(View.VISIBLE);
            mListTitle.setText(getResources().getString(R.string.otc_currency_all));
            // Filtering must run before the default entry is taken, so the pinned row is the first
            // currency that survives the area rule.
            filterCurrency(mList);
            if (mList.isEmpty()) {
                return;
            }
            final CurrencySymbol defaultCurrency = (CurrencySymbol) mList.get(0);
            // Removed so the pinned currency does not appear a second time in the list below.
            mList.remove(0);
            mSymbol.setText(defaultCurrency.getSymbol());
            mName.setText(defaultCurrency.getCode());
            if (Misc.isValidContextForUse(mContext)){
                Glide.with(mContext).load(defaultCurrency.getIcon()).into(mImage);
            }
            // The check mark appears only on an exact code match; a null or empty code never
            // matches, even if mSelectedCurrency is also empty.
            if (!Misc.isEmptyOrNull(defaultCurrency.getCode()) && defaultCurrency.getCode().equals(mSelectedCurrency)){
                mSelect.setVisibility(View.VISIBLE);
            }
            mDefaultItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (null != mOnSelectedListener){
                        // The cast holds because defaultCurrency was read from mList, which is
                        // typed List<T>.
                        mOnSelectedListener.onSelectedListener((T)defaultCurrency);
                    }
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Reached when no list items remain, for example when filtering leaves a single currency
        // that became the default row. The "all" header is then hidden and no adapter is attached.
        if (mList.isEmpty()) {
            mListTitle.setVisibility(View.GONE);
            return;
        }
        mAdapter = new OtcCurrencyAdapter<>(mContext, mSelectedCurrency);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, 1, 1, Misc.getThemeResource(mContext, R.attr.divider_default));
        // Dividers are inset by 50dp for coin pairs and by 75dp otherwise, measured from the left
        // edge.
        if (mList.get(0) instanceof OTCPair) {
            decoration.setMarginLeft(Misc.dpToPx(50));
        }else {
            decoration.setMarginLeft(Misc.dpToPx(75));
        }
        mRv.addItemDecoration(decoration);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OtcCurrencyAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(View view, T model) {
                if (null != mOnSelectedListener) {
                    mOnSelectedListener.onSelectedListener(model);
                }

                dismiss();
            }
        });

        // The list is pushed after the click listener is set, so every row the adapter shows
        // already routes taps to mOnSelectedListener.
        mAdapter.updateList(mList);
    }

    /**
     * Removes entries in place and walks backwards, so each removal shifts only entries that were
     * already checked. With mOtcArea 1, an entry is dropped only when both getSupportFiat() and
     * getSupportQuick() are 0. With mOtcArea 0, it is dropped when getSupportCustom() is 0. Any
     * other area value keeps every entry, and lists whose first element is not a CurrencySymbol
     * are left unchanged.
     */
    public void filterCurrency(List<T> list){
        if (null == list || list.isEmpty() || !(list.get(0) instanceof CurrencySymbol)){
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (mOtcArea == 1){
                if (((CurrencySymbol)list.get(i)).getSupportFiat() == 0 && ((CurrencySymbol)list.get(i)).getSupportQuick() == 0){
                    list.remove(i);
                }
            }else if (mOtcArea == 0){
                if (((CurrencySymbol)list.get(i)).getSupportCustom() == 0){
                    list.remove(i);
                }
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Makes the window background transparent, sizes the window to full width and content
        // height, and applies the bottom pop animation style. This runs here because the dialog
        // window exists only after the dialog has been created.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.pop_animation_fromBottom;
    }

    @Override
    public void dismiss() {
        hideInput();
        super.dismiss();
    }

    public void hideInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface OnSelectedListener<T>{
        void onSelectedListener(T item);
    }

    /**
     * Without a listener, tapping an item only dismisses the dialog; set it before the user can
     * tap, since the click handlers read the field at tap time.
     */
    public void setOnSelectedListener(OnSelectedListener<T> onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * This and the following overrides each call the superclass first and then report the event to
     * the Sensors Data FragmentTrackHelper for page tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
