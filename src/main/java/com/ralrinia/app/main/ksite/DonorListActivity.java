/*
 * Lists the donors for one service. startActivity packs the service type, id, since and limit into
 * the intent. onCreate reads them back, defaulting the numbers to -1, -1 and 20. refreshList runs
 * a ListTask with those four values as strings. When the task finishes, each donor becomes a row
 * map whose keys the SimpleAdapter binds to views in the list item layout.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.tip.Donor;
import com.ralrinia.app.protocol.tip.Donors;
import com.ralrinia.app.protocol.tip.ListTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonorListActivity extends BaseActivity {
    private SimpleAdapter mAdaptor;
    /**
     * Backing list shared with the SimpleAdapter. Rows are added to it in place, and then the
     * adapter is notified.
     */
    private List<Map<String, Object>> mListItems;
    private int mServiceType;
    private String mServiceId;
    private int mSince;
    private int mLimit;
    private ListView mListView;

    public static void startActivity(Context context, int serviceType, String serviceId, int since, int limit) {
        Intent i = new Intent(context, DonorListActivity.class);
        i.putExtra("service_type", serviceType);
        i.putExtra("service_id", serviceId);
        i.putExtra("since", since);
        i.putExtra("limit", limit);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor_list);
        Intent intent = getIntent();
        // Missing extras fall back to -1 for type and since and to 20 for limit. The service id is
        // null if absent.
        mServiceType = intent.getIntExtra("service_type", -1);
        mSince = intent.getIntExtra("since", -1);
        mLimit = intent.getIntExtra("limit", 20);
        mServiceId = intent.getStringExtra("service_id");
        Misc.initToolbar(this, R.string.title_activity_donor_list, true);
        mListItems = new ArrayList<Map<String, Object>>();
        // Keys and view ids pair by position: "date" fills R.id.date, "amount" fills R.id.amount,
        // "name" fills R.id.name and "time" fills R.id.time.
        mAdaptor = new SimpleAdapter(this,
                mListItems, R.layout.list_item_donor,
                new String[] {"date", "amount", "name", "time"},
                new int[] {R.id.date, R.id.amount, R.id.name, R.id.time});
        mListView = (ListView) findViewById(R.id.list);
        mListView.setAdapter(mAdaptor);
        refreshList();
    }

    private void refreshList() {
        ListTask task = new ListTask();
        task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object result) {
                // The untyped task result is cast to Donors. A null result leaves the list as it
                // was.
                Donors donors = (Donors) result;
                if (donors == null) {
                    return;
                }
                for (int i = 0; i < donors.size(); i++) {
                    Donor donor = donors.get(i);
                    Map<String, Object> item = new HashMap<String, Object>();
                    // The same donor time is formatted twice, once for the date column and once
                    // for the time column.
                    item.put("date", ConvertUtils.dateToLocalStringMonthDay(donor.time));
                    item.put("amount", FormatUtils.formatBitcoinAmount(donor.amount));
                    // Shows the name followed by the id in parentheses, e.g. name "abc" and id 42
                    // give "abc(42)".
                    item.put("name", donor.crsUser.name + "(" + donor.crsUser.id + ")");
                    item.put("time", ConvertUtils.dateToLocalStringMinuteSecond(donor.time));
                    // Rows are appended to whatever the list already holds.
                    mListItems.add(item);
                }
                mAdaptor.notifyDataSetChanged();
            }
        });
        // Arguments go in the order type, id, since, limit, all converted to strings.
        task.execute(String.valueOf(mServiceType), mServiceId,
                String.valueOf(mSince), String.valueOf(mLimit));
    }
}
