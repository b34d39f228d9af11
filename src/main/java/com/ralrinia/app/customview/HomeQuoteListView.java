/*
 * Hosts a HomeQuoteListFragment inside this view's container and forwards load requests to it.
 * init inflates the layout and adds the fragment through the hosting activity's fragment manager.
 * Each loadData then passes the url on and asks the fragment to refresh.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.HomeQuoteListFragment;

public class HomeQuoteListView extends FrameLayout implements HomeLoadListener {

    private HomeQuoteListFragment homeQuoteListFragment;
    /**
     * Must be an AppCompatActivity for loadFragment to reach a fragment manager.
     */
    private Context mContext;
    private String mUrl;

    public HomeQuoteListView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeQuoteListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeQuoteListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_trade_pair_view, this, true);
        homeQuoteListFragment = new HomeQuoteListFragment();
        loadFragment(homeQuoteListFragment);
    }

    private void loadFragment(Fragment fragment) {
        if(fragment!=null){
            try {
                // Any exception here, including a ClassCastException when the context is not an
                // AppCompatActivity, is caught and ignored, and the fragment then stays
                // unattached.
                FragmentTransaction ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                if(!fragment.isAdded()) {
                    // The fragment is added only when not yet attached, with an empty tag, into
                    // the container from the inflated layout.
                    ft.add(R.id.container_trade_pair, fragment, "");
                }
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, though the change may then be lost on restore.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void loadData(String url, String content, Fragment fragment, String type, int interval) {
        // Only the url is used; content, fragment, type and interval are ignored.
        mUrl = url;
        if (homeQuoteListFragment != null) {
            homeQuoteListFragment.setUrl(url);
            homeQuoteListFragment.refresh();
        }
    }

    @Override
    public void loadData() {
        // Reuses the url stored by the last five-argument call.
        loadData(mUrl, null, null, null, 0);
    }
}
