/*
 * Bottom-sheet coin picker filled from the OTC pair data's quick-pair list, or from an empty list
 * when that data is null. Tapping a row passes the chosen OTCPair to SelectCoinCallback and
 * dismisses; the cancel view dismisses without calling it. setCallback returns the dialog itself,
 * so it can be chained with show().
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OTCSelectCoinAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;

import java.util.ArrayList;

public class OTCSelectCoinDialog extends AlertDialog {
    RecyclerView mCoinRv;
    private LinearLayoutManager mLinearLayoutManager;
    private OTCSelectCoinAdapter mOTCSelectCoinAdapter;
    private SelectCoinCallback callback;
    private Context mContext;
    private OTCPairDao mOTCPairDao;

    /**
     * The pair data is only stored here and read in onCreate, so it can be null without failing.
     */
    public OTCSelectCoinDialog(@NonNull Context context, OTCPairDao mOTCPairDao) {
        super(context, R.style.BK_BottomSheetDialog);
        mContext = context;
        this.mOTCPairDao = mOTCPairDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_otc_select_coin);
        mCoinRv = findViewById(R.id.coin_rv);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mCoinRv.setLayoutManager(mLinearLayoutManager);

        mCoinRv.setHasFixedSize(true);
        ((SimpleItemAnimator) mCoinRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // A null pair object gives an empty list instead of failing.
        mOTCSelectCoinAdapter = new OTCSelectCoinAdapter(mContext, mOTCPairDao == null ? new ArrayList<>() : mOTCPairDao.getQuickOTCPair());
        mCoinRv.setAdapter(mOTCSelectCoinAdapter);

        mOTCSelectCoinAdapter.setOnItemClickListener(new OTCSelectCoinAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, OTCPair selectPair) {
                setSelectedResult(selectPair);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }



    /**
     * The callback runs before dismiss, so a missing callback still closes the sheet.
     */
    private void setSelectedResult(OTCPair selectPair) {
        if (callback != null)
            callback.selectedCoinType(selectPair);
        dismiss();
    }

    public OTCSelectCoinDialog setCallback(SelectCoinCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface SelectCoinCallback {
        void selectedCoinType(OTCPair selectPair);
    }
}
