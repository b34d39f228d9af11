/*
 * Shows a full-width list of exchanges pinned to the bottom of the screen and reports the chosen
 * set back through DialogAction. The constructor stores the list and a copy of the previously
 * selected map. onCreate sets up the window, wires the buttons, and attaches an
 * ExchangeSelectAdapter fed with both. The adapter's change callback re-runs checkBtnStatus, which
 * enables confirm only while getSelectedOptions is non-null and non-empty. Confirm passes that map
 * to onConfirm and dismisses.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ExchangeSelectAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.marketconfig.ExchangeDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectExchangeDialog extends AppCompatDialog {
    private TextView close;
    private RecyclerView recyclerView;
    private TextView confirmBtn;
    private ExchangeSelectAdapter adapter;
    private DialogAction dialogAction;

    private Map<String, ExchangeDao> cachedMap = new HashMap<>();
    private List<ExchangeDao> demoList;
    /**
     * Entries are copied into this dialog's own HashMap, so later adds or removes on the caller's
     * map do not reach it, though the ExchangeDao objects are shared; demoList is kept by
     * reference.
     */
    public SelectExchangeDialog(@NonNull Context context, List<ExchangeDao> demoList, Map<String, ExchangeDao> cachedMap, DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
        this.demoList = demoList;
        this.cachedMap.clear();
        this.cachedMap.putAll(cachedMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_exchange_dialog_layout);
        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recycler);
        confirmBtn = findViewById(R.id.confirm_btn);

        // Tapping outside or pressing back cancels without calling DialogAction.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(layoutParams);
        // Listeners are set first; the confirm handler reads adapter only when clicked, after
        // initViews has created it.
        initListener();
        initViews();
        initData();
        // Sets the initial enabled state from the selection loaded by initData.
        checkBtnStatus();
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // With no DialogAction the confirm tap does nothing and the dialog stays open.
                if (dialogAction != null) {
                    dialogAction.onConfirm(adapter.getSelectedOptions());
                    dismiss();
                }
            }
        });
    }

    private void initViews() {
        adapter = new ExchangeSelectAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // false keeps top-to-bottom order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnOptionChangedListener(new ExchangeSelectAdapter.OnOptionChangedListener() {
            @Override
            public void onOptionChanged() {
                checkBtnStatus();
            }
        });
    }

    private void checkBtnStatus() {
        // Guards calls made before initViews creates the adapter.
        if (adapter == null) {
            return;
        }

        if (adapter.getSelectedOptions() != null && !adapter.getSelectedOptions().isEmpty()) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }

    private void initData() {
        adapter.setData(demoList, cachedMap);
    }

    public interface DialogAction {
        void onConfirm(Map<String, ExchangeDao> selectedOptions);
    }
}
