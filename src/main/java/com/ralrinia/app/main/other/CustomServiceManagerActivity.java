/*
 * Opens the customer service screen and loads its entries once through GetCustomServiceTask. On
 * success, the returned list goes into the grid; on failure, the server message is shown as a
 * toast.
 */
package com.ralrinia.app.main.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.HomeProjectListView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCustomServiceTask;
import com.ralrinia.app.protocol.btckan.GetHomeProject;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class CustomServiceManagerActivity extends BaseActivity {

    private HomeProjectListView csGrid;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CustomServiceManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service_manager);
        csGrid = (HomeProjectListView) findViewById(R.id.cs_grid);
        initToolbar();
        refresh();
    }

    private void initToolbar() {
        Misc.initToolbar(this, R.string.public_custom_service, true);
        Misc.setToolbarTitle(this, "");
    }


    /**
     * Called only from onCreate, so the grid is not refreshed again while the screen stays open.
     */
    private void refresh() {
        GetCustomServiceTask.execute(new OnTaskFinishedListener<GetHomeProject.HomeProject>() {

            @Override
            public void onTaskFinished(int responseCode, String message, GetHomeProject.HomeProject result) {
                // A null result is dropped before the code is checked, so a failure without a
                // result shows no toast; the finishing check avoids touching views of a closing
                // screen.
                if (CustomServiceManagerActivity.this.isFinishing() || result == null) {
                    return;
                }
                if (Result.isSuccess(responseCode)) {
                    csGrid.setData(result.getList());
                } else {
                    Misc.showToast(CustomServiceManagerActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        }, null);
    }
}
