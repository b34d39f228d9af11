/*
 * Lists contacts for sending a coin, using one of two server lists chosen by the IS_RECENT
 * argument: recent contacts or tribe contacts. Every onResume refetches, replaces mContactList and
 * passes that same list to the adapter. The item and avatar handlers index into it, opening the
 * withdraw flow for COIN_KEY or the person page. checkEmpty switches between the list and the
 * empty-state container after each response.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AssetsContactRecentAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.assets.WithdrawActivity;
import com.ralrinia.app.main.my.PersonActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsContactsListTask;
import com.ralrinia.app.protocol.btckan.TribeContactsListTask;
import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class AssetsContactsFragment extends BaseFragment {
	public static final String IS_RECENT = "IS_RECENT";
	public static final String COIN_KEY = "COIN_KEY";
	private boolean mIsRecent;
	private String mCoinKey;

	private RecyclerView mRv;
	private TribeEmptyView mEmptyView;
	private AssetsContactRecentAdapter mAdapter;
	private List<ContactsUserBean> mContactList = new ArrayList<>();
	private LinearLayoutManager mLayoutManager;
	private ViewGroup mNsvScrollView;

	/**
	 * Both values are read back from the arguments in onCreateView.
	 */
	public static AssetsContactsFragment newInstance(boolean isRecent,String coinKey) {
		AssetsContactsFragment fragment = new AssetsContactsFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(IS_RECENT,isRecent);
		bundle.putString(COIN_KEY,coinKey);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root uses no layout params from the
		// container.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_assets_contact_contacts, null);
		mRv = (RecyclerView) view.findViewById(R.id.rv);
		mEmptyView = (TribeEmptyView) view.findViewById(R.id.empty);
		mNsvScrollView = (ViewGroup) view.findViewById(R.id.nsv_scrollview);
		// Without arguments mIsRecent stays false, so the tribe contact list is loaded and
		// mCoinKey is null.
		if (getArguments() != null) {
			mIsRecent = getArguments().getBoolean(IS_RECENT);
			mCoinKey = getArguments().getString(COIN_KEY);
		}
		initView();
		return view ;
	}

	private void initView() {
		mRv.setLayoutManager(mLayoutManager = new LinearLayoutManager(getContext()));
		mAdapter = new AssetsContactRecentAdapter(getContext());
		DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default));
		decoration.setMarginLeft(Misc.dpToPx(67.0F));
		mRv.addItemDecoration(decoration);
		mRv.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new AssetsContactRecentAdapter.OnItemClickListener(){

			@Override
			public void onItemClick(int position) {
				// The adapter position indexes mContactList directly. This only lines up because
				// each successful load gives the adapter that same list instance.
				ContactsUserBean dao = mContactList.get(position);
				if (dao != null){
					WithdrawActivity.startActivityWithdrawToUser(getActivity(),mCoinKey, new UserDao(dao.getUserId(),dao.getNickName(),dao.getAvatar()));
				}
			}

			@Override
			public void onItemAvatarClick(int position) {
				ContactsUserBean dao = mContactList.get(position);
				if (dao != null){
					PersonActivity.startActivity(getActivity(),mCoinKey,dao.getUserId());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume means returning from the withdraw or person screens reloads
		// the list.
		getData();
	}

	private void getData() {
		if (mIsRecent) {
			GetAssetsContactsListTask.execute(GetAssetsContactsListTask.RECENT, new OnTaskFinishedListener<GetAssetsContactsListTask.AssetsContactsListDao>() {
				@Override
				public void onTaskFinished(int statusCode, String statusMessage, GetAssetsContactsListTask.AssetsContactsListDao dao) {
					// The callback can arrive after the fragment is detached, when getActivity and
					// the views can no longer be used.
					if (!isAdded()) return;
					// On failure the message is toasted and the local list is cleared, so
					// checkEmpty shows the empty state.
					if (Result.isFail(statusCode)) {
						Misc.showToast(getActivity(), statusMessage);
						mContactList.clear();
						checkEmpty();
						return;
					}
					if (dao == null || dao.getItems() == null || dao.getItems().isEmpty()) {
						mContactList.clear();
						checkEmpty();
						return;
					} else {
						// The reference is replaced by the server list rather than copied into the
						// old one, keeping the handlers and the adapter on one list.
						mContactList = dao.getItems();
						mAdapter.updateList(mContactList);
						checkEmpty();
					}
				}
			}, getActivity());
		} else {
			TribeContactsListTask.execute(new OnTaskFinishedListener<TribeContactsListTask.UserInfoListDao>() {
				@Override
				public void onTaskFinished(int statusCode, String statusMessage, TribeContactsListTask.UserInfoListDao dao) {
					if (!isAdded()) return;
					if (Result.isFail(statusCode)){
						Misc.showToast(getActivity(),statusMessage);
						mContactList.clear();
						checkEmpty();
						return;
					}
					if (dao != null && dao.getItems()!= null && !dao.getItems().isEmpty()){
						mContactList = dao.getItems();
						mAdapter.updateList(mContactList);
						checkEmpty();
					} else {
						mContactList.clear();
						checkEmpty();
					}
				}
			},getActivity());
		}
	}

	@Override
	public String markTrackerValue() {
		return "AssetsContactsFragment";
	}

	@Override
	public boolean hasChildNodes() {
		return false;
	}

	/**
	 * Returns quietly if called before the views exist. A null adapter or list counts as empty.
	 * The empty case hides the list and shows the scroll container with a NO_RESULT empty view.
	 */
	public void checkEmpty() {
		if (mRv == null || mEmptyView == null) {
			return;
		}
		if (mAdapter == null || mContactList == null || mContactList.isEmpty()) {
			mRv.setVisibility(View.GONE);
			mNsvScrollView.setVisibility(View.VISIBLE);
			mEmptyView.setType(TribeEmptyView.NO_RESULT,"");
		} else {
			mRv.setVisibility(View.VISIBLE);
			mNsvScrollView.setVisibility(View.GONE);
		}
	}

}
