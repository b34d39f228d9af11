/*
 * Presents a bottom-anchored list of options of any type T, highlights the selected one, and
 * reports a tap through SelectedCallback before dismissing. onCreate binds the header, title,
 * cancel and list views, then builds the adapter from the stored list. setHeaderView and the title
 * and cancel values must be in place before the first show for onCreate to use them. show
 * refreshes the adapter data and selection on each later show, sizes the list to half the screen
 * for long lists and scrolls to the selection. The cancel and contact views dismiss and, when a
 * cancel value and a CancelCallback exist, hand that value back.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CommonBottomOperateAdapter;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomOperateDialog<T> extends AlertDialog {
    private SelectedCallback<T> mCallback;
    public CancelCallback<T> cancelCallback;
    private List<T> mList;
    private CommonBottomOperateAdapter<T> mAdapter;
    private RecyclerView mRv;
    /**
     * Position highlighted in the adapter; it is -1 when show(T) gets an item that is not in the
     * list.
     */
    private int mSelectedPos;
    private View mHeaderView;
    private Context mContext;
    private TextView mTitleTv, mCancelTv;
    private String titleContent;
    private T cancelContent;
    private FrameLayout mHeader;
    /**
     * True only when the list was capped at half the screen height during the current show, which
     * is when scrolling to the selection is needed.
     */
    private boolean isScrolled;

    public CommonBottomOperateDialog(@NonNull Context context) {
        this(context, new ArrayList<>());
    }

    public CommonBottomOperateDialog(@NonNull Context context, List<T> list) {
        super(context, R.style.BK_BottomSheetDialog);
        this.mContext = context;
        this.mList = list;
    }

    public CommonBottomOperateDialog(@NonNull Context context, List<T> list, String titleContent, T cancelContent) {
        super(context, R.style.BK_BottomSheetDialog);
        this.mContext = context;
        this.mList = list;
        this.titleContent = titleContent;
        this.cancelContent = cancelContent;
    }

    /**
     * Before onCreate the value is only stored, and it is applied when the adapter is built;
     * afterwards the adapter is updated at once.
     */
    public void setSelectedPos(int mSelectedPos) {
        this.mSelectedPos = mSelectedPos;
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(mSelectedPos);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_bottom_operate);
        mHeader = findViewById(R.id.header);
        mTitleTv = findViewById(R.id.title);
        mCancelTv = findViewById(R.id.cancel);
        mRv = findViewById(R.id.rv);
        // With a null or empty list, creation stops here: no adapter, title, cancel text or click
        // handlers are set up, so the sheet appears without items.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        if (mHeaderView != null) {
            mHeader.removeAllViews();
            mHeader.addView(mHeaderView);
        }

        mAdapter = new CommonBottomOperateAdapter<>(mContext);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapter);
        mAdapter.setData(mList);
        mAdapter.setSelectedPosition(mSelectedPos);
        mRv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, 1, Misc.getThemeResource(mContext, R.attr.divider_default)));
        mAdapter.setListener(new CommonBottomOperateAdapter.SelectListener<T>() {
            @Override
            public void selectItem(T type, int position) {
                // The selected callback is called without a null check, so setCallback must be
                // called before any item can be tapped.
                mCallback.selectedType(type, position);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        if (!Misc.isEmptyOrNull(titleContent)) {
            mTitleTv.setText(titleContent);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        if (cancelContent != null) {
            mCancelTv.setText(cancelContent.toString());
        }

        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);
    }

    public void show(T currency) {
        // indexOf matches by equals; an item not in the list gives -1, which highlights nothing
        // and skips the scroll below.
        mSelectedPos = mList.indexOf(currency);
        show();
    }

    public void show() {
        // Returns early while the dialog is showing, so a second call neither resets the data nor
        // reapplies the height.
        if (isShowing()) return;
        if (mAdapter != null) {
            mAdapter.setData(mList);
            mAdapter.setSelectedPosition(mSelectedPos);
        }
        super.show();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }

        isScrolled = false;
        //如果有7个及以上，则列表高度为屏幕一半
        if (mList.size() >= 7) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Misc.getScreenSize().y / 2);
            mRv.setLayoutParams(layoutParams);
            isScrolled = true;
        }
        if (isScrolled && mSelectedPos >= 0) {
            mRv.smoothScrollToPosition(mSelectedPos);
        }
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        dismiss();
        // The cancel value is handed back only after dismissing, and only when both it and the
        // callback are set; otherwise the click just closes the dialog.
        if (cancelContent != null && cancelCallback != null) {
            cancelCallback.cancel(cancelContent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCallback(SelectedCallback<T> callback) {
        this.mCallback = callback;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public interface SelectedCallback<T> {
        void selectedType(T type, int position);
    }

    public void setCancelCallback(CancelCallback<T> cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public interface CancelCallback<T> {
        void cancel(T content);
    }
}
