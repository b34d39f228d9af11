/*
 * Hosts the sell fragment. Three public launchers all funnel into one private builder: two open
 * the screen in ADD mode, with or without a coin name, and one opens it in EDIT mode with an
 * existing asset item. Each launch packs handleType, coinName and item into a single "data" bundle
 * extra, and whichever of these is unset is stored as null.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.InvestmentNoteSellFragment;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.util.BaseActivity;

public class InvestmentNoteSellActivity extends BaseActivity {
    /**
     * Mode value stored under "handleType": a new entry.
     */
    public static final int ADD = 1;
    /**
     * Mode value stored under "handleType": an existing item passed in for editing.
     */
    public static final int EDIT = 2;

    public static void startActivity(Context context) {
        startActivity(context, ADD, null, null);
    }

    public static void startActivity(Context context, String id) {
        startActivity(context, ADD, null, id);
    }

    public static void startActivity(Context context, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item) {
        startActivity(context, EDIT, item, null);
    }

    /**
     * Writes all three keys on every launch, so a reader finds each key present even when its
     * value is null.
     */
    private static void startActivity(Context context, int handleType, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item, String id) {
        Intent intent = new Intent(context, InvestmentNoteSellActivity.class);
        Bundle data = new Bundle();
        data.putInt("handleType", handleType);
        data.putString("coinName", id);
        data.putSerializable("item", item);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_coin_assets);
        // Adds the fragment only on a fresh start; otherwise the restored fragment would be joined
        // by a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction().add(R.id.container, new InvestmentNoteSellFragment()).commit();
        }
    }

}
