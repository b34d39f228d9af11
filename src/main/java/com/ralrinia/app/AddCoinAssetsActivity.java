/*
 * Hosts AddCoinAssetsFragment for adding or editing a coin asset entry. The three static starters
 * all go through launch, which packs a handle type, an optional coin name and an optional item
 * into one Bundle stored under the "data" extra. onCreate sets the layout and places the fragment
 * in its container.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.fragment.AddCoinAssetsFragment;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.util.BaseActivity;

public class AddCoinAssetsActivity extends BaseActivity {
    public static final int HANDLE_TYPE_ADD = 1;
    public static final int HANDLE_TYPE_EDIT = 2;

    public static void start(Context context) {
        launch(context, HANDLE_TYPE_ADD, null, null);
    }

    public static void startWithCoinName(Context context, String coinName) {
        launch(context, HANDLE_TYPE_ADD, null, coinName);
    }

    public static void startForEdit(Context context, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item) {
        launch(context, HANDLE_TYPE_EDIT, item, null);
    }

    /**
     * Parts a starter does not use are stored as null. For example, start passes type 1 with no
     * coin name and no item, while startForEdit passes type 2 with the item.
     */
    private static void launch(Context context, int handleType, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao item, String coinName) {
        Intent it = new Intent(context, AddCoinAssetsActivity.class);
        Bundle data = new Bundle();
        data.putInt("handleType", handleType);
        data.putString("coinName", coinName);
        data.putSerializable("item", item);
        it.putExtra("data", data);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coin_assets);

        // The fragment is added only on first creation, so recreating the activity does not add a
        // second copy on top of the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .a(R.id.container, new AddCoinAssetsFragment()).i();
        }
    }
}
