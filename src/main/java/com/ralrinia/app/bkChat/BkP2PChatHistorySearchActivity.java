/*
 * Lets the user search the history of one chat session and pick a message, whose id goes back to
 * the caller. Each query change or submit calls doSearch, which numbers the search, runs the
 * database lookup on a worker thread and posts the list to the main-thread handler. The handler
 * shows only the newest search's list. After a short delay it shows a message naming the keyword
 * in place of the list when the adapter has nothing visible. Tapping a result ends the screen with
 * RESULT_OK and that message's id.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChatHistoryAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BkP2PChatHistorySearchActivity extends BaseActivity {
    /**
     * Intent extra key under which the serializable session is passed in and read back in
     * onCreate.
     */
    private static final String SESSION_INFO = "session_info";

    /**
     * Result extra holding the id of the tapped message; it is set only on the RESULT_OK path.
     */
    public static final String RESULT_MSG_ID = "result_msg_id";

    private SessionInfoDao mSessionInfoDao;

    /**
     * What code for a finished search: arg1 carries the search number and obj the result list.
     */
    private final int MSG_UPDATE = 1;

    /**
     * What code for the delayed check that chooses between the list and the empty message.
     */
    private final int MSG_EMPTY_CHECK = 2;

    private SearchView mSearchView;

    private LoadRecyclerView mChatHistoryRecycler;

    private TribeEmptyView mEmptyView;

    private ChatHistoryAdapter mAdapter;

    private String mSessionId = null;

    /**
     * Number of the latest search started. It is bumped on every doSearch call, including empty
     * queries, and the handler compares it to drop results of older searches.
     */
    private int mSearchSeq = 0;

    /**
     * Opens the search for the given session with a slide-in transition. The caller's
     * onActivityResult gets RESULT_OK with RESULT_MSG_ID on a pick, or the default canceled result
     * when the cancel button closes the screen.
     */
    public static void startActivityForResult(Activity activity, SessionInfoDao sessionInfoDao, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, BkP2PChatHistorySearchActivity.class);
        intent.putExtra(SESSION_INFO, sessionInfoDao);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2pchat_history_search);

        mChatHistoryRecycler = findViewById(R.id.chat_history_recycler);
        mEmptyView = findViewById(R.id.empty_view);

        // Nothing can be searched without a session id, so the screen closes at once when the
        // intent or its session is missing or the id is empty.
        if (getIntent() == null) {
            supportFinishAfterTransition();
            return;
        }

        mSessionInfoDao = (SessionInfoDao) getIntent().getSerializableExtra(SESSION_INFO);

        if (mSessionInfoDao == null || TextUtils.isEmpty(mSessionInfoDao.getSession_id())) {
            supportFinishAfterTransition();
            return;
        }
        mSessionId = mSessionInfoDao.getSession_id();

        initToolBar();
        initView();
    }

    private void initView() {
        mAdapter = new ChatHistoryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChatHistoryRecycler.setLayoutManager(layoutManager);
        mChatHistoryRecycler.setAdapter(mAdapter);
        // Picking a row hides the keyboard, hands the message id from the adapter back to the
        // caller and closes the screen.
        mAdapter.setOnItemClickListener(new ChatHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String msgId) {
                Misc.hideKeyboard(BkP2PChatHistorySearchActivity.this);
                Intent intent = new Intent();
                intent.putExtra(RESULT_MSG_ID, msgId);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
            }
        });
    }

    private void doSearch() {
        // The empty message is hidden up front; only the handler's later check can show it again.
        showEmptyView(false);
        // The number is taken before any early return, so even clearing the query makes any result
        // still on its way stale. Example: typing 'a' then 'ab' starts searches 1 and 2. If the
        // list for 1 arrives after 2 began, its arg1 of 1 no longer equals mSearchSeq and it is
        // dropped.
        final int seq = ++mSearchSeq;

        String keywords = mSearchView.getQuery().toString();

        // With no keyword the list is cleared directly and no thread starts, so no empty check
        // runs and the empty message stays hidden.
        if (Misc.isEmptyOrNull(keywords) || Misc.isEmptyOrNull(mSessionId)) {
            mAdapter.updateData(null);
            return;
        }

        // The database search runs off the main thread. Its new list is posted with MSG_UPDATE to
        // the handler, which shows it only if no newer search started.
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // keywords and seq are locals captured per call, so a later query change cannot
                // alter what this thread searches or how its result is tagged.
                List<BkChatMsgDao> list = BKChatMsgDBManager.getInstance().searchHistory(mSessionId, keywords);

                handler.obtainMessage(MSG_UPDATE, seq, 0, list).sendToTarget();
            }
        });
        searchThread.start();
    }

    private void initToolBar() {
        mSearchView = findViewById(R.id.searchView);
        mSearchView.setIconifiedByDefault(false);
        if (mSearchView != null) {
            TextView textView = (TextView) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            textView.setTextSize(16);
            // The keyboard's search action goes through keyboardSearch, which resubmits the query.
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return keyboardSearch();
                }
            });

            // The magnifier icon is removed and the clear button gets its own icon at a 32dp
            // square.
            ImageView magImage = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            magImage.setImageDrawable(null);

            ImageView closeButton = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
            layoutParams.width = Misc.dpToPx(32);
            layoutParams.height = Misc.dpToPx(32);
            closeButton.setLayoutParams(layoutParams);
        }

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mSearchView.clearFocus();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both typing and submitting run a search, so results follow each keystroke. Submit also
        // drops focus and makes the view unfocusable.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                mSearchView.setFocusableInTouchMode(false);
                doSearch();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                doSearch();
                return true;
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * Submits the typed query through setQuery(..., true), which fires onQueryTextSubmit. With
     * nothing typed it submits the hint instead, unless the hint is the tribe_search_hint string.
     * It returns true in every case, so the editor action is always consumed.
     */
    private boolean keyboardSearch() {
        if (!TextUtils.isEmpty(mSearchView.getQuery())) {
            mSearchView.setQuery(mSearchView.getQuery(), true);
        } else {
            if (!TextUtils.isEmpty(mSearchView.getQueryHint())
                    && !mSearchView.getQueryHint().equals(getString(R.string.tribe_search_hint))) {
                mSearchView.setQuery(mSearchView.getQueryHint(), true);
            }
        }
        return true;
    }

    private void showEmptyView(boolean show) {
        if (mEmptyView != null && mChatHistoryRecycler != null) {
            if (show) {
                String keyword = mSearchView.getQuery().toString();

                String front = getString(R.string.chat_search_empty_start) + "\"";
                String after = "\"" + getString(R.string.chat_search_empty_end);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(front);
                builder.append(keyword);
                builder.append(after);

                // Only the keyword is coloured. Example: if the start text plus its quote is 6
                // characters and the keyword is 'ab', the blue span covers 6 to 8.
                builder.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                        front.length(),
                        front.length() + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mEmptyView.setType(2, builder);
                mEmptyView.setVisibility(View.VISIBLE);
                mChatHistoryRecycler.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mChatHistoryRecycler.setVisibility(View.VISIBLE);
            }

        }
    }

     /**
      * Created with the no-argument constructor while the activity is built, so it uses that
      * thread's looper and adapter and view changes happen there.
      */
     private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    // Results from any search but the latest are ignored without touching the
                    // list.
                    if (msg.arg1 != mSearchSeq) {
                        break;
                    }
                    mData = (List<BkChatMsgDao>) msg.obj;
                    mAdapter.updateData(mData);
                    // The check is a separate message sent 100 ms later and carries no search
                    // number, so it reads whatever the adapter holds when it runs.
                    handler.sendEmptyMessageDelayed(MSG_EMPTY_CHECK, 100);
                    break;
                case MSG_EMPTY_CHECK:
                    showEmptyView(!mAdapter.hasItemVisible());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by the handler on MSG_UPDATE from the list built by the search thread.
     */
    List<BkChatMsgDao> mData = new ArrayList<>();
}
