/*
 * Lists the tribes the user can post in, then either moves on to a publish screen or returns the
 * choice, depending on how it was started. The extras give canPostType, which is sent with the
 * tribe request and picks article or essay publishing, and needPopAll. With needPopAll true, a tap
 * starts the matching publish screen for a result, and a RESULT_OK from it pops every activity
 * except MainActivity. With needPopAll false, the tapped TribeDao is returned under
 * EXTRA_SELECTED_TRIBE.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.ChooseTribeAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  选择交易圈
 */

public class ChooseTribeActivity extends BaseActivity {


    @Bind(R.id.tribe_recycler)
    RecyclerView mTribeRecycler;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private ChooseTribeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The default 0 matches neither TYPE_ARTICLE nor TYPE_ESSAY, so with needPopAll true a tap
     * then does nothing.
     */
    private int canPostType = 0;
    private boolean needPopAll = true;
    public  static final int TYPE_ARTICLE=1;
    public static final int TYPE_ESSAY=2;

    private static final String EXTRA_CAN_POST_TYPE = "can_post_type";
    public static final String EXTRA_SELECTED_TRIBE = "selected_tribe";

    public static final String EXTRA_NEED_POP_ALL = "need_pop_all_activity_except_one";


    /**
     * Marks results from the publish screens; onActivityResult acts only on this code.
     */
    private static final int REQUEST_PUBLISH = 0x65;

    private List<TribeDao> tribes = new ArrayList<>();


    /**
     * Defaults need_pop_all to true, so a tap goes on to publishing.
     */
    public static void start(Context context,int post_type){
        start(context,post_type,true);
    }

    public static void start(Context context, int post_type, boolean need_pop_all){
        Intent intent = new Intent(context,ChooseTribeActivity.class);
        intent.putExtra(EXTRA_CAN_POST_TYPE, post_type);
        intent.putExtra(EXTRA_NEED_POP_ALL,need_pop_all);
        context.startActivity(intent);
    }

    /**
     * Lets a caller pass need_pop_all false and get the chosen TribeDao back under
     * EXTRA_SELECTED_TRIBE.
     */
    public static void startForResult(Activity activity,int requestCode,int post_type, boolean need_pop_all){
        Intent intent = new Intent(activity,ChooseTribeActivity.class);
        intent.putExtra(EXTRA_CAN_POST_TYPE, post_type);
        intent.putExtra(EXTRA_NEED_POP_ALL,need_pop_all);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_choose_tribe);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_choose_tribe, true, true);
        this.mTitle.setText(getResources().getString(R.string.title_activity_choose_tribe));
        // Missing extras fall back to type 0 and popping all.
        canPostType = getIntent().getIntExtra(EXTRA_CAN_POST_TYPE,0);
        needPopAll = getIntent().getBooleanExtra(EXTRA_NEED_POP_ALL,true);
        adapter = new ChooseTribeAdapter(this);
        mTribeRecycler.setHasFixedSize(true);
        // disable crossfade animation
        ((SimpleItemAnimator) mTribeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTribeRecycler.setLayoutManager(layoutManager);
        mTribeRecycler.setAdapter(adapter);
        loadTribes(adapter);

        adapter.setTribeClickListener(new ChooseTribeAdapter.TribeClickListener() {
            @Override
            public void onTribeClick(View view, int position) {
                // tribes and the adapter receive the same list in loadTribes, so the adapter
                // position indexes it directly.
                TribeDao tribeDao = tribes.get(position);
                if(needPopAll){
                switch (canPostType){
                    case TYPE_ARTICLE:
                        PublishArticleActivity.startForResult(ChooseTribeActivity.this,REQUEST_PUBLISH,tribeDao.getGid(),0);
                        break;
                    case TYPE_ESSAY:
                        PublishEssayActivity.startPublishForResultWithType(ChooseTribeActivity.this,REQUEST_PUBLISH,tribeDao.getGid(),0);
                        break;
                }
                }else {
                    Intent intent = new Intent();
                    // The whole TribeDao travels as an intent extra, so it must go through one of
                    // putExtra's Serializable or Parcelable overloads.
                    intent.putExtra(EXTRA_SELECTED_TRIBE,tribeDao);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    public void loadTribes(final ChooseTribeAdapter adapter) {
        // canPostType is sent with the request, so the server's list follows the requested post
        // type.
        MyTribesTask.execute(0, canPostType, new OnTaskFinishedListener<TribeListDao>() {
            public void onTaskFinished(int code, String message, TribeListDao tribeListDao) {

                handleResult(code, message, tribeListDao);
            }

            public void handleResult(int code, String message, TribeListDao listDao) {
                // A failure is toasted but the payload is still checked; a null or empty result
                // leaves the previous list on screen.
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ChooseTribeActivity.this, message);
                }
                if (listDao != null && listDao.items != null && !listDao.items.isEmpty()) {
                    tribes = listDao.items;
                    adapter.setTribes(tribes);
                }

            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful publish unwinds the stack, and only when this screen was started with
        // needPopAll true.
        if(requestCode == REQUEST_PUBLISH&&resultCode== Activity.RESULT_OK){
            if(needPopAll) {
                mBKAppActivityManager.popAllActivityExceptOne(MainActivity.class);
            }
        }
    }
}
