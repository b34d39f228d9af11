/*
 * Lists the user's coin asset groups, lets them choose the default group or, in edit mode, rename
 * and delete groups, and lets them add new groups. The toolbar edit icon switches between
 * changeMode and editMode, and each switch rebuilds the adapter with the new mode. onStart resets
 * to changeMode, rebuilds the views and reloads the list. Each successful add, rename or delete
 * calls loadData again, which refills mData and rebuilds the adapter. Item clicks and dialogs all
 * look up groups by position in mData, so positions are only valid against the most recently
 * loaded list. Choosing a group in changeMode saves it as the default in Config and returns its id
 * to the caller.
 */
package com.ralrinia.app.main.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChangeCoinAssetAdapter;
import com.ralrinia.app.dialog.TextInputDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddCoinAssetGroupTask;
import com.ralrinia.app.protocol.btckan.DeleteCoinAssetGroupTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetsGroupsTask;
import com.ralrinia.app.protocol.btckan.UpdateCoinAssetGroupTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ChangeCoinAssetGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Mode values passed to the adapter; defaultMode holds the current one, and only changeMode
     * makes row taps select a group.
     */
    public static final int changeMode = 1;
    public static final int editMode = 2;

    private int defaultMode = changeMode;
    private Toolbar mToolbar;
    private ListView mGroupListView;
    private LinearLayout mAddGroupView;
    private List<GetCoinAssetsGroupsTask.CoinAssetsGroupDao.CoinAssetsGroup> mData;
    private ChangeCoinAssetAdapter mAdapter;
    /**
     * The adapter reports the row position of a delete or rename action, and the matching confirm
     * or input dialog opens for that row.
     */
    private ChangeCoinAssetAdapter.ClickCallback mClickCallback = new ChangeCoinAssetAdapter.ClickCallback() {
        @Override
        public void delete(int position) {
            showConfirmDialog(position);
        }

        @Override
        public void rename(int position) {
            showRenameDialog(position);
        }
    };
    private IconTextView mEditIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_coin_asset_group);
        // If no toolbar is returned, the edit toggle is never wired and the screen stays in
        // changeMode.
        mToolbar = Misc.initToolbar(this, R.string.account_invest_notes, true);
        if (mToolbar != null) {
            mEditIconView = (IconTextView) mToolbar.findViewById(R.id.edit);
            mEditIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (defaultMode == ChangeCoinAssetGroupActivity.changeMode) {
                        defaultMode = ChangeCoinAssetGroupActivity.editMode;
                        mEditIconView.setText(R.string.public_done);
                        mEditIconView.setTextSize(16);
                    } else if (defaultMode == ChangeCoinAssetGroupActivity.editMode) {
                        // Switching back restores the icon text and its larger size.
                        mEditIconView.setText("{bk-new-editor}");
                        mEditIconView.setTextSize(22);
                        defaultMode = ChangeCoinAssetGroupActivity.changeMode;
                    }
                    // The adapter takes the mode in its constructor, so a mode change needs the
                    // adapter rebuilt.
                    ChangeCoinAssetGroupActivity.this.refreshViews();
                }
            });
        }

    }

    private void refreshViews() {
        // A new adapter is built rather than only notified because mode is fixed when the adapter
        // is created.
        mAdapter = new ChangeCoinAssetAdapter(this, mData, defaultMode, mClickCallback);
        mGroupListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Every start returns to changeMode and fetches the list again, so returning to this
        // screen shows current server data.
        defaultMode = changeMode;
        initView();
        loadData();
    }

    private void initView() {
        mGroupListView = (ListView) findViewById(R.id.coin_assets_group_list);
        mAddGroupView = (LinearLayout) findViewById(R.id.add_coin_asset_group);
        // A fresh empty list is created on each start, so the list stays empty until loadData
        // succeeds.
        mData = new ArrayList<>();
        mAdapter = new ChangeCoinAssetAdapter(this, mData, defaultMode, mClickCallback);
        mGroupListView.setAdapter(mAdapter);
        mGroupListView.setOnItemClickListener(this);
        mAddGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
    }

    private void loadData() {
        GetCoinAssetsGroupsTask.execute(new OnTaskFinishedListener<GetCoinAssetsGroupsTask.CoinAssetsGroupDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCoinAssetsGroupsTask.CoinAssetsGroupDao data) {
                // Callbacks after finishing are dropped. A null result or a non-success code
                // leaves the current list unchanged with no message shown.
                if (isFinishing()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (code == Result.BK_ERROR_CODE_SUCCESS) {
                    mData.clear();
                    // mData is refilled in place, so the callbacks and dialogs that read it by
                    // position see the new groups.
                    mData.addAll(data.list);
                    refreshViews();
                }
            }
        }, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (defaultMode == changeMode) {
            // Group ids are kept as strings but saved as an Integer, so a non-numeric id makes
            // Integer.valueOf throw NumberFormatException.
            Config.getInstance().saveDefaultCoinAssetGroupID(Integer.valueOf(mData.get(position).id));
            Config.getInstance().saveDefaultCoinAssetGroupName(mData.get(position).name);
            Intent intent = new Intent();
            intent.putExtra("groupid", mData.get(position).id);
            // The caller receives result code 1 and the chosen id as the string extra "groupid".
            setResult(1, intent);
            finish();
        } else if (defaultMode == editMode) {
            //什么都不做
        }


    }

    private void showConfirmDialog(int position) {

        if (isFinishing()) {
            return;
        }
        // The dialog comes from Misc already shown with its style; only the ok and cancel buttons
        // are wired here.
        final Dialog dialog = Misc.createShowDialogWithStyle(this, R.layout.delete_coin_group_dialog);

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group id is read from mData when ok is clicked, using the row position given
                // by the adapter.
                DeleteCoinAssetGroupTask.execute(mData.get(position).id, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, ResultDao data) {
                        if (isFinishing()) {
                            return;
                        }
                        // The dialog closes on both success and failure, and a failure shows the
                        // server message.
                        dialog.dismiss();
                        if (Result.isSuccess(code)) {
                            //检查当前投资组合ID 是否为默认ID
                            if (mData.get(position).id.equals(String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID()))) {
                                // Deleting the first group picks index 1 as the new default; any
                                // other position picks index 0. With a single group, other is 1
                                // and not below the size of 1, so no new default is saved.
                                int other = position == 0 ? 1 : 0;
                                if (other < mData.size()) {
                                    Integer id = Integer.valueOf(mData.get(other).id);
                                    String name = mData.get(other).name;
                                    //重新保存一个默认ID
                                    Config.getInstance().saveDefaultCoinAssetGroupName(name);
                                    Config.getInstance().saveDefaultCoinAssetGroupID(id);
                                }
                            }
                            // The list is reloaded so that the deleted group disappears and
                            // positions match the server again.
                            loadData();
                        } else {
                            Misc.showToast(ChangeCoinAssetGroupActivity.this, msg);
                        }
                    }
                }, ChangeCoinAssetGroupActivity.this);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void showRenameDialog(int position) {
        final TextInputDialog dialog = new TextInputDialog(this);
        // The input starts filled with the group's current name.
        String name = mData.get(position).name;
        dialog.setHeadTitle(R.string.account_invest_group_rename_tip)
                .setText(name)
                .setPositiveButton(R.string.public_modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = dialog.getText();
                        // An empty name shows a toast and keeps the dialog open without sending a
                        // request.
                        if (TextUtils.isEmpty(text)) {
                            Misc.showToast(ChangeCoinAssetGroupActivity.this, R.string.not_allow_empty, Toast.LENGTH_SHORT);
                            return;
                        }

                        UpdateCoinAssetGroupTask.execute(mData.get(position).id, text, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, ResultDao data) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (Result.isSuccess(code)) {
                                    loadData();
                                } else {
                                    Misc.showToast(ChangeCoinAssetGroupActivity.this, msg, Toast.LENGTH_SHORT);
                                }
                            }
                        }, ChangeCoinAssetGroupActivity.this);
                        // The dialog closes as soon as the request starts, without waiting for the
                        // result; a failure shows up later as a toast.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                })
                .setNegativeButton(R.string.public_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showAddDialog() {
        final TextInputDialog dialog = new TextInputDialog(this);
        dialog.setHeadTitle(R.string.account_invest_add_asset_portfolio)
                .setPositiveButton(R.string.public_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = dialog.getText();
                        // Same empty-name check as in rename: the dialog stays open and no group
                        // is created.
                        if (TextUtils.isEmpty(text)) {
                            Misc.showToast(ChangeCoinAssetGroupActivity.this, R.string.not_allow_empty, Toast.LENGTH_SHORT);
                            return;
                        }
                        AddCoinAssetGroupTask.execute(text, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, ResultDao data) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (Result.isSuccess(code)) {
                                    loadData();
                                } else {
                                    Misc.showToast(ChangeCoinAssetGroupActivity.this, msg, Toast.LENGTH_SHORT);
                                }
                            }
                        }, ChangeCoinAssetGroupActivity.this);
                        // As with rename, the dialog closes right away, and the list only changes
                        // after a successful add reloads it.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.public_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }
}
