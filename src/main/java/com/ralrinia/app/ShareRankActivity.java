/*
 * Shows the ranking for one share event: the activity hosts a single fragment, which fetches a
 * RankDetail for the share id passed in the intent and renders it. loadData runs ShareRankTask
 * and, on a non-null result, stores it in the detail field and calls showDetail. showDetail fills
 * the list header, rebuilds the row maps and sets the share button from the status. The adapter's
 * getView, the share dialog and the title click all read that same detail field, so rows stay
 * unhighlighted and the clicks do nothing until the first load succeeds.
 */
package com.ralrinia.app;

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

import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fragment.BaseFragment;
import com.ralrinia.app.protocol.share.RankDetail;
import com.ralrinia.app.protocol.share.RankItem;
import com.ralrinia.app.protocol.share.ShareRankTask;
import com.ralrinia.app.protocol.share.ShareStatus;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareRankActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rank);
        // Only on first creation; after a configuration change the fragment manager restores the
        // existing fragment, so placing a new one here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a()
                    .a(R.id.container, new ShareRankFragment())
                    .i();
        }

        UiUtils.initToolbar(this, R.string.share_ranking_list, true);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of going through the default back handling.
        finish();
    }

    /**
     * The fragment reads the share id back under "share_id"; the type travels under the "title"
     * key.
     */
    public static void start(Context context, String shareId, int type) {
        Intent intent = new Intent(context, ShareRankActivity.class);
        intent.putExtra("share_id", shareId);
        intent.putExtra("title", type);
        context.startActivity(intent);
    }



    /**
     * Holds the header views, the row data and the latest RankDetail; every redraw of the screen
     * goes through showDetail.
     */
    public static class ShareRankFragment extends BaseFragment {
        private ListView listView;
        private TextView myBonus, totalBonus, percent;
        private TextView myRank, count, labelBonus;
        private TextView title;
        private Button statusButton;
        private Button shareButton;
        @Override
        protected String getFragmentTitle() {
            return "";
        }

        /**
         * Backing rows for the adapter: one map per rank entry, keyed like the adapter's
         * from-array plus "obj" for the RankItem itself. showDetail clears and refills this same
         * list instance, which the adapter keeps referencing.
         */
        private List<Map<String, Object>> items;
        private SimpleAdapter adapter;
        private String shareId;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            items = new ArrayList<Map<String, Object>>();
            // SimpleAdapter copies the five keys into the matching views. The override then
            // restyles each row, because a recycled row view would otherwise keep the medal,
            // colour and typeface of the row it showed before.
            adapter = new SimpleAdapter(getActivity(), items, R.layout.list_item_share_rank,
                    new String[]{"no", "user", "count", "bonus", "unit"},
                    new int[]{R.id.no, R.id.user, R.id.count, R.id.bonus, R.id.unit}) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // super.getView rebinds all five texts on every call, so only styling needs
                    // resetting below; this also replaces the "me" label when a recycled view
                    // lands on another row.
                    View v = super.getView(position, convertView, parent);
                    // Positions here count rank rows only; the ListView header is not part of this
                    // adapter's data.
                    RankItem item = (RankItem) ((Map<String, Object>) getItem(position)).get("obj");
                    if (item != null) {
                        int colorNormal = getResources().getColor(UiUtils.getAttrResId(getActivity(), R.attr.text_normal));
                        int colorNote = getResources().getColor(UiUtils.getAttrResId(getActivity(), R.attr.text_note));
                        TextView noView = (TextView) v.findViewById(R.id.no);

                        // The first three rows get medal backgrounds; every other row clears its
                        // background to 0 so a reused view loses a medal.
                        if (position == 0) {
                            noView.setBackgroundResource(R.drawable.ic_rank1);
                        } else if (position == 1) {
                            noView.setBackgroundResource(R.drawable.ic_rank2);
                        } else if (position == 2) {
                            noView.setBackgroundResource(R.drawable.ic_rank3);
                        } else {
                            noView.setBackgroundResource(0);
                        }

                        TextView user = (TextView) v.findViewById(R.id.user);
                        TextView count = (TextView) v.findViewById(R.id.count);
                        TextView bonus = (TextView) v.findViewById(R.id.bonus);
                        TextView unit = (TextView) v.findViewById(R.id.unit);

                        // Highlight the row holding the current user's rank
                        if (detail != null && detail.myRankNo != null && detail.myRankNo.equals(String.valueOf(position + 1))) {
                            noView.setTextColor(colorNormal);
                            user.setTextColor(colorNormal);
                            count.setTextColor(colorNormal);
                            bonus.setTextColor(colorNormal);
                            unit.setTextColor(colorNormal);
                            // Position 4 matches a myRankNo of "5"; the matching row shows the
                            // localized "me" text instead of name(id).
                            user.setText(R.string.me);
                        } else {
                            // Reset to the note colour so a recycled view that was the user's row
                            // doesn't stay highlighted.
                            noView.setTextColor(colorNote);
                            user.setTextColor(colorNote);
                            count.setTextColor(colorNote);
                            bonus.setTextColor(colorNote);
                            unit.setTextColor(colorNote);
                        }
                        // This runs after the highlight, so the rank number's colour depends on
                        // position alone: ranks 1 to 3 are bold in the normal colour, later ranks
                        // plain in the note colour, even on the user's own row.
                        if (position > 2) {
                            noView.setTextColor(colorNote);
                            noView.setTypeface(null, Typeface.NORMAL);
                        } else {
                            noView.setTextColor(colorNormal);
                            noView.setTypeface(null, Typeface.BOLD);

                        }
                    }
                    return v;
                }
            };
            setHasOptionsMenu(true);
        }

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_share_rank, container, false);
            // The starting intent must carry "share_id": a missing extra makes trim() throw here.
            // loadData sends this trimmed id.
            shareId = getActivity().getIntent().getStringExtra("share_id").trim();
            shareButton = (Button)v.findViewById(R.id.share_show);
            shareButton.setOnClickListener(shareClickListener);
            // INVISIBLE rather than GONE keeps the button's space in the layout when sharing is
            // off; showDetail still updates its text and enabled state.
            if(AppPreferences.getInstance().isShareEnabled()){
                shareButton.setVisibility(View.VISIBLE);
            }else{
                shareButton.setVisibility(View.INVISIBLE);
            }

            listView = (ListView) v.findViewById(R.id.list);
            // The header carries the summary views (bonus, rank, count, title, status). It is
            // added before setAdapter, as older platform versions require, and its views are then
            // looked up through the list.
            listView.addHeaderView(inflater.inflate(R.layout.list_header_share_rank, null));
            listView.setAdapter(adapter);
            myBonus = (TextView) listView.findViewById(R.id.my_bonus);
            labelBonus = (TextView) listView.findViewById(R.id.label_bonus);
            totalBonus = (TextView) listView.findViewById(R.id.total_bonus);
            percent = (TextView) listView.findViewById(R.id.percent);
            myRank = (TextView) listView.findViewById(R.id.my_rank);
            count = (TextView) listView.findViewById(R.id.count);
            title = (TextView)listView.findViewById(R.id.title);

            statusButton = (Button)listView.findViewById(R.id.status);
            // Both the title text and the status button open the linked news item.
            title.setOnClickListener(titleClickListener);
            statusButton.setOnClickListener(titleClickListener);

            return v;
        }

        private View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();

            }
        };

        /**
         * Does nothing until a detail has loaded. The dialog gets the server-supplied title,
         * description and URL, plus a logo path appended to the configured server URL.
         */
        private void showShareDialog() {
            if(detail!=null){
                String title = detail.shareTitle;
                String description = detail.shareDesc;
                String iconUrl = AppPreferences.getInstance().getServerUrl()+"/public/resources/pic/share_pay_logo.jpg";
                ShareDialog shareDialog = new ShareDialog(getActivity(),title,description,detail.getShareUrl(),iconUrl,false);
                shareDialog.show();
            }
        }

        @Override
        protected void loadData() {
            // Fetches the rank detail for shareId in the background; the listener runs when the
            // task finishes.
            ShareRankTask task = new ShareRankTask();
            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(Object result) {
                    // The fragment may have been detached while the task ran, and touching its
                    // views or resources then would fail, so the result is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    RankDetail tempDetail = (RankDetail) result;
                    // A null result keeps the previous detail on screen; the refresh stops either
                    // way.
                    if(tempDetail!=null){
                        detail = tempDetail;
                        showDetail(detail);
                    }
                    stopRefreshing();
                }
            });
            task.execute(new String[]{shareId});
        }

        /**
         * Latest successfully loaded detail, null until the first load succeeds; getView, the
         * share dialog and the title click all read it.
         */
        private RankDetail detail;

        private void showDetail(RankDetail detail) {
            totalBonus.setText(AmountFormatter.formatAmount(CoinType.BTC,detail.totalBonus));
            // Fraction of the total bonus already distributed, passed to formatPercent; a zero
            // total yields 0 instead of dividing by zero.
            double userRate = detail.totalBonus==0?0:detail.getDistributedBonus()/detail.totalBonus;

            percent.setText(AmountFormatter.formatPercent(userRate));

            // Personal bonus, rank and count are filled only for users who joined; otherwise those
            // header views keep whatever they already show.
            if (detail.joined){
                // Status 2 shows the settled bonus with its own label; any other status shows the
                // expected bonus. Both are shown to four decimals.
                myBonus.setText(AmountFormatter.formatDecimal(detail.status == 2 ? detail.myBonus : detail.expectedBonus,4));
                myRank.setText(detail.getMyRankText());
                count.setText(String.valueOf(detail.myCount));
                if(detail.status== 2){
                    labelBonus.setText(R.string.share_rank_label2);
                }else{
                    labelBonus.setText(R.string.expect_bonus);
                }
            }
            title.setText(detail.title+">>");
            statusButton.setText(ShareStatus.getStatusText(detail.status));
            statusButton.setBackgroundColor(
                    getResources().getColor(detail.getStatusColor(getActivity())));

            // Rebuilds the rows in place, so the adapter, which holds this list, sees the new data
            // after notifyDataSetChanged.
            items.clear();
            int size = detail.getRankCount();
            for (int i = 0; i < size; i++) {
                RankItem item = detail.getRankItem(i);
                Map<String, Object> map = new HashMap<String, Object>();
                // Rank numbers are 1-based: the entry at index 0 is shown as 1, which is the
                // numbering the myRankNo check in getView compares against.
                map.put("no", i+1);
                map.put("user", item.userName+"("+item.userId+")");
                map.put("count", item.personCount+getString(R.string.share_rank_person));
                // A bonus of -1 leaves the bonus cell blank; any other value is shown to four
                // decimals.
                map.put("bonus", item.bonus==-1? "":AmountFormatter.formatDecimal(item.bonus,4));
                map.put("unit", "BTC");
                map.put("obj", item);
                items.add(map);
            }
            adapter.notifyDataSetChanged();
            // Statuses 1 and 2 leave the button enabled, each with its own label. Status 4
            // disables it with a settling message, and any other status disables it showing that
            // status's text.
            if(detail.status== 1){
                shareButton.setText(R.string.la_piao);
                shareButton.setEnabled(true);
            }else if(detail.status== 4){
                shareButton.setText(R.string.msg_share_rank_settling);
                shareButton.setEnabled(false);
            }else if(detail.status== 2){
                shareButton.setText(R.string.share_show);
                shareButton.setEnabled(true);
            }else{
                shareButton.setText(ShareStatus.getStatusText(detail.status));
                shareButton.setEnabled(false);
            }
        }


        /**
         * Shared by the title and status views; passes the news id and whether the status is 1 to
         * the news screen.
         */
        private View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    NewsDetailActivity.startNewsDetail(getActivity(), detail.newsId, detail.status == 1);
                }
            }
        };

        @Override
        protected int[] getRefreshableViewIds() {
            // The rank list is the view listed for the base class's refresh handling; each load
            // ends with stopRefreshing.
            return new int[]{R.id.list};
        }

        @Override
        public void onResume() {
            super.onResume();
            // Logs a page view named after this fragment's class each time it resumes.
            Analytics.logEvent(getActivity(), Analytics.PAGE_VIEW, getClass().getSimpleName());

        }
    }


}
