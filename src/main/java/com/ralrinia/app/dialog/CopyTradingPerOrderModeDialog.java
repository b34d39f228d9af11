/*
 * Shows a bottom-anchored, full-width dialog that lists order-following configuration types in a
 * vertical RecyclerView and reports the one the user picks. The constructor stores the list and
 * the callback. onCreate inflates the layout, sets up the window, wires the buttons and then
 * builds the adapter. Tapping a row only records it in mSelectTypes. The confirm button hands that
 * record to DialogAction and closes the dialog, while the close button, back key or outside tap
 * close it without any callback.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CopyTradingPerOrderModeAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingOrderConfigDao;
import com.ralrinia.app.util.Misc;

import java.util.List;

/**
 * 跟随订单方式
 */
public class CopyTradingPerOrderModeDialog extends AppCompatDialog {

    private TextView close;
    private TextView confirmBtn;
    private RecyclerView recyclerView;

    private DialogAction dialogAction;

    /**
     * Handed to the adapter in initViews, so it must be set through the constructor before the
     * dialog is first shown.
     */
    private List<CopyTradingOrderConfigDao.ConfigTypeDao> mTypes;
    private CopyTradingPerOrderModeAdapter adapter;

    /**
     * Last row clicked in the adapter. It stays null until a row is clicked, and confirming before
     * any click passes null to onSelected.
     */
    private CopyTradingOrderConfigDao.ConfigTypeDao mSelectTypes;

    public interface DialogAction {
        void onSelected(CopyTradingOrderConfigDao.ConfigTypeDao typeDao);
    }

    public CopyTradingPerOrderModeDialog(@NonNull Context context, List<CopyTradingOrderConfigDao.ConfigTypeDao> items, DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
        this.mTypes = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.copy_trading_per_order_mode_dialog_layout);

        close = (TextView) findViewById(R.id.close);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Window attributes change after setContentView so the dialog sits at the bottom edge,
        // spans the screen width and is only as tall as its content. The transparent window
        // background leaves only the layout's own background visible.
        WindowManager.LayoutParams windowlp = getWindow().getAttributes();
        windowlp.gravity = Gravity.BOTTOM;
        windowlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(windowlp);

        initListener();
        initViews();
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The callback runs before dismiss, so onSelected runs while the dialog is still
                // showing. A null callback just closes the dialog.
                if (dialogAction != null) {
                    dialogAction.onSelected(mSelectTypes);
                }
                dismiss();
            }
        });
    }

    private void initViews() {
        adapter = new CopyTradingPerOrderModeAdapter(getContext(), mTypes);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Puts 15 dp of spacing between rows, converted to pixels through Misc.
        RecyclerView.ItemDecoration mItemDecoration = new SpaceItemDecoration(Misc.dpToPx(15));
        recyclerView.addItemDecoration(mItemDecoration);

        // Each click overwrites the stored selection, so only the latest row counts when confirm
        // is tapped.
        adapter.setOnItemClickListener(item -> mSelectTypes = item);
    }
}
