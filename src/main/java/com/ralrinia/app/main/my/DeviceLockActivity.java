/*
 * Shows the account's authorized devices in a list and lets the user remove either one device or
 * every device except the current one. onCreate finds the views and calls initView, which wires
 * the adapter's per-device delete callback and the bulk remove button; both ask for confirmation
 * and pass uuids to deletePendingDevices. That method runs a fingerprint or password check through
 * BkChecker, and a successful check leads to verifyDelete sending the delete task. getData reloads
 * the list on every onStart and after each delete attempt, and it also leaves edit mode first, so
 * the toolbar label and remove button follow the adapter's edit flag.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.DeviceLockAdapter;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteAuthorizeDevicesTask;
import com.ralrinia.app.protocol.btckan.GetAuthorizedDevicesTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备锁页面
 */

public class DeviceLockActivity extends BaseActivity {
    /**
     * List that shows the authorized devices; it is found in onCreate before initView runs,
     * because initView attaches the adapter to it.
     */
    private LoadRecyclerView deviceListRecycler;
    private DeviceLockAdapter deviceLockAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView edit;
    /**
     * Bulk remove button, shown only while edit mode is on (see setEditMode).
     */
    private TextView mRemoveBtn;

    /**
     * Opens this screen with an explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceLockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_lock);
        deviceListRecycler = (LoadRecyclerView) findViewById(R.id.device_list);
        mRemoveBtn = findViewById(R.id.remove_btn);
        View toolbar = Misc.initToolbar(this, R.string.account_device_lock, true);
        Misc.setToolbarTitle(this, "");
        // initView must run after both views are found, since it sets the adapter and the remove
        // button's listener on them; it also creates the adapter that the edit toggle below reads.
        initView();
        if (toolbar != null) {
            // The toolbar's confirm view is reused as the edit toggle; each click flips the
            // adapter's edit flag, so turning it on changes the label to done and shows the remove
            // button.
            edit = (TextView) toolbar.findViewById(R.id.confirm);
            edit.setText(R.string.public_edit);
            edit.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    setEditMode(!deviceLockAdapter.getEditMode());
                }
            });
        }
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceLockAdapter = new DeviceLockAdapter(this);
        deviceListRecycler.setAdapter(deviceLockAdapter);
        deviceListRecycler.setLayoutManager(linearLayoutManager);
        // The adapter calls this with one device's uuid; a security password is required before
        // the confirm dialog appears.
        deviceLockAdapter.setOnDeleteDeviceListener(new OnDeleteDeviceListener() {
            @Override
            public void delDevice(final String uuid) {
                // When the helper returns false the delete stops here with a toast, so no dialog
                // and no verification follow.
                if (!Misc.setupSecurityPasswordIfNotSet(DeviceLockActivity.this, false)) {
                    Misc.showToast(DeviceLockActivity.this, R.string.msg_must_set_security_password, Toast.LENGTH_SHORT);
                    return;
                }
                BKDialogManager.showBKDialog(DeviceLockActivity.this, "", getResources().getString(R.string.device_info_remove_confirm),
                        new String[]{
                                getResources().getString(R.string.public_sure),
                                getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Wraps the single uuid in a list so single and bulk
                                        // removal share deletePendingDevices.
                                        List<String> delDeviceList = new ArrayList<>();
                                        delDeviceList.add(uuid);
                                        deletePendingDevices(delDeviceList);
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }
                        }, R.color.blue, Misc.getThemeResource(DeviceLockActivity.this, R.attr.text_normal));
            }
        });
        mRemoveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!Misc.setupSecurityPasswordIfNotSet(DeviceLockActivity.this, false)) {
                    Misc.showToast(DeviceLockActivity.this, R.string.msg_must_set_security_password, Toast.LENGTH_SHORT);
                    return;
                }
                BKDialogManager.showBKDialog(DeviceLockActivity.this, "", getString(R.string.tip_confirm_logout_other_devices),
                        new String[]{
                                getResources().getString(R.string.public_sure),
                                getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        List<String> delDeviceList = new ArrayList<>();
                                        // With no adapter data nothing is sent, and the dialog
                                        // still closes.
                                        if (deviceLockAdapter.getData() != null) {
                                            // Remove every device except the current one
                                            for (GetAuthorizedDevicesTask.AuthorizedDeviceDao.AuthorizedDeviceBean authorizedDevice : deviceLockAdapter.getData()) {
                                                // An is_current value of 1 marks this device, so it
                                                // is never in the sent list; for example, three
                                                // devices with one current give a list of two uuids,
                                                // while a list holding only the current device gives
                                                // an empty list and deletePendingDevices returns
                                                // without asking for verification.
                                                if (authorizedDevice.getIs_current() == 1) {
                                                    continue;
                                                }
                                                delDeviceList.add(authorizedDevice.getUuid());
                                            }
                                            deletePendingDevices(delDeviceList);
                                        }
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }
                        }, R.color.blue, Misc.getThemeResource(DeviceLockActivity.this, R.attr.text_normal));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the list each time the screen becomes visible again, not only on first creation.
        getData();
    }

    /**
     * A null or empty list returns before any verification prompt is shown.
     */
    private void deletePendingDevices(final List<String> uuids) {
        if (uuids == null || uuids.isEmpty()) {
            return;
        }
        // Fingerprint success passes only the signature and password success passes only the
        // password, so verifyDelete gets one credential and null for the other; on failure the
        // message is shown and the list reloaded, which also leaves edit mode.
        BkChecker.getInstance(this).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onFingerSucceeded(Signature signature) {
                verifyDelete(null, signature, uuids);
            }

            @Override
            public void onPasswordSucceeded(String password) {
                verifyDelete(password, null, uuids);
            }

            @Override
            public void onFailed(int code, String msg) {
                Misc.showToast(DeviceLockActivity.this, msg, Toast.LENGTH_SHORT);
                getData();
            }
        }).verify();
    }

    private void verifyDelete(String password, Signature signature, final List<String> uuids) {
        if (uuids == null || uuids.isEmpty()) {
            return;
        }
        DeleteAuthorizeDevicesTask.execute(uuids, password, signature, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao dao) {
                // The task can finish after the activity has started finishing; the views are left
                // alone in that case.
                if (DeviceLockActivity.this.isFinishing()) {
                    return;
                }
                if (Result.isFail(code)) {
                    Misc.showToast(DeviceLockActivity.this, msg, Toast.LENGTH_SHORT);
                }
                // The reload runs on success and failure alike, so the list shows what the server
                // holds after the attempt.
                getData();
            }
        }, null);
    }

    private void getData() {
        // Leaving edit mode before fetching means every reload returns the screen to the plain
        // list view.
        setEditMode(false);
        GetAuthorizedDevicesTask.execute(new OnTaskFinishedListener<GetAuthorizedDevicesTask.AuthorizedDeviceDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetAuthorizedDevicesTask.AuthorizedDeviceDao dao) {
                if (DeviceLockActivity.this.isFinishing()) {
                    return;
                }
                // The adapter is updated only when the call succeeded and a list came back;
                // otherwise the previous list stays on screen.
                if (dao != null && dao.getList() != null && Result.isSuccess(code)) {
                    deviceLockAdapter.updateList(dao.getList());
                }
            }
        }, this);
    }

    private void setEditMode(boolean editMode) {
        // Returns early when the flag already matches, so repeated calls from getData don't touch
        // the views; otherwise the adapter flag is set and the toggle text and remove button
        // follow it.
        if (deviceLockAdapter.getEditMode() == editMode) return;
        deviceLockAdapter.setEditMode(editMode);
        if (deviceLockAdapter.getEditMode()) {
            edit.setText(R.string.public_done);
            mRemoveBtn.setVisibility(View.VISIBLE);
        } else {
            edit.setText(R.string.public_edit);
            mRemoveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented in initView and handed to the adapter, which calls it with the uuid of the
     * device to remove.
     */
    public interface OnDeleteDeviceListener {
        void delDevice(String uuid);
    }
}
