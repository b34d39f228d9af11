/*
 * Lets the user find a group member by keyword through paged server searches, then returns or
 * broadcasts the chosen user. onCreate reads the gid, chatroom and need_event extras, builds the
 * list, footer and listeners, then runs an empty search. Each keyword change calls search, which
 * restarts at page 1 through loadPage. Scrolling near the end of the list calls loadPage for the
 * next page. The fields users, currentPage, totalPages, hasMore, loading and loadFailed hold the
 * paging state shared by the task callback and the scroll listener. Tapping a row either hands a
 * RefreshEvent to the event bus or sets an OK result, then finishes.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.TribeSearchPeopleAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchUserInfoListTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Net;

import java.util.ArrayList;
import java.util.List;

public class TribeAtSomeoneActivity extends BaseActivity2 {

	/**
	 * Key of the result extras, together with SELECTED_USER_NAME, that returnSelectedUser fills
	 * when a row is tapped while needEvent is false.
	 */
	public static final String SELECTED_USER_ID = "selected_user_id";

	public static final String SELECTED_USER_NAME = "selected_user_name";

	@Bind(R.id.search_someone)
	SearchView mSearchView;
	@Bind(R.id.people_list)
	ListView mListView;
	@Bind(R.id.people_list_empty)
	TribeEmptyView mEmptyView;

	private TextView footerText;

	private TribeUserSimpleDao selectedUser;
	private TribeSearchPeopleAdapter adapter;

	private String groupId;

	/**
	 * Read from the need_event extra; when true, a tap builds a RefreshEvent with the nickname
	 * instead of setting an activity result.
	 */
	public boolean needEvent = false;

	private List<TribeUserSimpleDao> users = new ArrayList<TribeUserSimpleDao>();
	private TribeSearchUserInfoListTask searchTask = new TribeSearchUserInfoListTask();

	/**
	 * onScroll returns at once while the first visible row equals this value, so the paging check
	 * runs only when that row changes.
	 */
	private int lastFirstVisible = 0; // To Minimize scroll event

	/**
	 * Set after a failed or empty page; while it is set, onScroll does nothing until the network
	 * is connected again.
	 */
	private boolean loadFailed = false;

	/**
	 * True from the moment a request is queued until its callback runs; onScroll starts no new
	 * page while it is set.
	 */
	private boolean loading = false;

	/**
	 * Recomputed from each non-empty page as cur_page < total_pages, and gates onScroll's
	 * load-more.
	 */
	private boolean hasMore = false;

	private int pageSize = 20;

	private int currentPage = 1;

	/**
	 * -1 means no page count has arrived yet; loadPage's stop check needs totalPages > 0, so it
	 * never refuses a load-more while the value is -1.
	 */
	private int totalPages = -1;

	private String keyword = "";
	private boolean chatroom = false;

	/**
	 * Like startForResult, but the chatroom flag selects the chatroom-member title in setupViews.
	 */
	public static void startWithChatroomForResult(Activity context, String groupId,boolean chatroom, int requestCode) {
		Intent intent = new Intent(context, TribeAtSomeoneActivity.class);
		intent.putExtra("gid", groupId);
		intent.putExtra("chatroom", chatroom);
		context.startActivityForResult(intent, requestCode);
	}

	public static void startForResult(Activity context, String groupId, int requestCode) {
		Intent intent = new Intent(context, TribeAtSomeoneActivity.class);
		intent.putExtra("gid", groupId);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts without expecting a result; need_event decides whether a tap posts an event instead.
	 */
	public static void start(Context context, String gid, boolean needEvent) {
		Intent intent = new Intent(context, TribeAtSomeoneActivity.class);
		intent.putExtra("gid", gid);
		intent.putExtra("need_event", needEvent);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// CANCELED is the default, so leaving without tapping a row, or tapping with needEvent
		// set, never reports RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
		groupId = getIntent().getStringExtra("gid");
		chatroom = getIntent().getBooleanExtra("chatroom",false);
		setupViews();
		needEvent = getIntent().getBooleanExtra("need_event", false);
		// The keyword is empty, so the first page is requested with no delay and a null keyword.
		search("");
	}

	private void setupViews() {
		// A group id of "0" gets the general user-search title; any other id gets a member title,
		// chosen by chatroom.
		if(!TextUtils.isEmpty(groupId) && groupId.equals("0")){
			UiUtils.setToolbarTitle(this, R.string.search_user, true);
		}else{
			if(chatroom){
				UiUtils.setToolbarTitle(this, R.string.at_chatroom_member, true);
			}else{
				UiUtils.setToolbarTitle(this, R.string.at_member,true);
			}
		}
		UiUtils.setToolbarSubtitle(this, "");
		if (mSearchView != null) {
			TextView searchText = (TextView) mSearchView.findViewById(R.id.search_src_text);
			searchText.setTextSize(15);
			ImageView imageView = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
			imageView.setImageResource(R.drawable.ic_tribe_search);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = UiUtils.dpToPx(22);
			layoutParams.height = UiUtils.dpToPx(22);
			imageView.setLayoutParams(layoutParams);

			ImageView closeBtn = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
			closeBtn.setImageResource(R.drawable.ic_tribe_cancel);
			ViewGroup.LayoutParams layoutParams2 = closeBtn.getLayoutParams();
			layoutParams2.width = UiUtils.dpToPx(32);
			layoutParams2.height = UiUtils.dpToPx(32);
			closeBtn.setLayoutParams(layoutParams2);

		}
		adapter = new TribeSearchPeopleAdapter(this, users);
		mListView.setAdapter(adapter);
		View footer = LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
		footerText = (TextView) footer.findViewById(R.id.text_footer);
		footerText.setText(getString(R.string.news_loading));
		// Passing false makes the footer non-selectable, so item clicks come only from user rows.
		mListView.addFooterView(footer, null, false);

		footerText.setVisibility(View.GONE);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					if (UiUtils.isActivityAlive(TribeAtSomeoneActivity.this)) {
						com.bumptech.glide.l.a(TribeAtSomeoneActivity.this).e();
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					if (UiUtils.isActivityAlive(TribeAtSomeoneActivity.this)) {
						com.bumptech.glide.l.a(TribeAtSomeoneActivity.this).e();
					}
					break;
				case SCROLL_STATE_FLING:
					if (UiUtils.isActivityAlive(TribeAtSomeoneActivity.this)) {
						com.bumptech.glide.l.a(TribeAtSomeoneActivity.this).c();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem == lastFirstVisible) {
					return;
				}
				lastFirstVisible = firstVisibleItem;
				// if user scroll, reset the loadFailed flag
				if (loadFailed) {
					if (!Net.isConnected(BtckanApplication.getAppContext())) {
						return;
					} else {
						loadFailed = false;
					}
				}

				// With pageSize 20 the threshold is 10 rows from the end: with totalItemCount 40,
				// the next page loads once firstVisibleItem + visibleItemCount reaches 30.
				if (hasMore && !loading && ((firstVisibleItem + visibleItemCount) >= (totalItemCount - (pageSize / 2)))
						&& totalItemCount > 2) {
					loadPage(true);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes users directly; this works because the footer is added after
				// the user rows and cannot be clicked.
				selectedUser = users.get(position);
				if (needEvent) {
					org.greenrobot.eventbus.c_2.a().d(new RefreshEvent("comment", selectedUser.getNickName()));
				} else {
					returnSelectedUser();
				}
				finish();
			}
		});

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				mSearchView.clearFocus();
				// Returning false leaves the submit to SearchView's default handling; searching
				// already happened on each text change.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				search(newText);
				return true;
			}
		});
	}

	/**
	 * Resets paging so the next loadPage starts from page 1, with totalPages unknown again.
	 */
	public void search(String key) {
		adapter.notifyDataSetChanged();
		keyword = key;
		currentPage = 1;
		totalPages = -1;
		loadPage(false);
	}

	/**
	 * loadMore true asks for currentPage + 1 and shows the footer; false restarts at page 1 and
	 * keeps the results for the callback to replace.
	 */
	private void loadPage(final boolean loadMore) {
		showEmptyState(false, 0);
		// Stops paging past the end: with currentPage 3 and totalPages 3, a load-more returns
		// before any request is sent.
		if (loadMore && currentPage >= totalPages && totalPages > 0) {
			return;
		}
		int delay = 0;
		if (loadMore) {
			// The page is advanced before the request; the callback moves it back if that page
			// fails or comes back empty.
			currentPage++;
			footerText.setVisibility(View.VISIBLE);
		} else {
			currentPage = 1;
			// wait before searching while a keyword is being typed
			if (!UiUtils.isEmpty(keyword)) {
				delay = 1000;
			}
		}
		// An empty keyword is sent as null. The callback runs handleResult, which clears users on
		// a fresh search and appends on a load-more.
		searchTask.delayedExecute("all", TextUtils.isEmpty(keyword) ? null : keyword, AppSession.getInstance().getToken(), groupId,
				currentPage, pageSize, new OnTaskFinishedListener() {
					@Override
					public void onTaskFinished(int code, String msg, Object data) {
						handleResult(code, msg, (TribeSearchUserInfoListTask.UserInfoListDao) data);
					}

					public void handleResult(int code, String msg, TribeSearchUserInfoListTask.UserInfoListDao dao) {
						loading = false;
						footerText.setVisibility(View.GONE);
						hideLoading();
						// A fresh search replaces the list instead of appending, so results from
						// an earlier keyword disappear.
						if (!loadMore) {
							users.clear();
							adapter.notifyDataSetChanged();
						}
						if (loadMore && (Result.isFail(code) || dao == null || dao.items == null || dao.items.isEmpty())) {
							// Undoes the advance in loadPage: if page 2 fails, currentPage drops
							// back to 1 so the next scroll asks for page 2 again.
							currentPage--;
						}
						if (Result.isFail(code)) {
							UiUtils.showToast(TribeAtSomeoneActivity.this, msg);
							loadFailed = true;
							// The empty view shows only when no rows remain, so a failed load-more
							// keeps the rows already shown.
							showEmptyState(adapter.isEmpty(), 3);
							mEmptyView.setState(code, msg);
						} else {
							if (dao == null || dao.items == null || dao.items.isEmpty()) {
								loadFailed = true;
								showEmptyState(adapter.isEmpty(), 8);
							} else {
								// The server's page numbers overwrite the local counters and drive
								// hasMore and the stop check in loadPage.
								currentPage = dao.cur_page;
								totalPages = dao.total_pages;
								if (currentPage < totalPages) {
									hasMore = true;
								} else {
									hasMore = false;
								}

								users.addAll(dao.items);
								adapter.notifyDataSetChanged();
							}

						}
					}

				}, null, delay);
		// Set after queuing; the callback clears it, along with the footer and loading indicator.
		loading = true;
	}

	private void returnSelectedUser() {
		Intent intent = new Intent();
		intent.putExtra(SELECTED_USER_ID, selectedUser.getUserId());
		intent.putExtra(SELECTED_USER_NAME, selectedUser.getNickName());
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Returns without effect if either view is null; otherwise it shows exactly one of the empty
	 * view and the list.
	 */
	private void showEmptyState(boolean show, int stat) {
		if (mEmptyView == null || mListView == null) {
			return;
		}
		if (show) {
			mEmptyView.setState(stat, (CharSequence) null);
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onEvent(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tribe_at_someone;
	}

	@Override
	public int getToolbarLayoutId() {
		return R.layout.toolbar_settings;
	}

	@Override
	public void reload() {
		// Requests page 1 again with the current keyword, replacing the shown rows.
		loadPage(false);
	}

	@Override
	protected int[] getBoundViewIds() {
		return new int[] { R.id.people_list, R.id.people_list_empty };
	}
}
