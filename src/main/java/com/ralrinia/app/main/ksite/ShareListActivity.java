/*
 * Shows a refreshable list of share campaigns, one row per Share. The activity adds a single
 * fragment on first creation. Each refresh runs GetSharePayListTask, and refreshViews turns the
 * result into one map per Share, which a SimpleAdapter binds to list_item_share_list rows. The
 * adapter's getView then reads the Share stored under "obj" in each map to choose which of three
 * layouts to show, set the bonus label and wire the row's clicks to other screens. mListItems is
 * the adapter's backing list, so it is cleared and refilled in place rather than replaced.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.AutoRefreshableFragment;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.protocol.share.GetSharePayListTask;
import com.ralrinia.app.protocol.share.Share;
import com.ralrinia.app.protocol.share.Shares;
import com.ralrinia.app.protocol.share.Status;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListActivity extends BaseActivity {


	/**
	 * Launches this screen with no extras; everything it shows comes from the fragment's own
	 * fetch.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ShareListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_list);
		// The fragment is added only when there is no saved state, because on recreation the
		// fragment manager restores the earlier instance itself and a second add would stack a
		// duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		Misc.initToolbar(this, R.string.share_and_earn, true);
	}

	/**
	 * Back finishes the activity outright instead of going through the default back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends AutoRefreshableFragment {

		/**
		 * Adapter's backing list; each map holds the display values under the adapter's keys plus
		 * the source Share under "obj".
		 */
		private List<Map<String, Object>> mListItems;
		private SimpleAdapter mAdaptor;
		private ListView mListView;
		
		@Override
		protected String markTrackerValue() {
			return "";
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			mListItems = new ArrayList<Map<String, Object>>();
			// The key and view-id arrays pair up by index, so "title" fills R.id.title, "my_bonus"
			// fills R.id.my_bonus, and so on; map entries whose keys are not listed, such as
			// "obj", are not bound to any view.
			mAdaptor = new SimpleAdapter(getActivity(), mListItems,
					R.layout.list_item_share_list, new String[] { "title",
							"total_bonus", "total_uv", "end_time",
							"share_user_count", "my_rank", "my_count",
							"my_bonus" }, new int[] { R.id.title,
							R.id.total_bonus, R.id.total_uv, R.id.end_time,
							R.id.share_user_count, R.id.my_rank, R.id.my_count,
							R.id.my_bonus }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					// Reads back the Share that refreshViews stored under "obj"; a row without one
					// keeps only its bound text and gets no listeners.
					final Share share = (Share) ((Map<String, Object>) this
							.getItem(position)).get("obj");
					if(share == null){
						return v;
					}
					
					if(true){
						final View layout_transcript = v.findViewById(R.id.layout_transcript);
						final View layout_absent = v.findViewById(R.id.layout_absent);
						final View layout_finished = v.findViewById(R.id.layout_finished);
						// Exactly one of the three layouts ends up visible: absent when status is
						// 1 and present is false, finished when status is 2, and transcript
						// otherwise. For example, status 1 with present true falls through to the
						// last branch and shows the transcript.
						if(share.present == false && share.status == 1){
							layout_transcript.setVisibility(View.GONE);
							layout_absent.setVisibility(View.VISIBLE);
							layout_finished.setVisibility(View.GONE);
						}else if(share.status == 2){
							layout_transcript.setVisibility(View.GONE);
							layout_absent.setVisibility(View.GONE);
							layout_finished.setVisibility(View.VISIBLE);
						}else{
							layout_transcript.setVisibility(View.VISIBLE);
							layout_absent.setVisibility(View.GONE);
							layout_finished.setVisibility(View.GONE);
						}
					}
					
					// Listeners are set again on every bind because rows are recycled through
					// convertView; each new listener captures this row's Share, so a reused view
					// never opens the previous row's item.
					final View.OnClickListener clickListener = new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							NewsDetailActivity.startActivity(getActivity(), share.news_id, "0");
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					};
					v.findViewById(R.id.title).setOnClickListener(clickListener);
					
					final TextView label_bonus = (TextView) v.findViewById(R.id.label_bonus);
					// Status 2 gets share_rank_label2, which matches refreshViews putting my_bonus
					// rather than my_expect into this row when status is 2.
					if (share.status == 2) {
						label_bonus.setText(R.string.share_rank_label2);
					} else {
						label_bonus.setText(R.string.share_rank_label6);
					}
					
					// Copied into a final local so that the listener keeps this row's rule.
					final String rule = share.rule;
					TextView ruleView = (TextView) v.findViewById(R.id.rule);
					ruleView.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							WebViewActivity.startActivity(getActivity(), rule);
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
					
					final Button rank = (Button) v.findViewById(R.id.rank);
					rank.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							ShareRankActivity.startActivity(getActivity(), share.id, R.string.share_ranking_list);
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
				
					final TextView joinButton = (TextView) v.findViewById(R.id.attend);
					joinButton.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							// Same target as the title click, but passes true instead of "0".
							NewsDetailActivity.startActivity(getActivity(), share.news_id, true);
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
					
					return v;
				}
			};

			setHasOptionsMenu(true);
		}
		
		@Override
		public View onCreateContentView(LayoutInflater inflater, 
				ViewGroup container, Bundle savedInstanceState) {
			
			// Inflated without attaching to the container. The adapter already exists because
			// onCreate runs before this, so it can be set on the list right away.
			View rootView = inflater.inflate(R.layout.fragment_share_list,
					container, false);
			mListView = (ListView) rootView.findViewById(R.id.list);
			mListView.setAdapter(mAdaptor);
			
			return rootView;
		}

		@Override
		protected void onRefresh() {
			// Each refresh creates a new task instance.
			GetSharePayListTask task = new GetSharePayListTask();
			task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
				@Override
				public void onTaskFinished(Object result) {
					// When the fragment is no longer attached, the callback returns before
					// touching views or getString, and stopRefreshing is skipped as well.
					if (isAdded() == false) 
						return;
					Shares items = (Shares) result;
					// A null result leaves the old rows as they were; the indicator stops either way.
					if (items != null) {
						refreshViews(items);
					}
					stopRefreshing();
				}
			});
			task.execute();
		}

		/**
		 * Rebuilds every row from scratch; the old maps are dropped, not merged with the new ones.
		 */
		private void refreshViews(Shares items) {
			mListItems.clear();
			int size = items.size();
			for (int i = 0; i < size; ++i) {
				Share item = items.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", item.title);
				map.put("total_bonus", FormatUtils.formatBonus(CoinType.BTC, item.bonus));
				map.put("total_uv", item.uv);
				// Status 1 shows the end date; any other status shows the string resource that
				// Status.getStatusDesc returns for that status.
				if (item.status == 1) {
					String endTime = ConvertUtils.dateToLocalStringOnlyDate(item.end_time);
					map.put("end_time", endTime);
				} else {
					map.put("end_time", getString(Status.getStatusDesc(item.status)));
				}
				map.put("total_share", 0);
				map.put("my_rank", item.getMyRankDesc());
				map.put("my_count", item.my_count);
				// Status 2 shows my_bonus; every other status shows my_expect.
				map.put("my_bonus", 
						item.status == 2 ? item.my_bonus: item.my_expect);
				map.put("share_user_count", item.share_user_count);
				map.put("obj", item);
				mListItems.add(map);
			}
			// Needed because the backing list was changed in place; without it the ListView keeps
			// drawing the old rows.
			mAdaptor.notifyDataSetChanged();
		}

		@Override
		public void onResume() {
			super.onResume();
			// Reports the screen each time the fragment resumes, not only on its first display.
			GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.SHARE_LIST, getClass().getSimpleName());
		}

		@Override
		protected int[] getRefreshChildren() {
			return new int[]{R.id.list};
		}

		@Override
		public boolean hasChildNodes() {
			return true;
		}
	}
}
