/*
 * Shows the order book's bid and ask rows in a RecyclerView, with at most 25 rows per side, plus a
 * depth selector. Tapping the level view builds a TradeDepthCountDialog on first use, sized from
 * the step set by setMaxStep, and opens it at the current depth. While the dialog is shown, the
 * arrow icon is turned. A chosen depth updates the label, is kept for the next opening and is
 * passed on as a string through OnDepthAction. refreshOrderBook trims both lists and hands them,
 * with the precision, to the adapter.
 */
package com.ralrinia.app.customview.quotes;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.adapter.OrderBookPendingAdapter;
import com.ralrinia.app.dialog.TradeDepthCountDialog;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.util.Misc;

import java.util.List;

/**
 * 盘口-挂单量
 */
public class OrderBookPendingView extends LinearLayout {
    public ViewGroup mOrderLevelView;
    public TextView mOrderLevelTv;
    public TextView mOrderLevelIcon;
    public RecyclerView mPendingRv;

    private OrderBookPendingAdapter mPendingAdapter;
    /**
     * Depth shown in the label. It starts at 1, is replaced by each dialog selection and is passed
     * to show() so the dialog opens on it.
     */
    private int mCurrentDepthIndex = 1; //当前deep
    /**
     * Raw maximum depth step. When it is null or empty the dialog offers 6 levels; otherwise it is
     * parsed as an int.
     */
    private String maxDepthStep;
    private TradeDepthCountDialog depthCountDialog;
    /**
     * Row cap per side, applied both to the adapter and to the lists trimmed in refreshOrderBook.
     */
    private static final int maxCounts = 25;
    private ValueAnimator openAnim, closeAnim;
    private OnDepthAction depthAction;

    public OrderBookPendingView(Context context) {
        this(context, null);
    }

    public OrderBookPendingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderBookPendingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.order_book_pending_layout, this, true);
        mPendingRv = view.findViewById(R.id.pending_rv);
        mOrderLevelView = view.findViewById(R.id.order_book_level_view);
        mOrderLevelTv = view.findViewById(R.id.order_book_level_tv);
        mOrderLevelIcon = view.findViewById(R.id.order_book_level_icon);
        initRecycler();
        initListener();
        initAnimator();
    }

    private void initRecycler() {
        mPendingAdapter = new OrderBookPendingAdapter(getContext());
        mPendingAdapter.setMaxCount(maxCounts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mPendingRv.setLayoutManager(layoutManager);
        mPendingRv.setAdapter(mPendingAdapter);
        mPendingRv.setHasFixedSize(true);
    }

    private void initAnimator() {
        // Opening turns the icon from 0 to 180 degrees. Closing continues from 180 to 360, which
        // looks the same as 0, so the next opening starts from an upright icon again.
        openAnim = ObjectAnimator.ofFloat(mOrderLevelIcon, "rotation", 0f, 180f);
        openAnim.setDuration(400);
        closeAnim = ObjectAnimator.ofFloat(mOrderLevelIcon, "rotation", 180f, 360f);
        closeAnim.setDuration(400);
    }

    private void initListener() {
        mOrderLevelView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The dialog is built only when needed. setMaxStep clears it so that a new maximum
                // takes effect on the next tap.
                if (depthCountDialog == null) {
                    int maxCount = Misc.isEmptyOrNull(maxDepthStep) ? 6 : Integer.valueOf(maxDepthStep).intValue();
                    depthCountDialog = new TradeDepthCountDialog(getContext(), maxCount);
                }
                // The callback and the show and dismiss listeners are set again on every tap,
                // replacing the earlier ones on the same dialog.
                depthCountDialog.setCallback(new TradeDepthCountDialog.DepthCountSelectedCallback() {
                    @Override
                    public void selectedDeepCount(int depthCount, String depth) {
                        mCurrentDepthIndex = depthCount;
                        mOrderLevelTv.setText(String.valueOf(depthCount));
                        if (depthAction != null) {
                            depthAction.onAction(String.valueOf(depthCount));
                        }
                    }
                });
                depthCountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (closeAnim != null)
                            closeAnim.start();
                    }
                });
                depthCountDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (openAnim != null)
                            openAnim.start();
                    }
                });
                // Extra taps while the dialog is open do nothing, so it is never shown twice.
                if (!depthCountDialog.isShowing()) {
                    depthCountDialog.show(mCurrentDepthIndex);
                }
            }
        });
    }

    public void refreshOrderBook(List<OrdersDao> bidList, List<OrdersDao> askList, String precision) {
        if (bidList == null || askList == null) return;
        // subList returns a view of the first 25 entries; shorter lists pass through unchanged.
        if (bidList.size() > maxCounts) bidList = bidList.subList(0, maxCounts);
        if (askList.size() > maxCounts) askList = askList.subList(0, maxCounts);
        mPendingAdapter.updateList(bidList, askList, precision);
    }

    public void hideOrderLevelView() {
        mOrderLevelView.setVisibility(GONE);
    }

    public void setDepthAction(OnDepthAction depthAction) {
        this.depthAction = depthAction;
    }

    public void setMaxStep(String step) {
        this.maxDepthStep = step;
        // Dropping the dialog here is required, because an existing dialog keeps the maximum it
        // was built with.
        depthCountDialog = null;
    }

    public interface OnDepthAction {
        void onAction(String depth);
    }
}
