/*
 * Screen that hosts SellCoinAssetsFragment. The static starters put a handle type, plus either a
 * coin name or a group detail item, into a nested Bundle under the extra "data". start and
 * startForCoinName both use HANDLE_TYPE_COIN_NAME; start passes no coin name.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.SellCoinAssetsFragment;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.util.BaseActivity;

public class SellCoinAssetsActivity extends BaseActivity {

    public static final int HANDLE_TYPE_COIN_NAME = 1;
    public static final int HANDLE_TYPE_GROUP_DETAIL = 2;

    public static void start(Context context) {
        startInternal(context, HANDLE_TYPE_COIN_NAME, null, null);
    }

    public static void startForCoinName(Context context, String coinName) {
        startInternal(context, HANDLE_TYPE_COIN_NAME, null, coinName);
    }

    public static void startForDetail(Context context, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item) {
        startInternal(context, HANDLE_TYPE_GROUP_DETAIL, item, null);
    }

    /**
     * Every key is always put into the bundle. The unused one is put as null, so "coinName" is
     * null for a detail start and "item" is null for a coin-name start.
     */
    private static void startInternal(Context context, int handleType, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item, String coinName) {
        Intent starter = new Intent(context, SellCoinAssetsActivity.class);
        Bundle data = new Bundle();
        data.putInt("handleType", handleType);
        data.putString("coinName", coinName);
        data.putSerializable("item", item);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_coin_assets);
        // The fragment goes to R.id.container only on first creation. When the activity is rebuilt
        // from saved state, this step is skipped.
        if (savedInstanceState == null) {
            SellCoinAssetsFragment fragment = new SellCoinAssetsFragment();
            getSupportFragmentManager()
                    .a()
                    .a(R.id.container, fragment)
                    .i();
        }
    }
}
