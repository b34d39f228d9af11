/*
 * Shows a bottom-anchored dialog that lists the rows of an RNActionSheetExtras in a RecyclerView
 * and reports the user's pick to an OnActionSheetChoiceListener as a JSON string. The constructor
 * only stores the context, extras and listener. onCreate inflates the layout, makes the window
 * full width, bottom-aligned and transparent, then wires the cancel button and builds the list.
 * The cancel button and each row send a one-entry map keyed "BKNativeActionSheet" and then
 * dismiss. Touching outside or pressing back closes the dialog without calling the listener.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.GridActionSheetAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.push.RNActionSheetExtras;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.OnActionSheetChoiceListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BKNativeActionSheet extends AppCompatDialog {
    private RecyclerView recyclerView;
    private TextView btnCancel;
    private Context context;
    private RNActionSheetExtras actionSheetExtras;
    private OnActionSheetChoiceListener dialogAction;
    private View lineView;

    public BKNativeActionSheet(Context context, RNActionSheetExtras actionSheetExtras, OnActionSheetChoiceListener actionSheetCallBack) {
        super(context);
        this.context = context;
        this.actionSheetExtras = actionSheetExtras;
        this.dialogAction = actionSheetCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_native_action_sheet_layout);
        recyclerView = findViewById(R.id.recycler);
        btnCancel = findViewById(R.id.cancel);
        lineView = findViewById(R.id.line);
        // Outside touches and the back key dismiss through the dialog itself, so dialogAction gets
        // no result in those cases.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The gravity and size edits to lp only reach the window once they are set back here.
        dialogWindow.setAttributes(lp);
        initListener();
        initRecycler();
    }


    private void initListener() {
        btnCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no listener the dialog still closes; the choice is simply not reported.
                if (null != dialogAction) {
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("BKNativeActionSheet", "cancel");
                    // Produces {"BKNativeActionSheet":"cancel"}, which sets a cancel apart from a
                    // row pick in the same map shape.
                    dialogAction.onChoice(new Gson().toJson(resultMap));
                }
                dismiss();
            }
        });
    }

    private void initRecycler() {
        // Missing extras or an empty row list leave the RecyclerView without an adapter, so only
        // the cancel button does anything.
        if (actionSheetExtras == null || actionSheetExtras.getRows() == null || actionSheetExtras.getRows().isEmpty()) {
            return;
        }
        // Type 0 gets a thick 8 dp separator and a height cap on the list. Every other type gets a
        // 0.5 dp hairline and a list that keeps its layout height.
        if (actionSheetExtras.getType() == 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lineView.getLayoutParams();
            layoutParams.height = Misc.dpToPx(8);
            lineView.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            // The cap uses getTotalItemsCount rather than the row list size. For example, 7 items
            // at a density of 2 give 5 × 112 px = 560 px, room for five 56 dp rows.
            if (actionSheetExtras.getRows() != null && actionSheetExtras.getTotalItemsCount() > 5) {
                layoutParams1.height = Misc.dpToPx(56) * 5;
                recyclerView.setLayoutParams(layoutParams1);
            }
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lineView.getLayoutParams();
            layoutParams.height = Misc.dpToPx(0.5f);
            lineView.setLayoutParams(layoutParams);
        }
        GridActionSheetAdapter gridActionSheetAdapter = new GridActionSheetAdapter(context, actionSheetExtras.getType(), actionSheetExtras.getItemAlignment(), actionSheetExtras.getTitleAlignment(), new RecyclerView.RecycledViewPool());
        recyclerView.setAdapter(gridActionSheetAdapter);
        // Vertical scrolling is switched off, so the list shows only what fits within its height.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            // 禁止 recyclerView 滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        gridActionSheetAdapter.setOnItemClickListener(new GridActionSheetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (null != dialogAction) {
                    Map<String, String> resultMap = new HashMap<>();
                    // The position is sent as a decimal string. For example, pos 2 gives
                    // {"BKNativeActionSheet":"2"}.
                    resultMap.put("BKNativeActionSheet", String.valueOf(pos));
                    dialogAction.onChoice(new Gson().toJson(resultMap));
                }
                dismiss();
            }
        });
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Rows are handed over last, once the adapter, layout manager and click listener are in
        // place.
        gridActionSheetAdapter.setRows(actionSheetExtras.getRows());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
