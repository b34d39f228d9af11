/*
 * Lists the authorized devices and lets the user remove them. Each onResume reloads the list with
 * GetAuthorizedDevicesTask after leaving edit mode. The toolbar edit label toggles edit mode.
 * Pressing it while editing sends the uuids collected through DeviceLockListener to
 * DeleteAuthorizeDevicesTask. The "log out others" confirmation gathers every device not marked
 * current and deletes those. selectedUuids is shared by the adapter callbacks, deleteSelected and
 * setEditMode, which empties it.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.DeviceLockAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DeleteAuthorizeDevicesTask;
import com.ralrinia.app.protocol.btckan.GetAuthorizedDevicesTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceLockActivity extends BaseActivity {

	@Bind(R.id.device_list)
	LoadRecyclerView deviceListRecycler;

	private TextView editView;

	private LinearLayoutManager layoutManager;
	private DeviceLockAdapter adapter;

	/**
	 * Holds the uuids waiting to be deleted. The list is cleared whenever edit mode is set and
	 * after a successful delete.
	 */
	private List<String> selectedUuids = new ArrayList<>();

	private List<GetAuthorizedDevicesTask.AuthorizedDeviceDao.AuthorizedDeviceBean> devices = new ArrayList<>();

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, DeviceLockActivity.class);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_lock);
		ButterKnife.bind(this);
		Toolbar toolbar = UiUtils.setupToolbar(this, R.string.device_lock, true);
		UiUtils.setToolbarActionText(this, "");
		// initList creates the adapter, which setEditMode and the edit click handler read.
		initList();
		if (toolbar != null) {
			editView = (TextView) toolbar.findViewById(R.id.confirm);
			editView.setText(R.string.edit);
			editView.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					if (DeviceLockActivity.this.adapter == null || DeviceLockActivity.this.adapter.getDevices() == null) {
						return;
					}

					// Editing is only offered when there is more than the current device
					if (DeviceLockActivity.this.adapter.isEditMode() || DeviceLockActivity.this.adapter.getDevices().size() > 1) {
						// The delete must run before the toggle, because setEditMode clears
						// selectedUuids; deleteSelected has already copied the list into its
						// request.
						if (DeviceLockActivity.this.adapter.isEditMode()) {
							deleteSelected();
						}
						setEditMode(!DeviceLockActivity.this.adapter.isEditMode());
					}

				}
			});
		}

	}

	private void initList() {
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		adapter = new DeviceLockAdapter(this);
		deviceListRecycler.setAdapter(adapter);
		deviceListRecycler.setLayoutManager(layoutManager);

		adapter.setListener(new DeviceLockListener() {
			@Override
			public void onDeviceSelected(String deviceUuid) {
				// The uuid is appended with no duplicate check. The list is emptied only by
				// setEditMode or by a successful delete.
				selectedUuids.add(deviceUuid);
			}

            @Override
            public void onLogoutOthersClick() {
                UiUtils.showConfirmDialog(DeviceLockActivity.this, getString(R.string.tip_confirm_logout_other_devices), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (adapter.getDevices() != null) {
                            for (GetAuthorizedDevicesTask.AuthorizedDeviceDao.AuthorizedDeviceBean device : adapter.getDevices()) {
                                // Only a device whose current flag equals 1 is kept, so the device
                                // in use is never added to the delete list.
                                if (device.getIs_current() != 1) {
                                    selectedUuids.add(device.getUuid());
                                }
                            }

                            deleteSelected();

                        }
                    }
                });
            }

        });

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded every time the screen returns to the foreground, which also leaves
		// edit mode.
		loadDevices();
	}

	private void deleteSelected() {
		// An empty selection sends no request.
		if (selectedUuids == null || selectedUuids.size() == 0) {
			return;
		}

		// The task gets a copy, so clearing selectedUuids afterwards does not change the uuids
		// being deleted.
		DeleteAuthorizeDevicesTask.execute(new ArrayList<>(selectedUuids), new OnTaskFinishedListener<ResultDao>() {
			@Override
			public void onTaskFinished(int taskTag, String msg, ResultDao response) {
				// On failure the list is not reloaded.
				if (isFinishing() || !Result.isSuccess(taskTag)) {
					return;
				}
				// loadDevices runs setEditMode(false), which already empties selectedUuids before
				// the clear below.
				loadDevices();
				if (selectedUuids != null) {
					selectedUuids.clear();
				}
			}
		}, null);
	}

	private void loadDevices() {
		// Leaving edit mode first means the refreshed list always appears in normal mode with an
		// empty selection.
		setEditMode(false);
		GetAuthorizedDevicesTask.execute(new OnTaskFinishedListener<GetAuthorizedDevicesTask.AuthorizedDeviceDao>() {
			@Override
			public void onTaskFinished(int taskTag, String msg, GetAuthorizedDevicesTask.AuthorizedDeviceDao response) {
				// On failure or an empty response the adapter keeps its previous devices.
				if (isFinishing() || response == null || response.getList() == null || !Result.isSuccess(taskTag)) {
					return;
				}
				adapter.setDevices(response.getList());

			}
		}, this);
	}

	private void setEditMode(boolean editable) {
		// The selection always starts empty; the label changes only when the mode actually changes.
		selectedUuids.clear();
		if (adapter.isEditMode() != editable) {
			adapter.setEditMode(editable);
			// The label follows the mode the adapter reports after the change: done while editing,
			// edit otherwise.
			if (adapter.isEditMode()) {
				editView.setText(R.string.done);
			} else {
				editView.setText(R.string.edit);
			}
		}
	}

	/**
	 * Callbacks from DeviceLockAdapter: a device picked for deletion, and a request to log out all
	 * other devices.
	 */
	public interface DeviceLockListener {
		void onDeviceSelected(String deviceUuid);
        void onLogoutOthersClick();
    }
}
