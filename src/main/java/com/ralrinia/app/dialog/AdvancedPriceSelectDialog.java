/*
 * Shows a bottom sheet listing choices from an adapter built for the given select type, and
 * reports the tapped item's type to the caller before closing. The close button, the back key or a
 * touch outside closes it without reporting anything.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AdvancedPriceSelectAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.util.Misc;

public class AdvancedPriceSelectDialog extends AppCompatDialog {
    private DialogAction dialogAction;
    private TextView close;
    private RecyclerView recyclerView;
    private AdvancedPriceSelectAdapter adapter;
    /**
     * Passed unchanged to AdvancedPriceSelectAdapter, which decides what the list contains.
     */
    private int mSelectType;

    public AdvancedPriceSelectDialog(@NonNull Context context, int type, DialogAction action) {
        super(context);
        this.dialogAction = action;
        this.mSelectType = type;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advanced_price_select_dialog_layout);
        close = findViewById(R.id.close);
		recyclerView = findViewById(R.id.recycler);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// Anchors the window to the bottom of the screen at full width, with its height following
		// the content and a transparent window background.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(params);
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
    }

    private void initViews() {
		adapter = new AdvancedPriceSelectAdapter(getContext(),mSelectType);
		recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Passes 15 dp, converted to pixels for the screen density, to SpaceItemDecoration.
		recyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(15.0F)));
		// Each tap reports the item's type to dialogAction, when one was given, and then dismisses
		// the dialog; with a null action the dialog still closes.
		adapter.setOnItemClickListener((type)->{
            if (dialogAction != null) {
                dialogAction.onTypeSelected(type);
            }
            dismiss();
        });
    }

    public interface DialogAction {
        void onTypeSelected(int type);
    }
}
