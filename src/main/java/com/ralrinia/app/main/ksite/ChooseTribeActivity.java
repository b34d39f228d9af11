/*
 * Lists tribes fetched by MyTribesTask for a can-post tag and acts on a tap in one of two modes,
 * chosen by the NEED_POP_ALL_ACTIVITY_EXCEPT_ONE extra (default true). In the default mode a tap
 * opens the article or essay publisher for the tribe's gid, depending on mCanPostTag. When that
 * publisher returns RESULT_OK, onActivityResult calls popAllActivityExceptOne with
 * MainActivity.class. In the other mode the tapped TribeDao goes back to the caller under
 * SELECTED_TRIBE and the screen finishes.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ChooseTribeAdapter;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 *  选择圈子页面
 */

public class ChooseTribeActivity extends BaseActivity {
    private ChooseTribeAdapter mChooseTribeAdapter;
    private RecyclerView mTribeRecycler;
    private LinearLayoutManager mLinearLayoutManager;
    private Toolbar mToolbar;
    /**
     * Read from the CAN_POST_TYPE extra, defaulting to 0, and also sent to MyTribesTask; only
     * CAN_POST_BLOG and CAN_POST_FEED lead to a publisher.
     */
    private int mCanPostTag = 0;
    private boolean mNeedPopAllActivityExceptOne = true; //是否需要跳转
    public static final int CAN_POST_BLOG = 1; //可以发布文章
    public static final int CAN_POST_FEED = 2;  //可以发布饭否

    public static final String SELECTED_TRIBE = "selected_tribe"; //选中圈子

    public static final String NEED_POP_ALL_ACTIVITY_EXCEPT_ONE = "need_pop_all_activity_except_one"; //是否需要跳转到下一个页面

    /**
     * Request code for the publisher launches; onActivityResult reacts only to results carrying
     * it.
     */
    private static final int REQUEST_CODE = 101;
    private TextView mTitle;
    /**
     * The click handler indexes this list, and it is replaced by the same list that is passed to
     * updateList, so tap positions refer to the rows last loaded.
     */
    private List<TribeDao> mTribes = new ArrayList<>();

    private static final String CAN_POST_TYPE = "can_post_type";

    public static void startActivity(Context context, int canPostTag) {
        // The short launcher always uses the publish-and-pop mode.
        startActivity(context, canPostTag, true);
    }

    public static void startActivity(Context context, int canPostTag, boolean needPopAllActivityExceptOne) {
        Intent intent = new Intent(context, ChooseTribeActivity.class);
        intent.putExtra(CAN_POST_TYPE, canPostTag);
        intent.putExtra(NEED_POP_ALL_ACTIVITY_EXCEPT_ONE,needPopAllActivityExceptOne);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, int requestCode, int canPostTag, boolean needPopAllActivityExceptOne) {
        Intent intent = new Intent(context, ChooseTribeActivity.class);
        intent.putExtra(CAN_POST_TYPE, canPostTag);
        intent.putExtra(NEED_POP_ALL_ACTIVITY_EXCEPT_ONE,needPopAllActivityExceptOne);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tribe);
        Misc.initToolbar(this, R.string.title_activity_choose_tribe, true, true);
        mTribeRecycler = (RecyclerView) findViewById(R.id.tribe_recycler);
        mTitle = (TextView) findViewById(R.id.title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_choose_tribe));
        mCanPostTag = getIntent().getIntExtra(CAN_POST_TYPE, 0);
        // A missing extra means true, so launches that do not set it use the publish mode.
        mNeedPopAllActivityExceptOne = getIntent().getBooleanExtra(NEED_POP_ALL_ACTIVITY_EXCEPT_ONE, true);
        mChooseTribeAdapter = new ChooseTribeAdapter(this);
        mTribeRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator)mTribeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTribeRecycler.setLayoutManager(mLinearLayoutManager);
        mTribeRecycler.setAdapter(mChooseTribeAdapter);
        getChooseTribeData(mChooseTribeAdapter);
        mChooseTribeAdapter.setOnItemClickListener(new ChooseTribeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TribeDao data = mTribes.get(position);
                if (mNeedPopAllActivityExceptOne) {
                    // With a tag other than 1 or 2, a tap in this mode does nothing.
                    switch (mCanPostTag) {
                        case CAN_POST_BLOG:
                            PublishArticleActivity.startActivity(ChooseTribeActivity.this, REQUEST_CODE, data.getGid(), 0);
                            break;
                        case CAN_POST_FEED:
                            PublishEssayActivity.startActivity(ChooseTribeActivity.this, REQUEST_CODE, data.getGid(), 0);
                            break;
                        default:
                            break;
                    }
                } else {
                    // The chooser mode hands the whole TribeDao back rather than only the gid,
                    // then closes.
                    Intent intent = new Intent();
                    intent.putExtra(SELECTED_TRIBE, data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    public void getChooseTribeData(final ChooseTribeAdapter chooseTribeAdapter) {
        MyTribesTask.execute(0,mCanPostTag, new OnTaskFinishedListener<TribeListDao>() {
            @Override
            public void onTaskFinished(int statusCode, String message, TribeListDao data) {
                // A failure only shows a toast and does not return, so any data that came with it
                // is still checked below.
                if (Result.isFail(statusCode)) {
                    Misc.showToast(ChooseTribeActivity.this, message);
                }

                // A null or empty item list leaves the current rows unchanged; on the first load
                // the list simply stays empty.
                if (data != null && data.items != null && !data.items.isEmpty()) {
                    mTribes = data.items;
                    chooseTribeAdapter.updateList(mTribes);
                }

            }
        }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a publisher that reported RESULT_OK in the default mode clears the back stack; a
        // cancelled publish returns the user to this chooser.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && mNeedPopAllActivityExceptOne) {
            mBKAppActivityManager.popAllActivityExceptOne(MainActivity.class);
        }
    }
}
