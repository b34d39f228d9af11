/*
 * Shows a two-person chat screen: it loads message pages from the server into a list, polls for
 * newer messages, and sends typed or order-link messages. onCreate reads the chat participants and
 * an optional order from the Intent, then initWidget wires the input panel and list and triggers
 * the first LoadData. Every new outgoing message, including the order card's send button, goes
 * through EventBus to MessageEventBus, which echoes it locally and posts it. messageInfos and
 * chatAdapter are always mutated together in the same order, so list positions index both;
 * lastMessageId and firstMessageId are the cursors for polling and pull-to-refresh.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ContainsEmojiEditText;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatRequestTask;
import com.ralrinia.app.protocol.btckan.GetChatMessagesTask;
import com.ralrinia.app.protocol.btckan.GetChatOrderInfoTask;
import com.ralrinia.app.protocol.btckan.PostChatMessageTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chat.adapter.ChatAdapter;
import com.ralrinia.app.protocol.chat.enity.Info;
import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.util.Constants;
import com.ralrinia.app.protocol.chat.enity.Messages;
import com.ralrinia.app.protocol.chat.util.GlobalOnItemClickManagerUtils;
import com.ralrinia.app.protocol.chat.widget.EmotionInputDetector;
import com.ralrinia.app.customview.NoScrollViewPager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChatActivity extends BaseActivity{
	private final static String NEED_SEND_ORDER_ID = "NEED_SEND_ORDER_ID";
	private final static String NEED_SEND_ORDER_TYPE = "NEED_SEND_ORDER_TYPE";
	private final static String CHAT_USER_DAO = "CHAT_USER_DAO";
	private final static String CHAT_COIN = "CHAT_COIN";

	private EmotionInputDetector mDetector;
	private Toolbar toolbar;
	private TextView mToolbarTitle;
	private EasyRecyclerView mChatList;
	private ChatAdapter chatAdapter;
	private LinearLayoutManager layoutManager;
 	private ChatRequestTask.ChatResponseDao mChatObject;
	/**
	 * Timestamp of the last message whose time label was shown while loading; a message gets its
	 * own label only when it is more than 60 away from this value.
	 */
	private Long lastMessageTime = 0L;
	/**
	 * Timestamp, in seconds, of the last locally sent message that showed a time label; 0 means
	 * nothing has been sent on this screen yet.
	 */
	private Long sendTime = 0L;
	/**
	 * Stays true until the chat tip has been attached to the last loaded message, so the tip is
	 * attached at most once.
	 */
	private boolean isNeedTip = true;

	private String mOtherName;
	private String mCoin;
	private String mMeId;
	private String mOtherId;
	private String mSendOrderId;
	private String mSendOrderType;
	private String mMeAvatar;
	private String mOtherAvatar;
	private LinearLayout mOrderLayout;
	private TextView mSendBtn;
	private TextView mTitle;
	private TextView mContent;
	private ImageView mOrderImage;
	private String orderTitle;
	private String orderImageUrl;
	private String orderContent;
	/**
	 * Mirror of the adapter's items in the same order; onOrderItemClick indexes it by adapter
	 * position and deduplicationBaseOnLocal scans it.
	 */
	private List<MessageInfo> messageInfos = new ArrayList<>();
	/**
	 * Id of the oldest loaded message, passed as startId when pull-to-refresh asks for older
	 * history.
	 */
	private String firstMessageId;
	/**
	 * Id of the newest loaded message, passed as endId when polling for newer messages.
	 */
	private String lastMessageId;
	/**
	 * Scratch list for one normal page load, so the page is appended to both lists in one addAll;
	 * it is cleared at the start of each successful load.
	 */
	List<MessageInfo> dataMessageInfos = new ArrayList<>();
	private ContainsEmojiEditText mEditText;
	private TextView voiceText;
	private RelativeLayout emotionLayout;
	private IconTextView mEmotionSend;
	private ImageView emotionVoice;
	private ImageView emotionButton;
	private ImageView emotionAdd;
	private NoScrollViewPager  viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_chat);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mChatList = (EasyRecyclerView)findViewById(R.id.chat_list);
		emotionVoice = (ImageView)findViewById(R.id.emotion_voice);
		mEditText = (ContainsEmojiEditText)findViewById(R.id.edit_text);
		voiceText = (TextView)findViewById(R.id.voice_text);
		emotionButton = (ImageView)findViewById(R.id.emotion_button);
		emotionAdd = (ImageView)findViewById(R.id.emotion_add);
		mEmotionSend = (IconTextView)findViewById(R.id.emotion_send);
		viewpager = (NoScrollViewPager)findViewById(R.id.viewpager);
		emotionLayout = (RelativeLayout)findViewById(R.id.emotion_layout);
		mOrderImage = (ImageView)findViewById(R.id.order_image);
		mTitle = (TextView)findViewById(R.id.order_title);
		mContent = (TextView)findViewById(R.id.order_content);
		mOrderLayout = (LinearLayout)findViewById(R.id.order_layout);
		mSendBtn = (TextView)findViewById(R.id.order_send);
		// The guard avoids a second registration, which EventBus rejects for a subscriber that is
		// already registered.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		Misc.initToolbar(this, R.string.title_activity_chat, true);
		Misc.setToolbarTitle(this, "");
		mToolbarTitle = (TextView) toolbar.findViewById(R.id.title);
		mSendOrderId = this.getIntent().getStringExtra(NEED_SEND_ORDER_ID);
		mSendOrderType = this.getIntent().getStringExtra(NEED_SEND_ORDER_TYPE);
		mChatObject = (ChatRequestTask.ChatResponseDao) this.getIntent().getSerializableExtra(CHAT_USER_DAO);
		mCoin = this.getIntent().getStringExtra(CHAT_COIN);
		// Without the chat object the ids and avatars stay null, so constructMessageTypeAndContent
		// treats every loaded message as coming from the other user.
		if(mChatObject != null) {
			mMeId = String.valueOf(mChatObject.getUsers().getMe().getId());
			mOtherId = String.valueOf(mChatObject.getUsers().getOthers().get(0).getId());
			mMeAvatar = mChatObject.getUsers().getMe().getAvatar();
			mOtherAvatar = mChatObject.getUsers().getOthers().get(0).getAvatar();
			mToolbarTitle.setText(mChatObject.getTitle());
		} else {
			mToolbarTitle.setText(getString(R.string.title_activity_chat));
		}
		// The order card appears only when order id, order type and coin are all non-empty;
		// otherwise it stays hidden and no order info is fetched.
		if(!Misc.isEmptyOrNull(mSendOrderId) && !Misc.isEmptyOrNull(mSendOrderType) && !Misc.isEmptyOrNull(mCoin)) {
			mOrderLayout.setVisibility(View.VISIBLE);
			initOrderLayout(mCoin, mSendOrderId, mSendOrderType);
		} else {
			mOrderLayout.setVisibility(View.GONE);
		}
 		initWidget();
	}

	private void initOrderLayout(final String coin, final String orderId, final String orderType) {
		// Fetches the order's title, content and image for the card, in the device locale.
		GetChatOrderInfoTask.execute(coin, orderType, orderId, Locale.getDefault().toString(), new OnTaskFinishedListener<GetChatOrderInfoTask.GetChatDao>() {
			@Override
			public void onTaskFinished(int status, String msg, GetChatOrderInfoTask.GetChatDao result) {
				// A failure shows a toast but does not return, so a non-null result is still
				// displayed.
				if(Result.isFail(status)) {
					Misc.showToast(NewChatActivity.this, msg);
				}
				if(result != null) {
					orderTitle = result.getTitle();
					orderContent = result.getContent();
					orderImageUrl = result.getImage();
					// Glide is only started for a context it can use and a non-empty image URL, so
					// a missing image leaves the view unchanged.
					if(Misc.isValidContextForGlide(NewChatActivity.this) && !Misc.isEmptyOrNull(orderImageUrl)) {
						Glide.with(NewChatActivity.this).load(orderImageUrl).into(mOrderImage);
					}
 					mTitle.setText(orderTitle);
					mContent.setText(orderContent);
				}

			}
		}, null);
		// The click builds an own-side link message (type 7) from whatever order info has arrived
		// so far and posts it on EventBus; this activity's MessageEventBus receives it, shows it
		// and sends it, and the card is hidden so it is sent once.
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MessageInfo info = new MessageInfo();
				info.setTitle(orderTitle);
				info.setImageUrl(orderImageUrl);
				info.setContent(orderContent);
				info.setType(7);
				info.setLink(true);
				info.setCoin(coin);
				info.setTypeToGo(orderType);
				info.setIdToGo(orderId);
				EventBus.getDefault().post(info);
				mOrderLayout.setVisibility(View.GONE);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void initWidget() {
		// The detector handles switching between keyboard, emoji panel, voice input and send
		// button for the shared edit text and list.
		mDetector = EmotionInputDetector.with(this)
				.setEmotionView(emotionLayout)
				.setViewPager(viewpager)
				.bindToContent(mChatList)
				.bindToEditText(mEditText)
				.bindToEmotionButton(emotionButton)
				.bindToAddButton(emotionAdd)
				.bindToSendButton(mEmotionSend)
				.bindToVoiceButton(emotionVoice)
				.bindToVoiceText(voiceText)
				.build();
		GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(this);
		globalOnItemClickManager.attachToEditText(mEditText);
		chatAdapter = new ChatAdapter(this);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Stacking from the end keeps a short conversation pinned to the bottom, next to the
		// input.
		layoutManager.setStackFromEnd(true);
		mChatList.setLayoutManager(layoutManager);
		mChatList.setAdapter(chatAdapter);
		mChatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				switch(newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						// Stopping the adapter's pending callbacks before a full rebind when
						// scrolling settles; on drag they are also cancelled, and the emoji panel
						// and keyboard are closed to give the list room.
						chatAdapter.handler.removeCallbacksAndMessages(null);
						chatAdapter.notifyDataSetChanged();
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						chatAdapter.handler.removeCallbacksAndMessages(null);
						mDetector.hideEmotionLayout(false);
						mDetector.hideSoftInput();
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		chatAdapter.addItemClickListener(itemClickListener);
		// Any touch on the list closes the keyboard; returning false lets the list still handle
		// the touch and scroll.
		mChatList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDetector.hideSoftInput();
				return false;
			}
		});
		mChatList.setRefreshListener(refreshListener);
		// Initial load: "0" for both ids asks for the latest page, and isUpdate false makes it
		// fill the list via dataMessageInfos.
		LoadData("0", "0", maxCount, false, false, false);
 	}

	/**
	 * Page size for every message request.
	 */
	private int maxCount = 10;
	/**
	 * Three modes share one callback: isRefresh prepends older history, isUpdate appends newer
	 * messages one by one, and neither appends a whole page; isScroll jumps to the bottom
	 * afterwards.
	 */
	private void LoadData(String startId, String endId, int limit, final boolean isRefresh, final boolean isUpdate, final boolean isScroll) {
 		GetChatMessagesTask.execute(startId, endId, limit, new OnTaskFinishedListener<GetChatMessagesTask.ChatDao>() {
			@Override
			public void onTaskFinished(int status, String msg, GetChatMessagesTask.ChatDao result) {
				if(Result.isFail(status)) {
					Misc.showToast(NewChatActivity.this, msg);
					return;
				}
				if(result != null && result.getMessages() != null) {
					List<Messages> messages = result.getMessages();
 					// Clearing here prevents entries from a previous page from being appended a
 					// second time.
 					dataMessageInfos.clear();
					if(messages.size() > 0) {
						if(isRefresh) {
							// Refresh walks forward and inserts each item at position 0 of both
							// lists, so the item at the last index ends up on top and its id
							// becomes the next refresh cursor.
							for(int i = 0; i < messages.size(); i ++ ) {
								Messages chatMessages = messages.get(i);
								if(i == messages.size() - 1) {
									firstMessageId = chatMessages.getMsgId();
								}
								if(!Misc.isEmptyOrNull(String.valueOf(chatMessages.getUserId()))) {
									MessageInfo messageInfo = constructMessageTypeAndContent(chatMessages);
									messageInfo.setMsgId(chatMessages.getMsgId());
									if(i == messages.size() - 1) {
										messageInfo.setTime(chatMessages.getMessageTime());
										lastMessageTime = chatMessages.getMessageTime();
									} else {
										// Walking back in time, a label is shown only when this
										// message is more than 60 older than the last labelled
										// one; e.g. with lastMessageTime 500, a message at 430
										// gets a label (70 > 60) and becomes the new reference,
										// while one at 470 gets 0 and shows none.
										if(lastMessageTime - chatMessages.getMessageTime() > 60) {
											messageInfo.setTime(chatMessages.getMessageTime());
 											lastMessageTime = chatMessages.getMessageTime();
										} else {
											messageInfo.setTime(0L);
										}
									}
									messageInfos.add(0, messageInfo);
									chatAdapter.insert(messageInfo, 0);
								}
							}
						} else {
							// Normal and update loads walk from the last index down to 0, so index
							// 0 is added last, lands at the bottom, and its id becomes
							// lastMessageId for polling.
							for(int i = messages.size() -1; i >= 0; i --) {
								Messages chatMessages = messages.get(i);
								if(i == 0) {
									lastMessageId = chatMessages.getMsgId();
								}
								// Messages already in the list, such as ones sent here whose
								// server id was stored on success, are dropped; removing at i
								// while counting down leaves the lower indices still to be visited
								// unchanged.
								if(deduplicationBaseOnLocal(messageInfos, chatMessages.getMsgId())) {
									messages.remove(i);
								} else {
									if(!isUpdate) {
										// Because of the removals, this compares with the current
										// size, i.e. the highest index still in the list; for a
										// normal load that is the first message added, which
										// always gets a time label.
										if(i == messages.size() -1) {
											firstMessageId = chatMessages.getMsgId();
										}
									}
									if(!Misc.isEmptyOrNull(String.valueOf(chatMessages.getUserId()))) {
										MessageInfo messageInfo = constructMessageTypeAndContent(chatMessages);
										messageInfo.setMsgId(chatMessages.getMsgId());
										if(isUpdate || i != messages.size() - 1) {
											// Walking forward in time: e.g. lastMessageTime 100,
											// messages at 130 and 200 give 0 for 130 (gap 30) and
											// a label for 200 (gap 100), which becomes the
											// reference.
											if(chatMessages.getMessageTime() - lastMessageTime > 60) {
												messageInfo.setTime(chatMessages.getMessageTime());
  												lastMessageTime = chatMessages.getMessageTime();
											} else {
												messageInfo.setTime(0L);
 											}
 										} else {
											messageInfo.setTime(chatMessages.getMessageTime());
  											lastMessageTime = chatMessages.getMessageTime();
 										}
										if(!isUpdate) {
											dataMessageInfos.add(messageInfo);
										} else {
											messageInfos.add(messageInfo);
											chatAdapter.add(messageInfo);
  										}
									}
								}
							}
							// A normal load appends the collected page to both lists at once,
							// keeping them in the same order.
							if(!isUpdate) {
								messageInfos.addAll(dataMessageInfos);
								chatAdapter.addAll(dataMessageInfos);
 							}
						}
						if(isScroll) {
							mChatList.scrollToPosition(chatAdapter.getCount() - 1);
						}
  						if(isNeedTip) {
							// With no chat object the callback returns here, which also skips
							// rescheduling the poll below.
							if(mChatObject == null) return;
							if(messageInfos != null && !messageInfos.isEmpty()) {
								messageInfos.get(messageInfos.size() - 1).setTip(mChatObject.getTip());
								isNeedTip = false;
							}
 						}
						// Removing before posting keeps at most one pending poll, restarted 15
						// seconds after each non-empty result.
						if(runnable != null && handler != null) {
							handler.removeCallbacks(runnable);
							handler.postDelayed(runnable, 15 * 1000);
 						}
 					}
				}
			}
		}, null);
 	}

	/**
	 * Fetches messages newer than lastMessageId, appends them and scrolls to the bottom.
	 */
	public void notifyChat() {
		LoadData("0", lastMessageId, maxCount, false, true, true);
	}

	private Handler handler = new Handler();
	/**
	 * Polling step: fetches messages newer than lastMessageId without scrolling, then schedules
	 * itself again after 15 seconds.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
 			LoadData("0", lastMessageId, maxCount, false, true, false);
 			handler.postDelayed(this, 15 * 1000);
 		}
	};

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Asks for the page before firstMessageId; the spinner is stopped right away rather
			// than when the response arrives.
			LoadData(firstMessageId, "0", maxCount, true, false, false);
			mChatList.setRefreshing(false);
 		}
	};

	private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
		@Override
		public void onHeaderClick(int position) {
		}

		@Override
		public void onImageClick(View view, int position) {

		}

		@Override
		public void onVoiceClick(ImageView imageView, int position) {

		}

		@Override
		public void onOrderItemClick(int position) {
			// Position is taken from the adapter but read from messageInfos, which works because
			// both lists are changed together.
			MessageInfo messageInfo = messageInfos.get(position);
			if(messageInfo != null && !Misc.isEmptyOrNull(messageInfo.getTypeToGo()) && !Misc.isEmptyOrNull(messageInfo.getIdToGo()) && !Misc.isEmptyOrNull(messageInfo.getCoin())) {
				GetChatOrderInfoTask.ParamDao paramDao = new GetChatOrderInfoTask.ParamDao();
				paramDao.id = messageInfo.getIdToGo();
				paramDao.coin = messageInfo.getCoin();
				String data = new Gson().toJson(paramDao);
				// The order's id and coin are serialized as JSON and handed with the link's target
				// type to the shared navigation helper.
				Misc.doMainActionByType(NewChatActivity.this, messageInfo.getTypeToGo(), "", data, null, null);
			}
		}
	};

	int animationRes = 0;
	int res = 0;
	AnimationDrawable animationDrawable = null;
	private ImageView animView;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MessageEventBus(final MessageInfo messageInfo) {
		messageInfo.setAvatar(mMeAvatar);
		messageInfo.setMsgId("-1");
		messageInfo.setSendState(Constants.CHAT_ITEM_SENDING);
		// The first send always shows a time; later sends show one only when more than 60 seconds
		// have passed since the last labelled send, e.g. sends at 1000, 1030 and 1070 show times
		// at 1000 and 1070 only.
		if(sendTime == 0) {
			sendTime = System.currentTimeMillis()/1000;
			messageInfo.setTime(sendTime);
 		} else {
			if(System.currentTimeMillis()/1000 - sendTime > 60) {
				sendTime = System.currentTimeMillis()/1000;
				messageInfo.setTime(sendTime);
 			} else {
				messageInfo.setTime(0L);
			}
		}
		messageInfos.add(messageInfo);
		chatAdapter.add(messageInfo);
		mChatList.scrollToPosition(chatAdapter.getCount() - 1);
		// Link messages are posted as content type 5 with a JSON target and a title/content/image
		// Info, matching the type-5 branch of constructMessageTypeAndContent.
		if(messageInfo.isLink()) {
			GetChatOrderInfoTask.ParamDao paramDao = new GetChatOrderInfoTask.ParamDao();
			paramDao.id = messageInfo.getIdToGo();
			paramDao.coin = messageInfo.getCoin();
			String data = new Gson().toJson(paramDao);
			PostChatMessageTask.execute(new PostChatMessageTask.DataDao(messageInfo.getTypeToGo(), data, new Info(messageInfo.getTitle(), messageInfo.getContent(), messageInfo.getImageUrl())), 5, new OnTaskFinishedListener<PostChatMessageTask.PostResponseDao>() {
				@Override
				public void onTaskFinished(int status, String msg, PostChatMessageTask.PostResponseDao result) {
					if(Result.isFail(status)) {
						Misc.showToast(NewChatActivity.this, msg);
					 	messageInfo.setSendState(Constants.CHAT_ITEM_SEND_ERROR);
                        return;
					}
					if(Result.isSuccess(status)) {
						messageInfo.setSendState(Constants.CHAT_ITEM_SEND_SUCCESS);
						// Storing the server id lets deduplicationBaseOnLocal drop this message
						// when polling returns it.
						messageInfo.setMsgId(result.getId());
						chatAdapter.notifyDataSetChanged();
					}
				}
			}, null);
		} else {
			//发送消息
			PostChatMessageTask.execute(messageInfo, 0, 0, new OnTaskFinishedListener<PostChatMessageTask.PostResponseDao>() {
				@Override
				public void onTaskFinished(int status, String msg, PostChatMessageTask.PostResponseDao result) {
					if(Result.isFail(status)) {
						Misc.showToast(NewChatActivity.this, msg);
						messageInfo.setSendState(Constants.CHAT_ITEM_SEND_ERROR);
						return;
					}
					if(Result.isSuccess(status)) {
						messageInfo.setSendState(Constants.CHAT_ITEM_SEND_SUCCESS);
						messageInfo.setMsgId(result.getId());
						chatAdapter.notifyDataSetChanged();
					}
				}
			}, null);
 		}
		// Sending restarts the 15-second poll timer so the next poll comes a full interval after
		// the send.
		if(runnable != null && handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 15 * 1000);
 		}
	}

	@Override
	public void onBackPressed() {
		// The detector consumes Back first, presumably to close an open panel; only otherwise does
		// the activity close.
		if (!mDetector.interceptBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().removeStickyEvent(this);
		EventBus.getDefault().unregister(this);
		// Setting handler to null makes later load callbacks skip rescheduling the poll after the
		// screen is gone.
		if(handler == null) {
			return;
		}
		handler.removeCallbacks(runnable);
		handler = null;
 	}

	/**
	 * Maps a server message to a list item: content types 0 to 4 become type 2 (own) or 1 (other)
	 * with the raw text, type 5 becomes type 7 (own) or 6 (other) with link fields; any other type
	 * yields an item with only default fields.
	 */
	private MessageInfo constructMessageTypeAndContent(Messages messages) {
		MessageInfo messageInfo = new MessageInfo();
		switch (messages.getContent().type) {
			// plain content types
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				if(String.valueOf(messages.getUserId()).equals(mMeId)) {
					messageInfo.setType(2);
					messageInfo.setAvatar(mMeAvatar);
				} else {
					messageInfo.setType(1);
					messageInfo.setAvatar(mOtherAvatar);
				}
				if(!Misc.isEmptyOrNull(messages.getContent().data)) {
					messageInfo.setContent(messages.getContent().data);
				}
				break;
			// link message
			case 5:
				if(String.valueOf(messages.getUserId()).equals(mMeId)) {
					messageInfo.setAvatar(mMeAvatar);
					messageInfo.setType(7);
				} else {
					messageInfo.setAvatar(mOtherAvatar);
					messageInfo.setType(6);
				}
				messageInfo.setLink(true);
				String data = messages.getContent().data;
				if(!Misc.isEmptyOrNull(data)) {
					// If the parsed Info has no title, the raw data string is shown as the title
					// instead.
					Info info = new Info(data);
					if(!Misc.isEmptyOrNull(info.title)) {
						messageInfo.setTitle(info.title);
						messageInfo.setContent(info.content);
						messageInfo.setImageUrl(info.image);
					} else {
						if(!Misc.isEmptyOrNull(data)) {
							messageInfo.setTitle(data);
 						}
					}
					messageInfo.setCoin(info.coin);
					messageInfo.setTypeToGo(info.type);
					messageInfo.setIdToGo(info.id);
 				}
 				break;
 		}
		return messageInfo;
 	}

	/**
	 * Scans from the end, where recent ids are, and returns true on the first item with the same
	 * message id.
	 */
	private boolean deduplicationBaseOnLocal(List<MessageInfo> messageInfos, String msgId) {
		for(int i = messageInfos.size() - 1; i >= 0; i --) {
			MessageInfo messageInfo = messageInfos.get(i);
			if(messageInfo.getMsgId().equals(msgId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Packs the extras under the keys that onCreate reads; null order fields leave the order card
	 * hidden.
	 */
	public static void startActivity(Context context, String orderId, String orderType, ChatRequestTask.ChatResponseDao chatObject, String coin) {
		Intent intent = new Intent(context, NewChatActivity.class);
		intent.putExtra(NEED_SEND_ORDER_ID, orderId);
		intent.putExtra(NEED_SEND_ORDER_TYPE, orderType);
		intent.putExtra(CHAT_USER_DAO, chatObject);
		intent.putExtra(CHAT_COIN, coin);
 		context.startActivity(intent);
	}
}
