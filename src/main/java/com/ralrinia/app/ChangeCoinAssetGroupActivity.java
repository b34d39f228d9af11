/*
 * Manages the user's coin asset groups: it lists them and switches the current group, and in edit
 * mode it renames or deletes them or adds new ones, each change going through a task that reports
 * back in a callback. mode chooses between viewing and editing; the toolbar edit button flips it,
 * and refreshAdapter rebuilds the adapter because the mode reaches it only through its
 * constructor. onStart resets to view mode, recreates the list and adapter, and calls loadGroups,
 * which refills the shared groups list. Every successful add, rename or delete ends by calling
 * loadGroups again. Picking a group in view mode stores it in AppSession and returns it to the
 * caller.
 */
package com.ralrinia.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.adapter.ChangeCoinAssetAdapter;
import com.ralrinia.app.dialog.InputDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.AddCoinAssetGroupTask;
import com.ralrinia.app.protocol.btckan.DeleteCoinAssetGroupTask;
import com.ralrinia.app.protocol.btckan.GetCoinAssetsGroupsTask;
import com.ralrinia.app.protocol.btckan.UpdateCoinAssetGroupTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改币种资产
 */
public class ChangeCoinAssetGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These are the two values for mode; the adapter receives one of them, and the edit button's
     * label shows which one is active.
     */
    public static final int MODE_VIEW = 1;
    public static final int MODE_EDIT = 2;

    private Toolbar toolbar;
    private IconTextView editButton;
    private ListView groupList;
    private LinearLayout addGroupView;

    private ChangeCoinAssetAdapter adapter;

    /**
     * Shared by the adapter and every handler: list positions index straight into it, and
     * loadGroups replaces its contents in place.
     */
    private List<GetCoinAssetsGroupsTask.CoinAssetsGroupDao.CoinAssetsGroup> groups;

    /**
     * Starts in view mode, and onStart sets it back to view mode each time the activity becomes
     * visible.
     */
    private int mode = MODE_VIEW;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_coin_asset_group);
        toolbar = UiUtils.setupToolbar(this, R.string.coin_assets, true);
        // The edit button is wired only when setupToolbar returns a toolbar.
        if(toolbar != null){
            editButton = (IconTextView) toolbar.findViewById(R.id.edit);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click swaps the mode and the label: entering edit mode shows the done
                    // text, and returning to view mode shows the editor icon string at a larger
                    // size.
                    switch(mode){
                        case MODE_VIEW:
                            mode = MODE_EDIT;
                            editButton.setText(R.string.done);
                            editButton.setTextSize(16);
                            break;
                        case MODE_EDIT:
                            editButton.setText("{bk-new-editor}");
                            editButton.setTextSize(22);
                            mode = MODE_VIEW;
                            break;
                        default:
                            break;
                    }
                    // Needed after every mode change, because an existing adapter keeps the mode
                    // it was built with.
                    refreshAdapter();
                }
            });
        }

    }

    /**
     * Builds a new adapter on the same groups list instead of updating the old one, so the current
     * mode reaches the rows.
     */
    private void refreshAdapter(){
        adapter = new ChangeCoinAssetAdapter(this,groups,mode,adapterListener);
        groupList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen always comes back in view mode, for example after returning from another
        // screen.
        mode = MODE_VIEW;
        //加载分组view
        initViews();
        //加载分组数据
        loadGroups();

    }

    private void initViews(){
        groupList = (ListView) findViewById(R.id.coin_assets_group_list);
        addGroupView = (LinearLayout) findViewById(R.id.add_coin_asset_group);

        // A fresh empty list until loadGroups fills it, so the screen starts blank and has no rows
        // to tap before then.
        groups = new ArrayList<>();
        adapter = new ChangeCoinAssetAdapter(this,groups,mode,adapterListener);
        groupList.setAdapter(adapter);
        groupList.setOnItemClickListener(this);

        addGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });


    }
    /**
     * 加载分组数据
     */
    private void loadGroups(){
        GetCoinAssetsGroupsTask.execute(new OnTaskFinishedListener<GetCoinAssetsGroupsTask.CoinAssetsGroupDao>() {
            @Override
            public void onTaskFinished(int errorcode, String errormsg, GetCoinAssetsGroupsTask.CoinAssetsGroupDao data) {
                // A late result is dropped once the activity is finishing, and a failure leaves
                // the current list untouched without any message.
                if(isFinishing()){
                    return;
                }
                if(data == null || errorcode != Result.BK_ERROR_CODE_SUCCESS){
                    return;
                }
                groups.clear();
                // Clears and refills the same list object, so the adapter and the position-based
                // handlers keep sharing it.
                groups.addAll(data.list);
                refreshAdapter();
            }
        },this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(mode){
            //查看模式，则点击切换选中分组
            case MODE_VIEW:
                // The group id is held as a string and parsed to an Integer for AppSession; the
                // caller receives result code 1 with the string id under "groupid".
                AppSession.getInstance().setCoinAssetGroupId(Integer.valueOf(groups.get(position).id));
                AppSession.getInstance().setCoinAssetGroupName(groups.get(position).name);
                Intent intent = new Intent();
                intent.putExtra("groupid",groups.get(position).id);
                setResult(1,intent);
                finish();
                break;
            // In edit mode a row tap does nothing; the adapter's delete and rename actions arrive
            // through adapterListener instead.
            default:
                break;
        }
    }

    /**
     * 删除分组；
     * 若删除的是当前分组，成功后将第一个分组设为当前分组
     */
    private void confirmDelete(final int position){
        // Avoids creating a dialog on an activity that is closing.
        if(this.isFinishing()){
            return;
        }
        final Dialog dialog = UiUtils.createDialog(this,R.layout.delete_coin_group_dialog);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is read when ok is pressed, against groups as it stands at that moment.
                DeleteCoinAssetGroupTask.execute(groups.get(position).id, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int errorcode, String errormsg, ResultDao data) {
                        if(ChangeCoinAssetGroupActivity.this.isFinishing()){
                            return;
                        }
                        // The dialog stays open until the task answers, then closes whether the
                        // delete succeeded or not.
                        dialog.dismiss();
                        if(!Result.isSuccess(errorcode)){
                            UiUtils.showToast(ChangeCoinAssetGroupActivity.this,errormsg);
                        }else{

                            // groups still holds the deleted entry at this point, so position and
                            // other index the list as it was before the delete.
                            if(groups.get(position).id.equals(String.valueOf(AppSession.getInstance().getCoinAssetGroupId()))){

                                // Picks another group to make current. Deleting position 0 of
                                // three groups makes index 1 current, and deleting position 2
                                // makes index 0 current. With a single group, other is 1, which
                                // fails the size check, so AppSession keeps the deleted id.
                                int other = position == 0 ? 1 : 0;
                                if(other < groups.size()){
                                    int id = Integer.valueOf(groups.get(other).id);
                                    String name = groups.get(other).name;
                                    AppSession.getInstance().setCoinAssetGroupName(name);
                                    AppSession.getInstance().setCoinAssetGroupId(Integer.valueOf(id));
                                }
                            }
                            // Reloads so that the list drops the deleted group.
                            loadGroups();
                        }
                    }
                },ChangeCoinAssetGroupActivity.this);


            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void showRenameDialog(final int position){
        final  InputDialog dialog = new InputDialog(this);
        // The input is prefilled with the group's current name.
        final String oldName = groups.get(position).name;
        dialog.setTip(R.string.coin_assets_group_rename_tip)
                .setInputText(oldName)
                .setPositiveButton(R.string.modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String newName = dialog.getInputText();
                        // An empty name shows a toast and leaves the dialog open for another try.
                        if(TextUtils.isEmpty(newName)){
                            UiUtils.showToastRes(ChangeCoinAssetGroupActivity.this,R.string.not_allow_empty,0);
                            return;
                        }

                        //调用修改接口
                        UpdateCoinAssetGroupTask.execute(groups.get(position).id, newName, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int errorcode, String errormsg, ResultDao data) {

                                if(ChangeCoinAssetGroupActivity.this.isFinishing()){
                                    return;
                                }
                                if(!Result.isSuccess(errorcode)){
                                    UiUtils.showToastText(ChangeCoinAssetGroupActivity.this,errormsg,0);
                                }else
                                    loadGroups();
                            }
                        },ChangeCoinAssetGroupActivity.this);

                        // The dialog closes as soon as the request is sent, before any result
                        // arrives, so a later error shows only as a toast.
                        if(dialog!=null)
                            dialog.dismiss();

                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    private void showAddDialog(){
        final  InputDialog dialog = new InputDialog(this);
        dialog.setTip(R.string.add_coin_assets_group_tip)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String newName = dialog.getInputText();
                        // Uses the same empty-name rule as rename, and the dialog stays open.
                        if(TextUtils.isEmpty(newName)){
                            UiUtils.showToastRes(ChangeCoinAssetGroupActivity.this,R.string.not_allow_empty,0);
                            return;
                        }

                        //调用添加分组接口
                        AddCoinAssetGroupTask.execute(newName, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int errorcode, String errormsg, ResultDao data) {
                                if(ChangeCoinAssetGroupActivity.this.isFinishing()){
                                    return;
                                }

                                if(!Result.isSuccess(errorcode)){
                                    UiUtils.showToastText(ChangeCoinAssetGroupActivity.this,errormsg,0);
                                }else
                                    loadGroups();
                            }
                        },ChangeCoinAssetGroupActivity.this);

                        // As with rename, the dialog closes before the reply, and the new group
                        // appears only after loadGroups succeeds.
                        if(dialog!=null)
                            dialog.dismiss();

                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 编辑模式下，点击删除或编辑按钮事件
     */
    private ChangeCoinAssetAdapter.ItemActionListener adapterListener = new ChangeCoinAssetAdapter.ItemActionListener() {
        @Override
        public void onDelete(int position) {
            // The adapter passes row positions, which index directly into groups.
            confirmDelete(position);
        }

        @Override
        public void onRename(int position) {
            showRenameDialog(position);
        }
    };
}
