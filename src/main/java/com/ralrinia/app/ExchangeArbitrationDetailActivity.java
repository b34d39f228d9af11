/*
 * Shows one arbitration case for an order: its reason, loaded by ExchangeArbitrationDetailTask,
 * and a chat thread from ExchangeArbitrationMessagesTask in a ListView with a loading header. The
 * order id and coin come from the intent extras that start sets, and all three tasks receive both.
 * loadMessages fetches a first page of pageSize messages and only then attaches scrollListener.
 * That listener prepends older pages, using the earliest id held in messages as its key. A
 * successful send clears the input and reloads the thread from the first page.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.ExchangeArbitrationChatMessagesAdaptor;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeArbitrationDetailTask;
import com.ralrinia.app.protocol.btckan.ExchangeArbitrationMessagesTask;
import com.ralrinia.app.protocol.btckan.ExchangeSendArbitrationMessageTask;
import com.ralrinia.app.protocol.btckan.common.model.ChatMessage;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.EndlessScrollListenerUp;

import java.util.ArrayList;
import java.util.List;

public class ExchangeArbitrationDetailActivity extends BaseActivity {

    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.message)
    EditText mMessage;
    @Bind(R.id.reason)
    TextView mReason;

    /**
     * Made visible when a load starts. The callbacks hide it again only when a page comes back
     * empty.
     */
    private View loadingHeader;
    private ExchangeArbitrationChatMessagesAdaptor chatAdapter;
    private String orderId;
    private String coin;

    /**
     * Held in display order with index 0 the earliest message. loadMessages replaces it with the
     * task's list, and older pages are inserted at the front.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_arbitration_detail);
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_arbitration_detail, true);
        ButterKnife.bind(this);
        // These keys must match the ones start writes. A missing extra gives null.
        orderId = getIntent().getStringExtra("order_id");
        coin = getIntent().getStringExtra("coin");

        chatAdapter = new ExchangeArbitrationChatMessagesAdaptor(this);

        // The header is added before setAdapter, which ListView requires on older platform
        // versions. It then stays hidden until a load begins.
        loadingHeader = getLayoutInflater().inflate(R.layout.list_header_chat_message_loading, null);
        mListView.addHeaderView(loadingHeader);
        loadingHeader.setVisibility(ListView.GONE);
        // In normal transcript mode the list jumps to new items at the bottom only when the last
        // item is already on screen.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setAdapter(chatAdapter);

        ExchangeArbitrationDetailTask.execute(orderId, coin, new OnTaskFinishedListener<ExchangeArbitrationDetailTask.ExchangeArbitrationDetail>() {
            @Override
            public void onTaskFinished(int code, String exception, ExchangeArbitrationDetailTask.ExchangeArbitrationDetail data) {
                onDetailLoaded(code, exception, data);
            }

            public void onDetailLoaded(int code, String exception, ExchangeArbitrationDetailTask.ExchangeArbitrationDetail data) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangeArbitrationDetailActivity.this, exception);
                } else {
                    mReason.setText(data.getReason());
                }
            }

        });

        loadMessages();
    }

    // Loads older messages, placed before the earliest one shown, when the list is scrolled.
    private EndlessScrollListenerUp scrollListener = new EndlessScrollListenerUp() {
        @Override
        public boolean onLoadMore(int visibleItemCount, int totalItemCount) {
            // With no messages there is no earliest id to page from, so no request is made.
            if (messages.size() > 0) {
                String earliestMsgId = messages.get(0).getId();
                loadingHeader.setVisibility(ListView.VISIBLE);
                ExchangeArbitrationMessagesTask.execute(orderId, earliestMsgId, null, pageSize, coin, new OnTaskFinishedListener<List<ChatMessage>>() {
                    @Override
                    public void onTaskFinished(int code, String exception, List<ChatMessage> data) {
                        onMessagesLoaded(code, exception, data);
                    }

                    public void onMessagesLoaded(int code, String exception, List<ChatMessage> data) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast((Context) ExchangeArbitrationDetailActivity.this, exception);
                        } else if (data.size() > 0) {
                            // For example, when 20 older messages arrive, the message that was
                            // first moves to index 20 of messages. Counting the header, it is at
                            // list position 21, which keeps the user's place.
                            messages.addAll(0, data);
                            chatAdapter.setMessages(messages);
                            // The message that was first before the prepend now sits after the
                            // header and the new page, at position data.size() + 1.
                            mListView.setSelection(data.size() + 1);
                        } else {
                            // An empty page means nothing older came back, so the header is
                            // hidden.
                            loadingHeader.setVisibility(ListView.GONE);
                        }
                    }
                }, null);
            }
            return true;
        }
    };

    /**
     * Page size used both for the first load and for each older page.
     */
    private int pageSize = 20;
    private void loadMessages() {
        // Detached while messages is cleared and refilled, so onLoadMore cannot read
        // messages.get(0) in the middle of a reload. The callback reattaches it on both success
        // and failure.
        mListView.setOnScrollListener(null);
        loadingHeader.setVisibility(ListView.VISIBLE);
        messages.clear();
        chatAdapter.setMessages(messages);
        ExchangeArbitrationMessagesTask.execute(orderId, null, null, pageSize, coin, new OnTaskFinishedListener<List<ChatMessage>>() {
            @Override
            public void onTaskFinished(int code, String exception, List<ChatMessage> data) {
                onMessagesLoaded(code, exception, data);
            }

            public void onMessagesLoaded(int code, String exception, List<ChatMessage> data) {
                mListView.setOnScrollListener(scrollListener);
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangeArbitrationDetailActivity.this, exception);
                } else {
                    if (data.size() <= 0) {
                        loadingHeader.setVisibility(ListView.GONE);
                    }
                    // The list object returned by the task now becomes messages, so later prepends
                    // change that list in place.
                    messages = data;
                    chatAdapter.setMessages(messages);
                }
            }
        }, null);
    }

    /**
     * Writes the two extras onCreate reads. The receiving activity needs both to be non-null for
     * its task calls.
     */
    public static void start(Context context, String orderId, String coin) {
        Intent starter = new Intent(context, ExchangeArbitrationDetailActivity.class);
        starter.putExtra("order_id", orderId);
        starter.putExtra("coin", coin);
        context.startActivity(starter);
    }

    @OnClick(R.id.send)
    public void onSendClick() {
        String content = mMessage.getText().toString();
        // Blank input only shows a toast; no request is sent.
        if (UiUtils.isEmpty(content)) {
            UiUtils.showToast(this, R.string.msg_chat_message_can_not_none);
        } else {
            ExchangeSendArbitrationMessageTask.execute(orderId, content, coin, new OnTaskFinishedListener<Void>() {
                @Override
                public void onTaskFinished(int code, String exception, Void data) {
                    onSent(code, exception, data);
                }

                public void onSent(int code, String exception, Void data) {
                    if (Result.isFail(code)) {
                        UiUtils.showToast((Context) ExchangeArbitrationDetailActivity.this, exception);
                    } else {
                        mMessage.setText("");
                        // Reloads from the first page so the sent message appears, which also
                        // throws away any older pages already loaded.
                        loadMessages();
                    }
                }
            }, this);
        }
    }

}
