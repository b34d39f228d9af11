/*
 * Shows the ranking for one share campaign whose id arrives in the intent extra "share_id". The
 * fragment reads that id when it builds its view and passes it to GetShareRankTask on each
 * refresh. When the result is not null, it is stored in mRank, and refreshViews fills the list
 * header's summary views, rebuilds the ranking rows and sets the share button. mRank is shared
 * state: the row adapter uses it to highlight the user's own row, and the share and news listeners
 * do nothing while it is still null. The header must be added to the ListView before its summary
 * views are looked up.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.AutoRefreshableFragment;
import com.ralrinia.app.protocol.share.GetShareRankTask;
import com.ralrinia.app.protocol.share.Rank;
import com.ralrinia.app.protocol.share.Status;
import com.ralrinia.app.protocol.share.Top;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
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

public class ShareRankActivity extends BaseActivity {
	
	/**
	 * Puts the campaign id under "share_id", which the fragment reads, and the resource id resId
	 * under "title".
	 */
	public static void startActivity(Context context, String sharePayId, int resId) {
		Intent intent = new Intent(context, ShareRankActivity.class);
		intent.putExtra("share_id", sharePayId);
		intent.putExtra("title", resId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_rank);
		// Adds the fragment only on first creation; on recreation the fragment manager restores
		// the earlier one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		Misc.initToolbar(this, R.string.share_ranking_list, true);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends AutoRefreshableFragment {

		private ListView mListView;
		private List<Map<String, Object>> mListItems;
		private SimpleAdapter mAdaptor;
		private Button mShareShow;
		
		/**
		 * Campaign id taken from the intent and trimmed; it is sent as the task argument on every
		 * refresh.
		 */
		private String mSharePayId;
		/**
		 * Summary views that live in the list header and are filled by refreshViews.
		 */
		private TextView mTitle,mTotalBonus,mPercent,mMyRank,mMyCount,mMyBonus,mLabelBonus;
		private Button mStatus;
		
		@Override
		protected String markTrackerValue() {
			return "";
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			mListItems = new ArrayList<Map<String, Object>>();
			// Keys and view ids pair up by index; "obj" carries the Top for getView and is not
			// bound to a view.
			mAdaptor = new SimpleAdapter(getActivity(), mListItems,
					R.layout.list_item_share_rank, new String[] { "no", "user",
							"count", "bonus", "unit" }, new int[] { R.id.no,
							R.id.user, R.id.count, R.id.bonus, R.id.unit }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					Map<String, Object> map = (Map<String, Object>) this
							.getItem(position);
					Top item = (Top) map.get("obj");
					if (item == null) {
						return v;
					}

					// style
					int textNormal = getResources().getColor(
							Misc.getThemeResource(getActivity(), R.attr.text_normal));
					int textNote = getResources().getColor(
							Misc.getThemeResource(getActivity(), R.attr.text_note));
					TextView tvNo = (TextView) v.findViewById(R.id.no);
					// The first three positions get medal backgrounds. Every other position gets
					// 0, which clears a medal left behind on a recycled view.
					if (position == 0) {
						tvNo.setBackgroundResource(R.drawable.ic_rank1);
					} else if (position == 1) {
						tvNo.setBackgroundResource(R.drawable.ic_rank2);
					} else if (position == 2) {
						tvNo.setBackgroundResource(R.drawable.ic_rank3);
					} else {
						tvNo.setBackgroundResource(0);
					}

					TextView tvUser = (TextView) v.findViewById(R.id.user);
					TextView tvCount = (TextView) v.findViewById(R.id.count);
					TextView tvBonus = (TextView) v.findViewById(R.id.bonus);
					TextView tvUnit = (TextView) v.findViewById(R.id.unit);
					// my_rank is a string, so it is compared with the one-based position as text:
					// position 4 matches a my_rank of "5". The matching row is drawn in the normal
					// color with the user text replaced by account_me; all other rows use the note
					// color.
					if (mRank != null && mRank.my_rank != null 
							&& mRank.my_rank.equals(String.valueOf(
									(position + 1)))) {
						tvNo.setTextColor(textNormal);
						tvUser.setTextColor(textNormal);
						tvCount.setTextColor(textNormal);
						tvBonus.setTextColor(textNormal);
						tvUnit.setTextColor(textNormal);
						tvUser.setText(R.string.account_me);
					} else {
						tvNo.setTextColor(textNote);
						tvUser.setTextColor(textNote);
						tvCount.setTextColor(textNote);
						tvBonus.setTextColor(textNote);
						tvUnit.setTextColor(textNote);
					}
					// This runs after the highlight, so it decides the number's final color:
					// positions 0 to 2 always get bold normal text, and later positions get plain
					// note-colored text, even on the user's own row.
					if (position > 2) {
						tvNo.setTextColor(textNote);
						tvNo.setTypeface(null, Typeface.NORMAL);
					} else {
						tvNo.setTextColor(textNormal);
						tvNo.setTypeface(null, Typeface.BOLD);
					}

					return v;
				}
			};

			setHasOptionsMenu(true);
		}

		/**
		 * Listeners are created once as fields and shared by the share button, the title and the
		 * status button.
		 */
		private View.OnClickListener onShareShowClicked = new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				showShareShowDialog();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		};
		
		private View.OnClickListener onNewsClicked = new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// mRank is null until the first successful load, so clicks before then open
				// nothing.
				if(mRank != null) {
					NewsDetailActivity.startActivity(getActivity(), mRank.news_id, mRank.status == 1);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		};
		@Override
		public View onCreateContentView(LayoutInflater inflater, 
				ViewGroup container, Bundle savedInstanceState) {
			
			View rootView = inflater.inflate(R.layout.fragment_share_rank,
					container, false);

			// Trimming strips surrounding whitespace from the extra before it is passed to the
			// task.
			mSharePayId = getActivity().getIntent().getStringExtra(
					"share_id").trim();

			mShareShow = (Button) rootView.findViewById(R.id.share_show);
			mShareShow.setOnClickListener(onShareShowClicked);
			// Hidden with INVISIBLE rather than GONE, so the button keeps its space in the layout
			// for users who are not logged in.
			if (Config.getInstance().getUserIsLogin()) {
				mShareShow.setVisibility(View.VISIBLE);
			} else {
				mShareShow.setVisibility(View.INVISIBLE);
			}

			mListView = (ListView) rootView.findViewById(R.id.list);
			// The header is added before setAdapter, as older platform versions require. The
			// summary views below are found inside this header by searching the ListView.
			mListView.addHeaderView(inflater.inflate(
					R.layout.list_header_share_rank, null));
			mListView.setAdapter(mAdaptor);
			
			mMyBonus = (TextView)mListView.findViewById(R.id.my_bonus);
			mLabelBonus = (TextView)mListView.findViewById(R.id.label_bonus);
			mTotalBonus = (TextView)mListView.findViewById(R.id.total_bonus);
			mPercent = (TextView)mListView.findViewById(R.id.percent);
			mMyRank = (TextView)mListView.findViewById(R.id.my_rank);
			mMyCount = (TextView)mListView.findViewById(R.id.count);
			mTitle = (TextView)mListView.findViewById(R.id.title);
			mStatus = (Button)mListView.findViewById(R.id.status);
			
			mTitle.setOnClickListener(onNewsClicked);
			mStatus.setOnClickListener(onNewsClicked);
			
			return rootView;
		}
		
		/**
		 * Latest non-null rank result; a failed refresh keeps the previous one.
		 */
		private Rank mRank;

		/**
		 * Does nothing before the first load. The picture URL is built from the configured host
		 * plus a fixed path.
		 */
		private void showShareShowDialog() {
			if (mRank == null) 
				return;
			String title = mRank.share_title;
			String content = mRank.share_content;
			String bigPic = Config.getInstance().getHost() + "/public/resources/pic/share_pay_logo.jpg";
			new ShareDialog(getActivity(), title, content, mRank.getShareShowUrl(), 
					"", bigPic, false).show();
		}
		
		@Override
		protected void onRefresh() {
			GetShareRankTask task = new GetShareRankTask();
			task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
				@Override
				public void onTaskFinished(Object result) {
					// When the fragment is detached, the callback returns before touching views or
					// resources.
					if (isAdded() == false) 
						return;
					Rank rank = (Rank) result;
					if (rank != null) {
						mRank = rank;
						refreshViews(mRank);
					}
					stopRefreshing();
				}
			});
			task.execute(mSharePayId);
		}

		/**
		 * Receives the fresh rank but later reads mRank; onRefresh assigns both to the same object
		 * before calling, so they agree.
		 */
		private void refreshViews(Rank rank) {
			
			mTotalBonus.setText(FormatUtils.formatBonus(CoinType.BTC, rank.bonus));
			// percent stays 0 when bonus is 0, which avoids dividing by zero; for example,
			// getMyBonus() of 0.5 against a bonus of 2 gives 0.25, which formatPercentRound then
			// formats.
			double percent = 0;
			if (rank.bonus != 0) {
				percent = rank.getMyBonus() / rank.bonus;
			}
			mPercent.setText(FormatUtils.formatPercentRound(percent));
			// The personal fields are set only when present is true; otherwise they keep whatever
			// the layout or an earlier refresh left in them.
			if (rank.present) {
				// Status 2 shows my_bonus and any other status shows my_expect, both to four
				// decimals; the label below is switched to match.
				mMyBonus.setText(FormatUtils.formatToFixDecimalString(
						(rank.status == 2 ? 
								rank.my_bonus : rank.my_expect), 4));
				mMyRank.setText(rank.getMyRankDesc());
				mMyCount.setText(String.valueOf(rank.my_count));
				if(rank.status==2){
					mLabelBonus.setText(R.string.share_rank_label2);
				}else{
					mLabelBonus.setText(R.string.expect_bonus);
				}
				
			}
			mTitle.setText(rank.title + ">>");
			mStatus.setText(Status.getStatusDesc(rank.status));
			// getStatusBackgroundColor yields a color resource id, which is resolved to an actual
			// color here.
			mStatus.setBackgroundColor(getResources().getColor(rank.getStatusBackgroundColor(getActivity())));

			mListItems.clear();
			int size = rank.size();
			for (int i = 0; i < size; ++i) {
				Top item = rank.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// Numbers the rows one-based, in the order the rank returns them.
				map.put("no", i + 1);
				map.put("user", item.name + "(" + item.id + ")");
				map.put("count", item.count + getString(R.string.share_rank_person));
				// A bonus of -1 leaves the cell empty instead of printing a number.
				map.put("bonus", item.bonus == -1 ? "" : FormatUtils.formatToFixDecimalString(item.bonus, 4));
				map.put("unit", "BTC");
				map.put("obj", item);
				mListItems.add(map);
			}
			mAdaptor.notifyDataSetChanged();
			// Sets the button by status: 1 and 2 enable it with different texts, 4 disables it
			// with the settling message, and any other status disables it and shows that status's
			// description.
			if(mRank.status==1){
				mShareShow.setText(R.string.la_piao);
				mShareShow.setEnabled(true);
			}else if(mRank.status==4){
				mShareShow.setText(R.string.msg_share_rank_settling);
				mShareShow.setEnabled(false);
			}else if(mRank.status==2){
				mShareShow.setText(R.string.share_show);
				mShareShow.setEnabled(true);
			}else{
				mShareShow.setText(Status.getStatusDesc(rank.status));
				mShareShow.setEnabled(false);
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			// Reports the screen on every resume.
			GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.SHARE_RANK, getClass().getSimpleName());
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
