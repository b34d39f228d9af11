/*
 * Shows the donation records for one service. launch passes the service type, id, start point and
 * page size as extras. onCreate binds a SimpleAdapter to the donors list of maps, then
 * loadDonations runs DonationListTask. The task's callback turns each record into one map and
 * notifies the adapter.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralrinia.app.protocol.DonationProtocol.DonationList;
import com.ralrinia.app.protocol.DonationProtocol.DonationListTask;
import com.ralrinia.app.protocol.DonationProtocol.DonationRecord;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonorListActivity extends BaseActivity {
	private int serviceType;
	private String serviceId;
	private int since, limit;

	private ListView listView;

	private List<Map<String, Object>> donors;
	private SimpleAdapter adapter;

	public static void launch(Context context, int serviceType,
			String serviceId, int since, int limit) {
		Intent intent = new Intent(context, DonorListActivity.class);
		intent.putExtra("service_type", serviceType);
		intent.putExtra("service_id", serviceId);
		intent.putExtra("since", since);
		intent.putExtra("limit", limit);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donor_list);

		Intent intent = getIntent();
		// With missing extras, serviceType and since default to -1 and limit defaults to 20.
		serviceType = intent.getIntExtra("service_type", -1);
		since = intent.getIntExtra("since", -1);
		limit = intent.getIntExtra("limit", 20);
		serviceId = intent.getStringExtra("service_id");
		UiUtils.setupToolbar(this, R.string.title_activity_donor_list, true);
		donors = new ArrayList<>();
		// Keys and view ids pair up by position: "date" fills R.id.date, "amount" fills
		// R.id.amount, and so on.
		adapter = new SimpleAdapter(this, donors, R.layout.list_item_donor,
				new String[] {"date", "amount", "name", "time"},
				new int[] {R.id.date, R.id.amount, R.id.name, R.id.time});
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		loadDonations();
	}
	
	private void loadDonations() {
		DonationListTask task = new DonationListTask();
		task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
			@Override
			public void onTaskFinished(Object result) {
				// A null result leaves the list empty and skips the refresh.
				DonationList donationList = (DonationList)result;
				if (donationList != null) {
					for (int i=0; i<donationList.size(); i++) {
						DonationRecord record = donationList.get(i);
						Map<String, Object> map = new HashMap<>();
						// Date and time both come from the same record timestamp, shown in
						// separate views.
						map.put("date", NumberUtils.formatDate(record.timestamp));
						map.put("amount", AmountFormatter.formatAmount(record.amount));
						map.put("name",
								record.donor.name + "(" + record.donor.id + ")");
						map.put("time", NumberUtils.formatTime(record.timestamp));
						// Rows are appended without clearing donors first, so a second load would
						// add to the existing rows.
						donors.add(map);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		// The task receives four string arguments in this order: type, id, since, limit. A since
		// of -1 is passed as "-1".
		task.execute(String.valueOf(serviceType), serviceId,
				String.valueOf(since), String.valueOf(limit));
	}
}
