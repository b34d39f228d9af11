/*
 * Shows the detail screen for one red packet: a header describing the sender, the message, totals
 * and the viewer's own outcome, above a paged list of winners. The packet id, category and group
 * flag arrive as intent extras, which parseIntent copies into fields. loadData picks a page and
 * getData fetches it through GetRedPacketWinnerDetailTask. Each successful response updates the
 * paging fields, the stored detail object and the winner list, after which refreshHeadView redraws
 * the header. The header branches first on whether the category is "chat" and then on the numeric
 * red status. The record menu sends logged-out users to login and sets a flag so that onResume
 * reloads when they come back.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.RedPacketRecordAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.chat.MyRedPacketRecordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetRedPacketWinnerDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.WinnerUserInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RedPacketWinnerDetailActivity extends BaseActivity {


    /**
     * Extra key for the red packet id; both starters write it and parseIntent reads it back.
     */
    public static final String RED_ID = "red_id";
    private LoadRecyclerView mRecyclerView;
    private ViewGroup mToolbar;
    private RedPacketRecordAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadFinishCallBack mLoadFinisCallBack;
    private String mRedId;
    private RedPacketUserInfo mRedPacketUserInfo;
    private GetRedPacketWinnerDetailTask.RedPacketDetailDao mRedPacketDetailDao;
    private TextView mTitle;
    private TextView mMenu;

    /**
     * Page size sent with every request; nothing in this class changes it.
     */
    private int mOffset = 20; // 分页大小
    private int mPage = 1; // 当前页
    /**
     * Stays 0 until a response arrives, and loadData treats 0 as "no known limit", so load-more is
     * not blocked before the first page is in.
     */
    private int mMaxPage = 0;  // 最大页
    /**
     * Page of the latest request: 1 for a refresh, one past mPage for load-more.
     */
    private int mRequestPage = 1; // 将要请求的页数
    private String mCategory;

    /**
     * List handed to the adapter; a refresh replaces it with the response's items and load-more
     * appends to it.
     */
    List<WinnerUserInfo> mList = new ArrayList<>();
    private boolean mIsGroup;
    /**
     * Set when the record menu sends a logged-out user to login, so the next onResume reloads page
     * 1 once and clears the flag.
     */
    private boolean needLoad = false;

    /**
     * Passes only the id, so category stays null, fromChat returns false and the non-chat header
     * is used; the group flag falls back to its default of true.
     */
    public static void startActivity(Context context, String redId) {
        Intent intent = new Intent(context, RedPacketWinnerDetailActivity.class);
        intent.putExtra(RED_ID, redId);
        context.startActivity(intent);
    }

    /**
     * The group flag is stored under the "chat" key and the category under "category", matching
     * the keys parseIntent reads.
     */
    public static void startActivity(Context context, String redId, String category,boolean isGroup) {
        Intent intent = new Intent(context, RedPacketWinnerDetailActivity.class);
        intent.putExtra(RED_ID, redId);
        intent.putExtra("category", category);
        intent.putExtra("chat", isGroup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_winner_detail);
        mRecyclerView = findViewById(R.id.recycler_view);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);
        mMenu = findViewById(R.id.menu);
        findViewById(R.id.back).setOnClickListener(this::onViewClicked);
        // initView must run after parseIntent because it reads mCategory to decide whether to add
        // the time-out footer.
        initToolbar();
        parseIntent();
        initView();
        loadData(false);
    }

    private void initToolbar() {
        mTitle.setText(getResources().getText(R.string.redpacket_redpacket));
        mMenu.setText(getResources().getText(R.string.redpacket_record));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent has to come before parseIntent, which reads getIntent; page 1 is then reloaded
        // for the new packet, while the views and footer built in initView stay as they were.
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            parseIntent();
            loadData(false);
        }
    }

    public void parseIntent() {
        mRedId = getIntent().getStringExtra(RED_ID);
        mCategory = getIntent().getStringExtra("category");
        // A missing extra yields true, so callers using the two-argument starter are handled as
        // group packets.
        mIsGroup = getIntent().getBooleanExtra("chat",true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.REDPACKET_DETAIL, this.getClass().getSimpleName());
        mToolbar.setBackgroundColor(getResources().getColor(R.color.red_packet));
        if (needLoad) {
            // Negating the flag turns true into false, so the reload happens only once per login
            // round trip.
            needLoad = !needLoad;
            loadData(false);
        }
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.red_packet));
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.red_packet));
    }

    /**
     * Header views, inflated from their own layout in initView, looked up by initHead and filled
     * by refreshHeadView.
     */
    View head;
    TextView mName;
    VipAvatarView mAvatar;
    TextView mMessage;
    TextView mNumber;
    TextView mSummary;
    TextView mCoin;
    TextView mTip;
    LinearLayout mWinnerAmountLayout;

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The recycler itself serves as the load-finish callback; getData calls loadFinish on it
        // after each successful response.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new RedPacketRecordAdapter(false);
        // The wrapper adds the header and the optional footer around the winner adapter, so the
        // recycler gets the wrapper and getData notifies the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        // The recycler is passed only for layout parameters; attachToRoot is false because the
        // wrapper places the header as its own row.
        head = LayoutInflater.from(this).inflate(R.layout.red_packet_recycler_head, mRecyclerView, false);
        initHead();
        mLoadMoreWrapper.setHeaderView(head);
        // Only chat-category packets get a footer, showing the time-out tip as the load-more view.
        if ("chat".equals(mCategory)) {
            View foot = LayoutInflater.from(this).inflate(R.layout.simple_footer, mRecyclerView, false);
            TextView textView = foot.findViewById(R.id.loading_text);
            textView.setText(R.string.red_packet_time_out_tip);
            mLoadMoreWrapper.setLoadMoreView(foot);
        }
        mRecyclerView.setOnPauseListenerParams(Glide.get(this), false, true);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1, 2,
                Misc.getThemeResource(this, R.attr.divider_default), 2);
        // Dividers are indented by 65dp, and position 0, the header row, gets none.
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(65f));
        dividerItemDecoration.setNoDividerPosition(0);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Reaching the end of the list calls loadData(true), which sends nothing once the last
        // page is known to be loaded.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mMenu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A logged-out user is sent to login, with needLoad set so that the header and
                // list are fetched again on return.
                if (!Config.getInstance().getUserIsLogin()) {
                    needLoad = true;
                    Misc.goLoginScreen(RedPacketWinnerDetailActivity.this);
                    return;
                }
                MyRedPacketRecordActivity.startActivity(RedPacketWinnerDetailActivity.this);
            }
        });
    }

    private void initHead() {
        mName = head.findViewById(R.id.name);
        mAvatar = head.findViewById(R.id.avatar);
        mMessage = head.findViewById(R.id.message);
        mSummary = head.findViewById(R.id.summary);
        mCoin = head.findViewById(R.id.coin);
        mTip = head.findViewById(R.id.tip);
        mNumber = head.findViewById(R.id.number);
        mWinnerAmountLayout = head.findViewById(R.id.winner_amount_layout);
    }

    private void loadData(boolean isLoadMore) {
        // Example: with 3 total pages and page 3 loaded, load-more returns early; while mMaxPage
        // is still 0 the check passes and page 2 is requested.
        if (isLoadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }
        if (isLoadMore) {
            // Example: once page 2 has arrived mPage is 2, so the next load-more asks for page 3.
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        getData(isLoadMore, mRequestPage, mOffset);
    }

    private void getData(final Boolean isloadmore, final int curpage, final int mOffset) {
        // Sends the packet id, page number and page size; the listener below applies the result.
        GetRedPacketWinnerDetailTask.execute(mRedId, curpage, mOffset, new OnTaskFinishedListener<GetRedPacketWinnerDetailTask.RedPacketDetailDao>() {
            @Override
            public void onTaskFinished(int status, String note, GetRedPacketWinnerDetailTask.RedPacketDetailDao redPacketDetailDao) {
                // On failure the server's note is shown as a toast and the method returns before
                // any field changes or loadFinish is called.
                if (Result.isFail(status)) {
                    Misc.showToast(RedPacketWinnerDetailActivity.this, note);
                    return;
                }
                // A missing response or item list is ignored silently, leaving the earlier page
                // and header in place.
                if (redPacketDetailDao == null || redPacketDetailDao.getItems() == null) {
                    return;
                }
                // Paging comes from the response rather than from curpage, so the server's
                // numbering drives the next load-more request.
                mPage = redPacketDetailDao.getCur_page();
                mMaxPage = redPacketDetailDao.getTotal_pages();
                mRedPacketDetailDao = redPacketDetailDao;
                mRedPacketUserInfo = redPacketDetailDao.getRedPacketUserInfo();
                // A refresh takes the response's own list as the backing list; load-more adds to
                // whatever list is current.
                if (isloadmore) {
                    mList.addAll(redPacketDetailDao.getItems());
                } else {
                    mList = redPacketDetailDao.getItems();
                }
                // The adapter gets the list, the header is redrawn from the new detail, and then
                // the wrapper is notified because it is the adapter attached to the recycler.
                mAdapter.updateList(mList);
                refreshHeadView();
                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);

            }
        }, null);

    }

    private void refreshHeadView() {
        // Both values are set together by getData, so before the first successful response the
        // header keeps its layout defaults.
        if (mRedPacketUserInfo == null || mRedPacketDetailDao == null) {
            return;
        }
        mAvatar.setCircleAvatar(mRedPacketUserInfo.getUser_info().getAvatar(), mRedPacketUserInfo.getUser_info().getVicon(), 20, true);
        mMessage.setText(mRedPacketUserInfo.getMessage());
        if (fromChat()) {
            if (!fromChat() || mRedPacketDetailDao.getRedPacketUserInfo() == null) {
                mNumber.setText(String.format(getResources().getString(R.string.red_packet_winner_total_nums), mRedPacketDetailDao.getTotal_nums()));
                mName.setText(String.format(getResources().getString(R.string.red_packet_publish), mRedPacketUserInfo.getUser_info().getNickname()));
                return;
            }
            // Totals for the chat header are read from the detail's user info: joined count, total
            // count, opened amount, total amount and coin name.
            RedPacketUserInfo redPacketUserInfos = mRedPacketDetailDao.getRedPacketUserInfo();
            // Equal-share packets get the "avg" publish text and random ones the "random" text;
            // both make the number line visible.
            if (mRedPacketDetailDao.getRedPacketUserInfo().isAvg()) {
                mName.setText(String.format(getResources().getString(R.string.red_packet_publish_avg), mRedPacketUserInfo.getUser_info().getNickname()));
                mRecyclerView.setVisibility(View.VISIBLE);
                mNumber.setVisibility(View.VISIBLE);
                if (mIsGroup) {
                    // INVISIBLE keeps the tip's space; it is hidden only when the logged-in user
                    // id equals the sender's id.
                    mTip.setVisibility(Config.getInstance().getUserId().equals(mRedPacketDetailDao.getRedPacketUserInfo().getUser_info().getUserid()) ? View.INVISIBLE : View.VISIBLE);
                    mNumber.setText(String.format(getResources().getString(R.string.chat_red_packet_win_num_format), redPacketUserInfos.getJoin_nums(), String.valueOf(redPacketUserInfos.getTotal_nums()),
                            redPacketUserInfos.getOpen_amount(), redPacketUserInfos.getTotal_amount(), redPacketUserInfos.getCoin_name()));
                } else {
                    // One-to-one packets show just the total amount joined with the coin name, for
                    // example "10" and "USDT" become "10USDT" inside total_format.
                    mNumber.setText(getString(R.string.total_format,redPacketUserInfos.getTotal_amount() + redPacketUserInfos.getCoin_name()));
                }
            } else {
                mName.setText(String.format(getResources().getString(R.string.red_packet_publish_random), mRedPacketUserInfo.getUser_info().getNickname()));
                mNumber.setVisibility(View.VISIBLE);
                if (mIsGroup) {
                    mNumber.setText(String.format(getResources().getString(R.string.chat_red_packet_win_num_format), redPacketUserInfos.getJoin_nums(), String.valueOf(redPacketUserInfos.getTotal_nums()),
                            redPacketUserInfos.getOpen_amount(), redPacketUserInfos.getTotal_amount(), redPacketUserInfos.getCoin_name()));
                } else {
                    mNumber.setText(getString(R.string.total_format,redPacketUserInfos.getTotal_amount() + redPacketUserInfos.getCoin_name()));
                }
            }
            if (!mIsGroup) {
                // Overwrites the name text chosen above for one-to-one packets.
                mName.setText(getString(R.string.some_one_red_packet,mRedPacketUserInfo.getUser_info().getNickname()));
            }

            // Chat statuses handled are -2, 4, 0 and 1; any other value leaves the tip and amount
            // row as an earlier refresh left them.
            int redStatus = mRedPacketUserInfo.getRedStatus();
            if (redStatus == -2) {//已过期
                mWinnerAmountLayout.setVisibility(View.GONE);
                // setTextSize takes sp here: 20 for a status message alone, 14 when the tip sits
                // under the amount row.
                mTip.setTextSize(20);
                mTip.setText(getResources().getString(R.string.redpacket_expired));
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_orange)));
            } else if (redStatus == 4) {//参与且中奖
                mWinnerAmountLayout.setVisibility(View.VISIBLE);
                mTip.setTextSize(14);
                mSummary.setText(mRedPacketUserInfo.getAmount());
                mCoin.setText(mRedPacketUserInfo.getCoin_name());
                mTip.setText(getResources().getString(R.string.redpacket_join_win_tip));
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
            } else if (redStatus == 0) {
                mWinnerAmountLayout.setVisibility(View.GONE);
                mTip.setTextSize(20);
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_orange)));
                if (!mIsGroup) {
                    mTip.setText(getString(R.string.red_packet_p2p_wait_open,"",""));
                } else {
                    if (mRedPacketDetailDao.getRedPacketUserInfo().isAvg()) {
                        mTip.setText(getString(R.string.red_packet_p2p_wait_open,"",""));
                    } else {
                        mTip.setVisibility(View.GONE);
                    }
                }
            } else if (redStatus == 1) {
                mWinnerAmountLayout.setVisibility(View.GONE);
                mTip.setTextSize(20);
                // Status 1 uses the not-joined text in a group and the already-opened text for
                // one-to-one packets.
                mTip.setText(getResources().getString(mIsGroup ? R.string.redpacket_not_join_ip : R.string.redpacket_status_p2p_open_ed));
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_orange)));
            }
        } else {
            // Non-chat header: sender's name, message, total winners, then a tip chosen by status.
            mName.setText(String.format(getResources().getString(R.string.red_packet_publish), mRedPacketUserInfo.getUser_info().getNickname()));
            mMessage.setText(mRedPacketUserInfo.getMessage());
            mNumber.setText(String.format(getResources().getString(R.string.red_packet_winner_total_nums), mRedPacketDetailDao.getTotal_nums()));
            // Statuses handled here are -1, 1, 3 and 4; any other value leaves the tip and amount
            // row unchanged.
            int redStatus = mRedPacketUserInfo.getRedStatus();
            if (redStatus == -1) {
                mWinnerAmountLayout.setVisibility(View.GONE);
                mTip.setTextSize(20);
                mTip.setText(getResources().getString(R.string.redpacket_ended));
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_orange)));
            } else if (redStatus == 1) {// 未参与
                mWinnerAmountLayout.setVisibility(View.GONE);
                mTip.setTextSize(20);
                mTip.setText(getResources().getString(R.string.redpacket_not_join_ip));
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_orange)));
            } else if (redStatus == 3) {//参与且未中奖
                mWinnerAmountLayout.setVisibility(View.GONE);
                mTip.setTextSize(20);
                mTip.setText(getResources().getString(R.string.redpacket_join_not_win_tip));
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_orange)));
            } else if (redStatus == 4) {//参与且中奖
                mWinnerAmountLayout.setVisibility(View.VISIBLE);
                mTip.setTextSize(14);
                mSummary.setText(mRedPacketUserInfo.getAmount());
                mCoin.setText(mRedPacketUserInfo.getCoin_name());
                mTip.setText(getResources().getString(R.string.redpacket_join_win_tip));
                mTip.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
            }
        }
    }

    public boolean fromChat() {
        // The literal comes first, so a null category gives false.
        return "chat".equals(mCategory);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // Only the back button finishes the screen; every click on this listener is still passed
        // to the tracking helper after.
        if (view.getId() == R.id.back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
