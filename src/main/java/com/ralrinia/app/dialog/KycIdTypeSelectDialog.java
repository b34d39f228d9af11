/*
 * Bottom-sheet picker that lists five fixed ID document labels in a RecyclerView and reports each
 * newly chosen label through DialogAction. onCreate sets up the window and runs initRecycler,
 * which fills itemsData and attaches an inline adapter. The adapter reads the shared
 * currentSelectItem to decide which row shows its check icon. Picking a row leaves the dialog
 * open; only the close view, the back key or a tap outside the sheet closes it.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class KycIdTypeSelectDialog extends AppCompatDialog {
    private TextView close;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private List<String> itemsData = new ArrayList<>();
    /**
     * Index of the checked row, where -1 means none. Each dialog instance therefore opens with no
     * row checked.
     */
    private int currentSelectItem = -1;
    /**
     * Receives the label of the selected row. It may be null, in which case the selection still
     * moves but nothing is reported.
     */
    private DialogAction dialogAction;

    public KycIdTypeSelectDialog(@NonNull Context context, DialogAction dialogAction) {
        super(context);
        this.dialogAction = dialogAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyc_id_type_select_dialog_layout);
        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recycler);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // Full-width, content-height window anchored to the bottom, with a transparent window
        // background.
        WindowManager.LayoutParams wLayoutParams = getWindow().getAttributes();
        wLayoutParams.gravity = Gravity.BOTTOM;
        wLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(wLayoutParams);
        initListener();
        initRecycler();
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
        // onCreate runs once per dialog instance, so these five labels are added only once.
        itemsData.add("Identity Card (Aadjaar)");
        itemsData.add("Tax ID Card (PAN)");
        itemsData.add("Voter ID Card");
        itemsData.add("Driver’s License");
        itemsData.add("Passport");
        mAdapter = new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_id_type_select_layout, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.idTypeTv.setText(itemsData.get(position));
                // Exactly one row shows the check when currentSelectItem is between 0 and 4, and
                // none show it at the initial -1.
                viewHolder.checkIcon.setVisibility(currentSelectItem == position ? View.VISIBLE : View.GONE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Tapping the row that is already checked does nothing beyond tracking, so
                        // onChoice fires only when the selection changes. For example, tapping row
                        // 4 twice reports "Passport" once.
                        if (currentSelectItem != position) {
                            currentSelectItem = position;
                            if (null != dialogAction) {
                                dialogAction.onChoice(itemsData.get(position));
                            }
                            // Rebinds every row so the old row hides its check icon and the new
                            // row shows it.
                            notifyDataSetChanged();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return itemsData == null ? 0 : itemsData.size();
            }
        };
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Holds the label TextView and the check icon for one row, looked up once when the row view is
     * inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView idTypeTv;
        private View checkIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            idTypeTv = itemView.findViewById(R.id.id_type);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }

    public interface DialogAction {
        void onChoice(String type);
    }
}
