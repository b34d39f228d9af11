/*
 * Shows a full-screen bottom dialog that lists gas-fee options and reports the chosen GasBean
 * through DialogAction. onCreate sets up the window and the list adapter, then calls initData,
 * which does nothing until refreshData has stored a gas data object. refreshData accepts data only
 * while the dialog is showing and its context is usable. Each load copies the server's gas list
 * and adds one custom entry: either the custom bean chosen last time or the server's custom bean
 * renamed "user_custom_fee".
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
import com.ralrinia.app.adapter.Web3TransferNetworkAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.protocol.btckan.GetWeb3GasFeeTask;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class Web3TransferNetworkDialog extends AppCompatDialog {

    private TextView close;
    private RecyclerView recyclerView;
    private Web3TransferNetworkAdapter adapter;
    /**
     * The latest gas data and the bean chosen last time. lastGasBean decides which custom entry is
     * listed and which name the adapter is given.
     */
    private GetWeb3GasFeeTask.Web3GasDao web3GasDao;
    private GetWeb3GasFeeTask.GasBean lastGasBean;
    private DialogAction dialogAction;
    private int precision;

    public Web3TransferNetworkDialog(@NonNull Context context, int precision, DialogAction dialogAction) {
        super(context);
        this.dialogAction=dialogAction;
        this.precision = precision;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web3_transfer_network_dialog_layout);
        close=findViewById(R.id.close);
        recyclerView=findViewById(R.id.recycler);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The keyboard starts hidden, and the window pans instead of resizing when the keyboard
        // does appear.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        invalidateHeight();
        initListener();
        initViews();
        // On first creation web3GasDao is still null, so this returns at once and the list is
        // filled later by refreshData.
        initData(false);
    }

    private void invalidateHeight() {
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lp);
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
        adapter =new Web3TransferNetworkAdapter(getContext(), precision);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(15)));
        adapter.setOnItemClickListener(new Web3TransferNetworkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GetWeb3GasFeeTask.GasBean gasBean, boolean isEdit) {
                // lastGasBean is updated only when a callback exists.
                dismiss();
                if(dialogAction!=null){
                    dialogAction.onNetworkSelected(gasBean);
                    lastGasBean=gasBean;
                }
            }
        });
    }

    public void refreshData(GetWeb3GasFeeTask.Web3GasDao web3GasDao,GetWeb3GasFeeTask.GasBean lastGasBean,boolean isFirstInput) {
        if(!Misc.isValidContextForUse(getContext()))return;
        // Data sent before the dialog is shown is dropped, and a null web3GasDao keeps the earlier
        // data, so callers must show the dialog first.
        if(!isShowing())return;
        if(web3GasDao!=null){
            this.web3GasDao =web3GasDao;
            this.lastGasBean=lastGasBean;
            initData(isFirstInput);
        }
    }

    private void initData(boolean isFirstInput) {
        if(web3GasDao==null)return;
        if(web3GasDao.gas==null)return;
        // Working on a copy means adding the custom entry never changes the server list, and
        // repeated loads do not pile up entries.
        List<GetWeb3GasFeeTask.GasBean> temGasBeans = new ArrayList<>(web3GasDao.gas);
        // Keep a previously chosen custom fee, otherwise offer the server's custom entry
        if(lastGasBean!=null&&"user_custom_fee".equals(lastGasBean.name)){
            temGasBeans.add(lastGasBean);
        }else if(web3GasDao.custom!=null){
            // The rename is written into the server's own custom bean, so the same object carries
            // the custom name afterwards.
            web3GasDao.custom.name = "user_custom_fee";
            temGasBeans.add(web3GasDao.custom);
        }
        // isFirstInput chooses between adapter.refreshData and adapter.initData. Both are given
        // the name of the last chosen bean, or null if there is none.
        if(isFirstInput){
            adapter.refreshData(web3GasDao.gasLimit, web3GasDao.rate,web3GasDao.feeUnit, temGasBeans,lastGasBean==null?null:lastGasBean.name);
        }else{
            adapter.initData(web3GasDao.gasLimit, web3GasDao.rate,web3GasDao.feeUnit, temGasBeans,lastGasBean==null?null:lastGasBean.name);
        }
    }

    @Override
    public void dismiss() {
        // adapter is null if the dialog is dismissed before onCreate has run.
        if(adapter!=null){
            adapter.hideKeyboard();
        }
        super.dismiss();
    }

    public interface DialogAction{
        void onNetworkSelected(GetWeb3GasFeeTask.GasBean gasBean);
    }
}
