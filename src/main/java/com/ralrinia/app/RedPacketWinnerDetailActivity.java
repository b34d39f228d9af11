/*
 * Shows who opened one red packet: a header with the sender, the message and the current user's
 * outcome sits above a paged list of winners. onCreate binds views, reads redId, category and
 * chatMode from the intent, builds the recycler with a header (plus a timeout footer for chat
 * packets) and requests page 1. onNewIntent rereads the extras and reloads from page 1. Each
 * successful response from GetRedPacketWinnerDetailTask updates the page counters, replaces or
 * extends the shared winners list, and redraws both the list and the header. The menu opens the
 * user's own record, sending a logged-out user to login first and reloading once they return.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.RedPacketRecordAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetRedPacketWinnerDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.WinnerUserInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ListDividerDecoration;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketWinnerDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the packet id; the other two extras use the literal keys "category" and
     * "chat".
     */
    public static final String RED_ID = "red_id";
    @Bind(R.id.recycler_view)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    ViewGroup mToolbar;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.menu)
    TextView mMenu;
    /**
     * These header views are found inside headView by findHeadViews, not by ButterKnife, because
     * the header is inflated on its own and handed to the adapter.
     */
    VipAvatarView avatarView;
    TextView nameText;
    TextView numberText;
    TextView messageText;
    TextView tipText;
    View headView;
    LinearLayout winnerAmountLayout;
    /**
     * 金额
     */
    TextView summaryText;
    /**
     * 币种
     */
    TextView coinText;
    private String redId;
    /**
     * The value "chat" selects the chat-packet header logic and the timeout footer; any other
     * value, including null, takes the general branch.
     */
    private String category;
    private RedPacketRecordAdapter recordAdapter;
    private HeaderFooterAdapter headerFooterAdapter;
    private ListLoadingController recyclerLoader;

    /**
     * Read from the "chat" extra with a default of true, so the single-argument start leaves it
     * true.
     */
    private boolean chatMode;
    /**
     * 每页的大小
     */
    private int pageSize = 20;
    /**
     * 当前加载到第几页
     */
    private int curPage = 1;
    /**
     * 总页数
     */
    private int totalPages = 0;

    /**
     * Page number of the latest request: curPage + 1 for load-more, otherwise 1.
     */
    private int nextPage = 1;

    private RedPacketUserInfo redPacketUserInfo;

    /**
     * Last successful response; bindHeadView needs both this and redPacketUserInfo and does
     * nothing until both are set.
     */
    private GetRedPacketWinnerDetailTask.RedPacketDetailDao detailDao;

    /**
     * Handed to the adapter through setData. A first-page load replaces this reference with the
     * response's own list, and later pages are appended to that same list.
     */
    List<WinnerUserInfo> winners = new ArrayList<>();

    /**
     * Opens the screen with only the packet id; category stays null, so the header uses the
     * general branch and chatMode defaults to true.
     */
    public static void start(Context context, String redId) {
        Intent intent = new Intent(context, RedPacketWinnerDetailActivity.class);
        intent.putExtra(RED_ID, redId);
        context.startActivity(intent);
    }

    public static void start(Context context, String redId, String category, boolean chatMode) {
        Intent intent = new Intent(context, RedPacketWinnerDetailActivity.class);
        intent.putExtra(RED_ID, redId);
        intent.putExtra("category", category);
        intent.putExtra("chat", chatMode);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_winner_detail);
        // Binding must come before setTitles, which writes to mTitle and mMenu.
        ButterKnife.bind(this);
        setTitles();
        // The extras must be read before initRecyclerView, which checks category to decide on the
        // footer, and before loadWinners, which sends redId.
        readIntentExtras();
        initRecyclerView();
        loadWinners(false);
    }

    private void setTitles() {
        mTitle.setText(getResources().getText(R.string.red_packet));
        mMenu.setText(getResources().getText(R.string.red_packet_record));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent comes first because readIntentExtras reads getIntent(); the list then
            // restarts at page 1 for the new extras.
            setIntent(intent);
            readIntentExtras();
            loadWinners(false);
        }
    }

    public void readIntentExtras() {
        redId = getIntent().getStringExtra(RED_ID);
        category = getIntent().getStringExtra("category");
        chatMode = getIntent().getBooleanExtra("chat", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onEvent(this, Analytics.EVENT_PAGE_RESUME, getClass().getSimpleName());
        mToolbar.setBackgroundColor(getResources().getColor(R.color.red_packet));
        // Set when the menu sent a logged-out user to login; on return the flag is cleared and the
        // list reloads from page 1 once.
        if (recordPendingLogin) {
            recordPendingLogin = !recordPendingLogin;
            loadWinners(false);
        }
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.red_packet));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.red_packet));
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The recycler view doubles as the loading controller, and onLoadComplete is called on it
        // after each successful page.
        recyclerLoader = mRecyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recordAdapter = new RedPacketRecordAdapter(false);
        // The wrapper adapter places the header and footer around the record adapter's rows, so
        // change notifications go to the wrapper.
        headerFooterAdapter = new HeaderFooterAdapter<RedPacketRecordAdapter>(recordAdapter);
        // Inflated against the recycler for layout params but not attached (false); the wrapper
        // adapter adds it as the header row.
        headView = LayoutInflater.from(this).inflate(R.layout.red_packet_recycler_head, mRecyclerView, false);
        findHeadViews();
        headerFooterAdapter.addHeaderView(headView);
        // Only chat packets get the timeout footer, which is why category has to be known at this
        // point.
        if ("chat".equals(category)) {
            View layout = LayoutInflater.from(this).inflate(R.layout.simple_footer, mRecyclerView, false);
            TextView contentTv = (TextView) layout.findViewById(R.id.loading_text);
            contentTv.setText(R.string.red_packet_time_out_tip);
            headerFooterAdapter.addFooterView(layout);
        }

        mRecyclerView.setPauseOnScroll(com.bumptech.glide.l.b(this), false, true);
        mRecyclerView.setAdapter(headerFooterAdapter);
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(this, 1, 2, UiUtils.getAttrResId(this, R.attr.divider_default), 2);
        // Rows are divided by a line that starts 65dp from the left and runs to the right edge.
        dividerItemDecoration.setLeftMargin(UiUtils.dpToPx(65.0F));
        dividerItemDecoration.setRightMargin(0);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Reaching the end of the list asks for the next page; loadWinners drops the request when
        // the last known page is already loaded.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadWinners(true);
            }
        });

        mMenu.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A logged-out user is sent to login and the pending flag is raised so onResume
                // reloads; a logged-in user goes straight to their own record.
                if (!AppSession.getInstance().isLoggedIn()) {
                    recordPendingLogin = true;
                    LoginOrSignupActivity.start(RedPacketWinnerDetailActivity.this);
                } else {
                    MyRedPacketRecordActivity.start(RedPacketWinnerDetailActivity.this);
                }

            }
        });
    }

    private void findHeadViews() {
        nameText = (TextView) headView.findViewById(R.id.name);
        avatarView = (VipAvatarView) headView.findViewById(R.id.avatar);
        messageText = (TextView) headView.findViewById(R.id.message);
        summaryText = (TextView) headView.findViewById(R.id.summary);
        coinText = (TextView) headView.findViewById(R.id.coin);
        tipText = (TextView) headView.findViewById(R.id.tip);
        numberText = (TextView) headView.findViewById(R.id.number);
        winnerAmountLayout = (LinearLayout) headView.findViewById(R.id.winner_amount_layout);
    }


    /**
     * Example: with curPage 3 and totalPages 3, load-more returns at once. While totalPages is
     * still 0 the guard does not apply, so load-more asks for page curPage + 1; a refresh always
     * asks for page 1.
     */
    private void loadWinners(boolean loadMore) {
        /**
         * 没有更多
         */
        if (loadMore && curPage >= totalPages && totalPages > 0) {
            return;
        }
        if (loadMore) {
            nextPage = curPage + 1;
        } else {
            nextPage = 1;
        }
        requestWinners(loadMore, nextPage, pageSize);
    }

    private void requestWinners(Boolean loadMore, int nextPage, int pageSize) {
        // On failure the callback only shows msg as a toast. A success whose dao or item list is
        // null also changes nothing. Counters, list and header stay as they were in both cases,
        // and onLoadComplete is called only on the path that applies data.
        GetRedPacketWinnerDetailTask.execute(redId, nextPage, pageSize, new OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(int result, String msg, Object dao) {
                handleWinners(result, msg, (GetRedPacketWinnerDetailTask.RedPacketDetailDao) dao);
            }

            public void handleWinners(int result, String msg, GetRedPacketWinnerDetailTask.RedPacketDetailDao dao) {
                if (Result.isFail(result)) {
                    UiUtils.showToast(RedPacketWinnerDetailActivity.this, msg);
                } else if (dao != null && dao.getItems() != null) {
                    // Counters come from the server's reply, so curPage follows the page the
                    // server reports, not the nextPage that was requested.
                    curPage = dao.getCur_page();
                    totalPages = dao.getTotal_pages();
                    detailDao = dao;
                    redPacketUserInfo = dao.getRedPacketUserInfo();
                    if (loadMore) {
                        winners.addAll(dao.getItems());
                    } else {
                        // A refresh adopts the response's list itself, so later load-more pages
                        // are appended into that list.
                        winners = dao.getItems();
                    }
                    // setData runs on every success so the adapter also receives the new reference
                    // after a refresh.
                    recordAdapter.setData(winners);
                    bindHeadView();
                    headerFooterAdapter.notifyDataSetChanged();
                    recyclerLoader.onLoadComplete(null);
                }
            }

        }, null);
    }

    /**
     * Fills the header from redPacketUserInfo and detailDao and returns early until a response has
     * arrived. Chat packets handle redStatus codes -2, 0, 1 and 4, and other packets handle 4, 1,
     * -1 and 3; any other code leaves the tip and amount views as they were.
     */
    private void bindHeadView() {
        if (null == redPacketUserInfo || null == detailDao) {
            return;
        }
        avatarView.setAvatar(redPacketUserInfo.getUser_info().getAvatar(), redPacketUserInfo.getUser_info().getVicon(), 20, true);
        messageText.setText(redPacketUserInfo.getMessage());
        if (isChatRedPacket()) {
            //聊天
            if(isChatRedPacket() && detailDao.getRedPacketUserInfo() != null) {
                RedPacketUserInfo redPacket = detailDao.getRedPacketUserInfo();
                // Even-split packet: in chat mode the tip becomes INVISIBLE, keeping its space,
                // when the current user's id equals the sender's id.
                if(detailDao.getRedPacketUserInfo().isAvg()) {
                    nameText.setText(String.format(getResources().getString(R.string.red_packet_publish_avg), redPacketUserInfo.getUser_info().getNickname()));
                    mRecyclerView.setVisibility(View.VISIBLE);
                    numberText.setVisibility(View.VISIBLE);
                    if(chatMode) {
                        tipText.setVisibility(AppSession.getInstance().getUserId().equals(detailDao.getRedPacketUserInfo().getUser_info().getUserid()) ? View.INVISIBLE : View.VISIBLE);
                        // The chat format receives joined count, total count, opened amount, total
                        // amount and coin name, in that order.
                        numberText.setText(String.format(getResources().getString(R.string.chat_red_packet_win_num_format), redPacket.getJoin_nums(), String.valueOf(redPacket.getTotal_nums()), redPacket.getOpen_amount(), redPacket.getTotal_amount(), redPacket.getCoin_name()));
                    } else {
                        // Outside chat mode only the total is shown, with the amount and the coin
                        // name joined without a separator.
                        numberText.setText(getString(R.string.total_format, redPacket.getTotal_amount() + redPacket.getCoin_name()));
                    }
                } else {
                    nameText.setText(String.format(getResources().getString(R.string.red_packet_publish_random), redPacketUserInfo.getUser_info().getNickname()));
                    numberText.setVisibility(View.VISIBLE);
                    if(chatMode) {
                        numberText.setText(String.format(getResources().getString(R.string.chat_red_packet_win_num_format), redPacket.getJoin_nums(), String.valueOf(redPacket.getTotal_nums()), redPacket.getOpen_amount(), redPacket.getTotal_amount(), redPacket.getCoin_name()));
                    } else {
                        numberText.setText(getString(R.string.total_format, redPacket.getTotal_amount() + redPacket.getCoin_name()));
                    }
                }
                //私聊的红包
                if(!chatMode) {
                    nameText.setText(getString(R.string.some_one_red_packet, redPacketUserInfo.getUser_info().getNickname()));
                }
                // Chat status codes: -2 expired, 0 not yet opened, 1 a message chosen by chatMode,
                // 4 opened with the amount shown.
                switch (redPacketUserInfo.getRedStatus()) {
                    case -2:
                        winnerAmountLayout.setVisibility(View.GONE);
                        tipText.setTextSize(20);
                        tipText.setText(getResources().getString(R.string.chat_red_packet_out_time));
                        //聊天红包已过期
                        tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_orange)));
                        break;
                    case 0:
                        //未领取的红包
                        winnerAmountLayout.setVisibility(View.GONE);
                        tipText.setTextSize(20);
                        tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_orange)));
                        // Only a random-split packet in chat mode hides the tip here; the other
                        // two paths show the wait-to-open text with both placeholders empty.
                        if(!chatMode) {
                            tipText.setText(getString(R.string.red_packet_p2p_wait_open, "", ""));
                        } else if(detailDao.getRedPacketUserInfo().isAvg()) {
                            tipText.setText(getString(R.string.red_packet_p2p_wait_open, "", ""));
                        } else {
                            tipText.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        winnerAmountLayout.setVisibility(View.GONE);
                        tipText.setTextSize(20);
                        tipText.setText(getResources().getString(chatMode ? R.string.red_packet_not_join_ip : R.string.red_packet_status_p2p_open_ed));
                        tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_orange)));
                        break;
                    case 4:
                        // Only the won case shows the amount row, with a smaller tip in the
                        // light-blue colour; the other cases hide it and use a larger orange tip.
                        winnerAmountLayout.setVisibility(View.VISIBLE);
                        tipText.setTextSize(14);
                        summaryText.setText(redPacketUserInfo.getAmount());
                        coinText.setText(redPacketUserInfo.getCoin_name());
                        tipText.setText(getResources().getString(R.string.red_packet_join_win_tip));
                        //抢到了
                        tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_light_blue)));
                        break;
                    default:
                        break;
                }
            } else {
                numberText.setText(String.format(getResources().getString(R.string.red_packet_winner_total_nums), detailDao.getTotal_nums()));
                nameText.setText(String.format(getResources().getString(R.string.red_packet_publish), redPacketUserInfo.getUser_info().getNickname()));
            }
        } else {

            // General packets always show the sender line, the message and the total number of
            // winners before choosing the tip by status.
            nameText.setText(String.format(getResources().getString(R.string.red_packet_publish), redPacketUserInfo.getUser_info().getNickname()));
            messageText.setText(redPacketUserInfo.getMessage());
            numberText.setText(String.format(getResources().getString(R.string.red_packet_winner_total_nums), detailDao.getTotal_nums()));
            // General status codes: 4 won with amount shown, 1 not joined, -1 expired, 3 joined
            // without winning.
            switch (redPacketUserInfo.getRedStatus()) {
                case 4:
                    winnerAmountLayout.setVisibility(View.VISIBLE);
                    tipText.setTextSize(14);
                    summaryText.setText(redPacketUserInfo.getAmount());
                    coinText.setText(redPacketUserInfo.getCoin_name());
                    tipText.setText(getResources().getString(R.string.red_packet_join_win_tip));
                    //抢到了
                    tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_light_blue)));
                    break;
                case 1:
                    winnerAmountLayout.setVisibility(View.GONE);
                    tipText.setTextSize(20);
                    tipText.setText(getResources().getString(R.string.red_packet_not_join_ip));
                    tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_orange)));
                    break;
                case -1:
                    winnerAmountLayout.setVisibility(View.GONE);
                    tipText.setTextSize(20);
                    tipText.setText(getResources().getString(R.string.red_packet_out_time));
                    //红包已经过期
                    tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_orange)));
                    break;
                case 3:
                    winnerAmountLayout.setVisibility(View.GONE);
                    tipText.setTextSize(20);
                    tipText.setText(getResources().getString(R.string.red_packet_join_not_win_tip));
                    //参与了但没有抢到
                    tipText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_orange)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Raised by the menu click when login is required and consumed in onResume.
     */
    private boolean recordPendingLogin = false;

    /**
     * A null category compares as not equal, so it counts as a non-chat packet.
     */
    public boolean isChatRedPacket() {
        return "chat".equals(category);
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // Only the back view is routed here by the binder, so the other branch never acts.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
