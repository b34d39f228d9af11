/*
 * Opens the screen for adding or editing a buy record and hosts the fragment that does the work.
 * The public starters choose ADD, ADD with a preset currency, or EDIT with an existing record, and
 * all pack their values into one bundle under the "data" extra for the fragment to read.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.InvestmentNoteBuyFragment;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.util.BaseActivity;

public class InvestmentNoteBuyActivity extends BaseActivity {

    /**
     * Values stored under "handleType"; only the overload that takes a detail item uses EDIT.
     */
    public static final int ADD = 1;
    public static final int EDIT = 2;

    public static void startActivity(Context context) {
        startActivity(context, ADD, null, null);
    }

    public static void startActivity(Context context, String defaultCurrency) {
        startActivity(context, ADD, null, defaultCurrency);
    }

    public static void startActivity(Context context, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item) {
        startActivity(context, EDIT, item, null);
    }

    private static void startActivity(Context context, int type,
                                      GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item,
                                      String defaultCurrency) {
        // In ADD mode the "item" entry is null, and "coinName" is null unless a default currency
        // was given.
        Intent intent = new Intent(context, InvestmentNoteBuyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("handleType", type);
        bundle.putString("coinName", defaultCurrency);
        bundle.putSerializable("item", item);
        intent.putExtra("data", bundle);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coin_assets);

        // Added only on first creation, because a recreated activity gets its fragment back from
        // the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new InvestmentNoteBuyFragment())
                    .commit();
        }

    }

}
