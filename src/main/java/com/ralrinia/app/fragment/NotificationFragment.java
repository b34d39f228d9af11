/*
 * Notification screen with two tabs, custom and standard, paged by BaseTabFragment, which builds
 * itself from the layout, titles and tab fragments returned by the overrides here. Back closes the
 * hosting activity, and add opens the notification editor, sending users who are not logged in to
 * login first. The fragment is registered on the default EventBus from onCreate to onDestroy, and
 * for that span it takes Message events that show or hide the add button.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.NotificationEditorActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.NotificationCategory;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationFragment extends BaseTabFragment {

	@Bind(R.id.back)
	IconTextView back;

	@Bind(R.id.add_notification)
	IconTextView add;

	@Bind(R.id.toolbar)
	Toolbar toolbar;


	public static NotificationFragment newInstance() {
		return new NotificationFragment();
	}


	@Override
	protected String getToolbarTitle() {
		return "";
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The base class inflates getLayoutId's layout first; the bound fields stay null until
		// this call.
		ButterKnife.bind(this, rootView);

		return rootView;
	}

	@OnClick({R.id.back, R.id.add_notification})
    public void clickMemu(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.add_notification:
                if (!Config.getInstance().getUserIsLogin()) {
                    UiUtils.gotoLogin(getActivity());
                    return;
				}
				// The casts pick the editor overload that takes a CoinType and a String; both are
				// passed as null.
				NotificationEditorActivity.startAddNotification(getContext(), (CoinType) null, (String) null);
                break;
        }
    }

	@Override
	protected List<Fragment> createTabFragments() {
		List<Fragment> fragments = new ArrayList<>();
		String[] titles = getTabTitles();
		// Fragments are matched to titles by string equality, so tab order follows getTabTitles,
		// and a title matching neither string adds no fragment.
		for (String title : titles) {
			if (title.equals(getString(R.string.notification_title_custom))) {
				fragments.add(NotificationListFragment.newInstance(NotificationCategory.CUSTOM));
			} else if (title.equals(getString(R.string.notification_title_standard))) {
				fragments.add(NotificationListFragment.newInstance(NotificationCategory.STANDARD));
			}
		}
		return fragments;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_notication;
	}

	@Override
	protected String[] getTabTitles() {
		String[] titles = new String[2];
		titles[0] = getString(R.string.notification_title_custom);
		titles[1] = getString(R.string.notification_title_standard);
		return titles;
	}

	@Override
	protected List<Integer> getTabIcons() {
		return null;
	}

	@Override
	protected boolean isPagerEnabled() {
		return true;
	}

	@Override
	protected boolean isToolbarScrollable() {
		return false;
	}

	@Override
	protected boolean isSwipeRefreshEnabled() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it the bus keeps a reference to the
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}


	@Override
	protected boolean isOffscreenLimited() {
		return false;
	}


	// what == 1 toggles the add button: arg1 0 shows it, 1 hides it
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void initAddMenu(Message msg) {
		// POSTING runs this on the posting thread; any other what or arg1 value is ignored.
		if (msg.what == 1) {
			if (msg.arg1 == 0) {
				add.setVisibility(View.VISIBLE);
			} else if (msg.arg1 == 1) {
				add.setVisibility(View.INVISIBLE);
			}
		}
	}

}
