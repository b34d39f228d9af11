/*
 * Shows a list of share campaigns with the user's standing in each. The activity hands a new
 * ShareListFragment to its container only when savedInstanceState is null. The fragment's loadData
 * runs GetShareListTask and turns each ShareItem into a map whose keys match the adapter's
 * from-array, plus an "obj" entry holding the item itself. SimpleAdapter fills the text views from
 * those keys, and its getView override then uses the stored item to choose which of three status
 * layouts is visible and to wire the row's buttons.
 */
package com.ralrinia.app;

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

import com.ralrinia.app.fragment.BaseFragment;
import com.ralrinia.app.protocol.share.GetShareListTask;
import com.ralrinia.app.protocol.share.ShareItem;
import com.ralrinia.app.protocol.share.ShareResponse;
import com.ralrinia.app.protocol.share.ShareStatus;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent i = new Intent(context, ShareListActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list);

        // Skipped when the activity is recreated with saved state, so a new fragment is supplied
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a()
                    .a(R.id.container, new ShareListFragment())
                    .i();
        }
        UiUtils.setupToolbar(this, R.string.share_and_earn, true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    public static class ShareListFragment extends BaseFragment {
        private ListView listView;
        /**
         * The same list instance backs the adapter, so updates must change it in place and then
         * notify the adapter.
         */
        private List<Map<String, Object>> items;
        private SimpleAdapter adapter;

        @Override
        protected String getTitle() {
            return "";
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            items = new ArrayList<>();
            adapter = new SimpleAdapter(
                    getActivity(),
                    items,
                    R.layout.list_item_share_list,
                    new String[]{"title", "total_bonus", "total_uv", "end_time", "share_user_count", "my_rank", "my_count", "my_bonus"},
                    new int[]{R.id.title, R.id.total_bonus, R.id.total_uv, R.id.end_time, R.id.share_user_count, R.id.my_rank, R.id.my_count, R.id.my_bonus}
            ) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // SimpleAdapter fills the text views first; the rest depends on the "obj"
                    // entry and is skipped if it is missing.
                    View view = super.getView(position, convertView, parent);
                    final Map<String, Object> m = (Map<String, Object>) getItem(position);
                    final ShareItem shareItem = (ShareItem) m.get("obj");
                    if (shareItem != null) {
                        View transcript = view.findViewById(R.id.layout_transcript);
                        View absent = view.findViewById(R.id.layout_absent);
                        View finished = view.findViewById(R.id.layout_finished);
                        // Status 1: running, status 2: finished
                        if (!shareItem.attended && shareItem.status == 1) {
                            transcript.setVisibility(View.GONE);
                            absent.setVisibility(View.VISIBLE);
                            finished.setVisibility(View.GONE);
                        } else if (shareItem.status == 2) {
                            transcript.setVisibility(View.GONE);
                            absent.setVisibility(View.GONE);
                            finished.setVisibility(View.VISIBLE);
                        } else {
                            transcript.setVisibility(View.VISIBLE);
                            absent.setVisibility(View.GONE);
                            finished.setVisibility(View.GONE);
                        }
                        // Listeners are set anew on every call because a recycled row view would
                        // otherwise keep handlers tied to a previous row's item.
                        View.OnClickListener itemOnClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsDetailActivity.startNewsDetailWithComment(getActivity(), shareItem.newsId, "0");
                            }
                        };
                        View mTitle = view.findViewById(R.id.title);
                        mTitle.setOnClickListener(itemOnClick);

                        TextView bonusLabel = view.findViewById(R.id.label_bonus);
                        // Follows the same status rule as the my_bonus value in showShareList:
                        // final bonus for status 2, expected bonus otherwise.
                        if (shareItem.status == 2) {
                            bonusLabel.setText(R.string.share_rank_label2);
                        } else {
                            bonusLabel.setText(R.string.share_rank_label6);
                        }

                        // Copied into a final local so the listener captures this row's URL.
                        final String ruleUrl = shareItem.ruleUrl;
                        TextView ruleView = view.findViewById(R.id.rule);
                        ruleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewActivity.start(getActivity(), ruleUrl);
                            }
                        });

                        Button rankBtn = view.findViewById(R.id.rank);
                        rankBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareRankActivity.start(getActivity(), shareItem.id, R.string.share_ranking_list);
                            }
                        });
                        TextView attendBtn = view.findViewById(R.id.attend);
                        attendBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsDetailActivity.startNewsDetail(getActivity(), shareItem.newsId, true);
                            }
                        });

                    }
                    return view;
                }

            };
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_share_list, container, false);
            listView = view.findViewById(R.id.list);
            listView.setAdapter(adapter);
            return view;
        }

        @Override
        protected void loadData() {
            GetShareListTask task = new GetShareListTask();
            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    // The task can finish after the fragment is detached; returning early avoids
                    // using getString and the activity then.
                    if (!isAdded()) return;

                    ShareResponse response = (ShareResponse) result;
                    // A null response leaves the list unchanged and does not switch to the content
                    // view.
                    if (response != null) {
                        showShareList(response);
                        showContent();
                    }
                }

            });
            task.execute();
        }

        private void showShareList(ShareResponse response) {
            items.clear();

            int l = response.size();
            for (int i = 0; i < l; i++) {
                ShareItem shareItem = response.get(i);
                Map<String, Object> item = new HashMap<>();
                item.put("title", shareItem.title);
                item.put("total_bonus", AmountFormatter.formatAmount(CoinType.BTC, shareItem.totalBonus));
                item.put("total_uv", shareItem.totalUv);
                // Status 1 shows the formatted end time; any other status shows that status's text
                // resource in the same column.
                item.put("end_time", shareItem.status == 1 ? NumberUtils.formatTime(shareItem.endTime) : getString(ShareStatus.getStatusText(shareItem.status)));
                item.put("total_share", 0);
                item.put("my_rank", shareItem.getMyRank());
                item.put("my_count", shareItem.myCount);
                item.put("my_bonus", shareItem.status == 2 ? shareItem.myBonus : shareItem.myExpectedBonus);
                item.put("share_user_count", shareItem.shareUserCount);
                item.put("obj", shareItem);
                items.add(item);
            }
            // Needed because the adapter holds this same list and would otherwise not redraw with
            // the new rows.
            adapter.notifyDataSetChanged();
        }


        @Override
        public void onResume() {
            super.onResume();
            // Logs a page view named after this class on every resume, not only the first.
            Analytics.logEvent(getActivity(), Analytics.PAGE_VIEW, this.getClass().getSimpleName());
        }

        @Override
        protected int[] getContentViewIds() {
            return new int[]{R.id.list};
        }

    }

}
