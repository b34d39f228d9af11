/*
 * Shows a bottom-anchored dialog of selectable reasons, laid out in wrapping rows, for ending a
 * customer-service chat session, and submits the chosen one. The caller supplies a session id and
 * a DialogAction, and the reason list arrives later through updateData, which feeds the adapter
 * built in onCreate. When confirm is tapped with both a session id and a selection,
 * BKResolveCSChatMsgTask runs with them. Its result decides whether the dialog closes and notifies
 * the caller, or stays open with a toast. The close and cancel buttons, back key and outside taps
 * simply dismiss.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CustomServiceStopItemAdapter;
import com.ralrinia.app.adapter.FlexSpaceDecoration;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BKResolveCSChatMsgTask;
import com.ralrinia.app.protocol.btckan.NameValueDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class CustomServiceStopDialog extends AppCompatDialog {

    private RecyclerView recyclerView;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private TextView closeTv;

    /**
     * Kept for building the adapter and layout manager, for showing toasts and for reading colour
     * resources.
     */
    private Context context;
    private DialogAction dialogAction;
    private String sessionId;
    /**
     * Created in initRecycler during onCreate and null before the dialog is first shown.
     */
    private CustomServiceStopItemAdapter serviceStopItemAdapter;

    public CustomServiceStopDialog(@NonNull Context context, String sessionId, DialogAction dialogAction) {
        super(context);
        this.context = context;
        this.dialogAction = dialogAction;
        this.sessionId = sessionId;
    }

    /**
     * Called only after the resolve task reports success and the dialog has already been
     * dismissed.
     */
    public interface DialogAction {
        void onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_service_stop_dialog_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        closeTv = (TextView) findViewById(R.id.close);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Bottom gravity, full width, content height and a transparent window background make the
        // layout appear as a sheet along the bottom edge.
        WindowManager.LayoutParams windowlp = getWindow().getAttributes();
        windowlp.gravity = Gravity.BOTTOM;
        windowlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(windowlp);

        initRecycler();
        initListener();
    }

    private void initListener() {
        closeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A missing session id or no selected reason makes the tap do nothing: no request
                // is sent, no message appears and the dialog stays open.
                if (Misc.isEmptyOrNull(sessionId) || Misc.isEmptyOrNull(serviceStopItemAdapter.getSelectedBusiness()))
                    return;

                BKResolveCSChatMsgTask.execute(sessionId, serviceStopItemAdapter.getSelectedBusiness(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao data) {
                        // On failure the returned message is toasted and the dialog stays open, so
                        // the user can try again or pick another reason.
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(context, message, Toast.LENGTH_SHORT);
                            return;
                        }
                        // Dismiss comes before onFinish, so the caller sees the dialog already
                        // closed.
                        dismiss();
                        if (null != dialogAction) {
                            dialogAction.onFinish();
                        }
                    }
                }, null);

            }
        });
    }

    private void initRecycler() {
        // Flexbox in row direction with wrapping places reasons side by side, aligned to the start
        // edge. A reason that does not fit on the current line moves to a new one.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(layoutManager);
        serviceStopItemAdapter = new CustomServiceStopItemAdapter(context);
        recyclerView.setAdapter(serviceStopItemAdapter);
        // Gaps of 10 dp and 12 dp are converted to pixels; FlexSpaceDecoration decides which gap
        // each value applies to.
        FlexSpaceDecoration decoration = new FlexSpaceDecoration(Misc.dpToPx(10), Misc.dpToPx(12));
        recyclerView.addItemDecoration(decoration);
        // With no item animator, adapter changes such as a new selection are drawn immediately
        // without change animations.
        recyclerView.setItemAnimator(null);

        serviceStopItemAdapter.setOnItemClickListener(new CustomServiceStopItemAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected() {
                // Switches confirm to the red background with white text once a reason is
                // selected; nothing in this class switches it back.
                confirmBtn.setBackgroundResource(R.drawable.corner4_solid_red);
                confirmBtn.setTextColor(context.getResources().getColor(R.color.white));
            }
        });

    }

    /**
     * Replaces the adapter's reasons. A call made before onCreate has built the adapter is
     * ignored, so the list should be supplied after show().
     */
    public void updateData(List<NameValueDao> nameValueDaoList) {
        if (null != serviceStopItemAdapter) {
            serviceStopItemAdapter.update(nameValueDaoList);
        }
    }
}
