/*
 * Shows the join requests for one group chat in two tabs, pending and processed, each an
 * ApplyToJoinGroupFragment bound to the group's session id. startActivity puts the id into the
 * "session_id" extra, and onCreate reads it back. initFragments builds one fragment per title from
 * getTitles and passes that id to each.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.ApplyToJoinGroupFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入群聊  申请
 */

public class ApplyToJoinGroupActivity extends NewTabActivity {
    private String mSessionId;//群聊ID

    /**
     * Callers must supply the group id here; if the extra is absent, mSessionId stays null and
     * both fragments receive null.
     */
    public static void startActivity(Context mContext,String session_id) {
        Intent intent = new Intent(mContext, ApplyToJoinGroupActivity.class);
        intent.putExtra("session_id", session_id);
        mContext.startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session id must be set before the base class builds the fragments
        mSessionId = getIntent().getStringExtra("session_id");
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, R.string.group_application, true);
        Misc.setToolbarTitle(this, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_to_join_group;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.group_pending), getString(R.string.group_processed)};
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // Fragments are matched to titles by comparing localised strings, so the list order
        // follows getTitles: the first tab gets type 0 (pending) and the second type 1
        // (processed). A title matching neither string would get no fragment.
        for (String title : getTitles()) {
            if (title.equals(getString(R.string.group_pending))) {
                fragments.add(ApplyToJoinGroupFragment.newInstance(0, mSessionId));
            } else if (title.equals(getString(R.string.group_processed))) {
                fragments.add(ApplyToJoinGroupFragment.newInstance(1, mSessionId));
            }
        }

        return fragments;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }
}
