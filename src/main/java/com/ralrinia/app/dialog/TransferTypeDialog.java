/*
 * Shows a bottom sheet listing account names so the user can pick a transfer type; the chosen name
 * and a type int from the caller go to TransferTypeCallback. Both show overloads rebuild the list,
 * remove the toStr entry and remember the index of fromStr as the highlighted row. The sheet opens
 * only when the list is non-empty and both strings are non-empty; otherwise nothing is shown.
 * Tapping a row reports it and closes the sheet.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TransferTypeAdapter;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransferTypeDialog extends AlertDialog {

    private List<String> list;
    private Context mContext;
    private TransferTypeAdapter adapter;
    /**
     * The type passed to show, returned unchanged to the callback.
     */
    private int mType;
    public TransferTypeDialog(@NonNull Context context) {
        super(context, R.style.BK_BottomSheetDialog);
        list = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trade_type);

        ListView typeList = findViewById(R.id.items);
        adapter = new TransferTypeAdapter(getContext(), list);
        typeList.setAdapter(adapter);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (list == null) {
                    return;
                } else {
                    setSelectedResult(position);
                }
            }
        });
        // Cancel and contact both just close the sheet, without calling the callback.
        findViewById(R.id.cancel).setOnClickListener(this::onViewClicked);
        findViewById(R.id.contact).setOnClickListener(this::onViewClicked);

    }

    /**
     * Fills the list with three fixed account names taken from resources.
     */
    private void initList() {
        list.clear();
        List<String> typeStr = Arrays.asList(mContext.getResources().getString(R.string.wallet_tab_mine),
                                mContext.getResources().getString(R.string.wallet_spot_account),
                                mContext.getResources().getString(R.string.otc_account));
        list.addAll(typeStr);
    }

    public void show(String fromStr, String toStr,int type) {
        initList();
        if (list != null && !list.isEmpty() && !Misc.isEmptyOrNull(fromStr) && !Misc.isEmptyOrNull(toStr)) {
            mType = type;
            // Drops the destination so it cannot be chosen. Example: to = OTC account and from =
            // spot account gives [mine, spot], so currentSelected is 1. If toStr is not in the
            // list, nothing is removed.
            list.remove(toStr);
            // If fromStr is not found, currentSelected keeps its previous value, which starts at
            // 0.
            for (int i = 0; i < list.size(); i++) {
                if (fromStr.equals(list.get(i))) {
                    currentSelected = i;
                }
            }
            show();
        }
    }

    /**
     * Same as the other overload but with a list from the caller. The entries are added to this
     * dialog's own list, so remove does not change the caller's list.
     */
    public void show(List<String> typeList, String fromStr, String toStr,int type) {
        list.clear();
        list.addAll(typeList);
        if (list != null && !list.isEmpty() && !Misc.isEmptyOrNull(fromStr) && !Misc.isEmptyOrNull(toStr)) {
            mType = type;
            list.remove(toStr);
            for (int i = 0; i < list.size(); i++) {
                if (fromStr.equals(list.get(i))) {
                    currentSelected = i;
                }
            }
            show();
        }
    }

    private int currentSelected = 0;

    @Override
    public void show() {
        // super.show runs first because the first show triggers onCreate, which creates the
        // adapter. Before that, selectNum would do nothing.
        super.show();
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
        selectNum(currentSelected);
    }

    private void selectNum(int position) {
        if (adapter != null) {
            adapter.setCurrentSelected(position);
        }
    }

    public void onViewClicked(View view) {
        dismiss();
    }

    private void setSelectedResult(int position) {
        selectNum(position);
        if (callback != null) {
            // Reads from the same list instance handed to the adapter, after toStr was removed, so
            // the position matches the row that was tapped.
            callback.selectedTransferType(list.get(position),mType);
        }
        dismiss();
    }

    private TransferTypeCallback callback;
    public void setCallback(TransferTypeCallback callback) {
        this.callback = callback;
    }

    public interface TransferTypeCallback {
        void selectedTransferType(String transferTypeStr,int type);
    }
}
