/*
 * Hosts AddCoinAssetsFragment, opened either to add a coin asset or to edit an existing
 * group-detail entry. All three public starters go through launch, which packs a handle type, an
 * optional coin name and an optional serializable item into one Bundle. onCreate attaches the
 * fragment only on a fresh start.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.AddCoinAssetsFragment;
import com.ralrinia.app.protocol.btckan.GetCoinAssetTask;
import com.ralrinia.app.util.BaseActivity;

public class AddCoinAssetsActivity extends BaseActivity {

    public static final int ADD_TYPE = 1;
    public static final int EDIT_TYPE = 2;

    public static void startAdd(Context context) {
        launch(context, ADD_TYPE, null, null);
    }

    public static void startWithCoinName(Context context, String coinName) {
        launch(context, ADD_TYPE, null, coinName);
    }

    public static void startEdit(Context context, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao coinAssetDao) {
        launch(context, EDIT_TYPE, coinAssetDao, null);
    }

    /**
     * The values sit in a nested Bundle under the "data" extra, not directly on the intent, so
     * readers must unwrap "data" first. Arguments a starter does not supply, such as the item for
     * startAdd, are stored as null.
     */
    private static void launch(Context context, int handleType, GetCoinAssetTask.CoinAssetDao.CoinAssetGroupDetailDao coinAssetDao, String coinName) {
        Intent intent = new Intent(context, AddCoinAssetsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("handleType", handleType);
        bundle.putString("coinName", coinName);
        bundle.putSerializable("item", coinAssetDao);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coin_assets);
        // A recreated activity already has its fragment restored by the fragment manager, and
        // adding another here would stack a second copy in the container.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AddCoinAssetsFragment())
                    .commit();
        }
    }
}
