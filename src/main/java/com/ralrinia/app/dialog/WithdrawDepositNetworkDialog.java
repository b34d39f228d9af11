/*
 * Shows a bottom sheet listing the networks for a coin and reports the tapped network to the
 * caller before closing. The constructor used decides the data source: a coin-info object passed
 * in is shown directly, a coin key starts a coin-info request, and the action-only constructor
 * requests the full network list. All results flow into one adapter created in initViews, so
 * initViews must run before initData.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WithDrawDepositNetworkAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBankFullNetworksTask;
import com.ralrinia.app.protocol.btckan.GetBkCoinInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

public class WithdrawDepositNetworkDialog extends AppCompatDialog {
    private TextView close;
    private RecyclerView recyclerView;
    private BkCoinInfoDao model;
    private boolean withBalance;
    private String mCoinKey;
    private DialogAction dialogAction;
    private TextView confirmBtn;
    private ViewGroup confirmLayout;
    private NetworksDao pendingNetworks;
    private WithDrawDepositNetworkAdapter adapter;
    private ViewGroup tipLayout;
    /**
     * Set only by the action-only constructor; it selects the full-network request and is passed
     * to the adapter when that result is rendered.
     */
    private boolean showFullNetwork = false;

    public WithdrawDepositNetworkDialog(@NonNull Context context, boolean withBalance, BkCoinInfoDao model, DialogAction dialogAction) {
        super(context);
        this.withBalance = withBalance;
        this.dialogAction = dialogAction;
        this.model = model;
    }

    /**
     * Leaves model null, so initData fetches coin info for this key and passes withBalance to both
     * the request and the adapter.
     */
    public WithdrawDepositNetworkDialog(@NonNull Context context, boolean withBalance, String coinKey, DialogAction dialogAction) {
        super(context);
        this.withBalance = withBalance;
        this.dialogAction = dialogAction;
        mCoinKey = coinKey;
    }

    /**
     * Leaves both model and coin key null, so initData fetches the full network list.
     */
    public WithdrawDepositNetworkDialog(@NonNull Context context, DialogAction dialogAction) {
        super(context);
        this.withBalance = false;
        this.dialogAction = dialogAction;
        showFullNetwork = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_deposit_network_dialog_layout);

        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recycler);
        confirmBtn = findViewById(R.id.confirm_btn);
        confirmLayout = findViewById(R.id.confirm_layout);
        tipLayout = findViewById(R.id.tip_layout);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Stretches the window across the bottom of the screen with a transparent background, so
        // the layout's own shape shows.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);

        // initViews builds the adapter that initData fills, so this order must be kept.
        initListener();
        initViews();
        initData();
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
        adapter = new WithDrawDepositNetworkAdapter(getContext(), withBalance);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row spacing is 15dp converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(15.0f)));
        adapter.setOnItemClickListener(new WithDrawDepositNetworkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NetworksDao networksDao) {
                // The caller is told before the dialog closes; with no action set, a tap only
                // closes it.
                if (dialogAction != null) {
                    dialogAction.onNetworkSelected(networksDao);
                }
                dismiss();
            }
        });
    }

    private void initData() {
        // A model passed in takes priority over both fetch paths, so no request is made.
        if (model != null) {
            adapter.refreshData(model);
            return;
        }

        if (showFullNetwork) {
            GetBankFullNetworksTask.execute(null, new OnTaskFinishedListener<GetBankFullNetworksTask.BankFullNetworksDao>() {
                @Override
                public void onTaskFinished(int code, String msg, GetBankFullNetworksTask.BankFullNetworksDao data) {
                    // A null result is ignored silently; a toast appears only when data is
                    // present, the code is not a success and the dialog is still showing.
                    if (data != null) {
                        if (Result.isSuccess(code)) {
                            // The full-network result carries only networks, so it is wrapped in a
                            // new coin-info object that the adapter can render.
                            BkCoinInfoDao dao = new BkCoinInfoDao();
                            dao.setNetworks(data.networks);
                            adapter.refreshData(dao, showFullNetwork);
                        } else if (isShowing()) {
                            Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }, null);
        } else {
            // With neither a model nor a coin key, no request is made and the list stays empty.
            if (Misc.isEmptyOrNull(mCoinKey)) {
                return;
            }
            GetBkCoinInfoTask.execute(mCoinKey, withBalance, new OnTaskFinishedListener<BkCoinInfoDao>() {
                @Override
                public void onTaskFinished(int code, String msg, BkCoinInfoDao data) {
                    if (data != null) {
                        if (Result.isSuccess(code)) {
                            adapter.refreshData(data);
                        } else if (isShowing()) {
                            Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Implemented by the caller to receive the network picked from the list.
     */
    public interface DialogAction {
        void onNetworkSelected(NetworksDao networksDao);
    }
}
