/*
 * Lets the owner choose who may post feeds and who may post blogs in a tribe, with one radio group
 * of all, creator and manager buttons for each. The current values arrive as string extras, and
 * initView checks the matching buttons; because the group listeners are registered first, those
 * preselections reach setTribePermission just like taps. setTribePermission absorbs them by using
 * mPostFeed and mPostBlog as one-shot flags: each non-empty one is cleared by one call that sends
 * nothing. Once both are cleared, each change in either group sends its key and value as one
 * setting request.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribePublishPermissionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Extra keys; POST_FEED and POST_BLOG carry the current values as strings.
     */
    public static String TRIBE_ID = "tribe_id";
    public static String POST_FEED = "post_feed";
    public static String POST_BLOG = "post_blog";

    private RadioGroup mRadioGroupFeed;
    private AppCompatRadioButton mAllFeed;
    private AppCompatRadioButton mCreatorFeed;
    private AppCompatRadioButton mManagerFeed;
    private RadioGroup mRadioGroupBlog;
    private AppCompatRadioButton mAllBlog;
    private AppCompatRadioButton mCreatorBlog;
    private AppCompatRadioButton mManagerBlog;
    private SwitchButton publishAfterDay;

    /**
     * Tribe id from the extra; setTribePermission sends nothing while it is empty or null.
     */
    private String mGid;
    /**
     * Holds the incoming feed value until the first preselection call clears it; null from then
     * on, which lets later calls through.
     */
    private String mPostFeed;
    private String mPostBlog;

    public static void startActivity(Context context, String mGid, String postFeed, String postBlog) {
        Intent intent = new Intent(context, TribePublishPermissionActivity.class);
        intent.putExtra(TRIBE_ID, mGid);
        intent.putExtra(POST_FEED, postFeed);
        intent.putExtra(POST_BLOG, postBlog);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_publish_permission);
        mAllFeed = (AppCompatRadioButton) findViewById(R.id.all_feed);
        mCreatorFeed = (AppCompatRadioButton) findViewById(R.id.creator_feed);
        mManagerFeed = (AppCompatRadioButton) findViewById(R.id.manager_feed);
        mRadioGroupFeed = (RadioGroup) findViewById(R.id.radio_group_feed);
        mAllBlog = (AppCompatRadioButton) findViewById(R.id.all_blog);
        mCreatorBlog = (AppCompatRadioButton) findViewById(R.id.creator_blog);
        mManagerBlog = (AppCompatRadioButton) findViewById(R.id.manager_blog);
        mRadioGroupBlog = (RadioGroup) findViewById(R.id.radio_group_blog);
        publishAfterDay = (SwitchButton) findViewById(R.id.publish_after_day);
        Misc.initToolbar(this,R.string.tribe_publish_permission,true,true);

        mGid = getIntent().getStringExtra(TRIBE_ID);
        mPostFeed = getIntent().getStringExtra(POST_FEED);
        mPostBlog = getIntent().getStringExtra(POST_BLOG);

        // Registered before initView, so each setChecked there that changes a group's selection
        // calls onCheckedChanged and has to be absorbed by setTribePermission.
        mRadioGroupFeed.setOnCheckedChangeListener(this);
        mRadioGroupBlog.setOnCheckedChangeListener(this);

        initView();
    }

    public void initView() {
        // With both values empty nothing is preselected and nothing needs absorbing, so every
        // later change is sent right away.
        if (Misc.isEmptyOrNull(mPostFeed) && Misc.isEmptyOrNull(mPostBlog)) return;
        // A missing value is preselected as ALL, so it absorbs its preselection call the same way.
        if (Misc.isEmptyOrNull(mPostFeed)) mPostFeed = String.valueOf(TribeSettingType.TribeSettingPostValue.ALL);
        if (Misc.isEmptyOrNull(mPostBlog)) mPostBlog = String.valueOf(TribeSettingType.TribeSettingPostValue.ALL);

        // Unknown values fall back to the all button, as a missing one does above. Example: feed
        // CREATOR and blog missing gives mPostBlog the ALL string; checking creator_feed makes a
        // call that clears mPostFeed, then checking all_blog makes one that clears mPostBlog, so
        // neither sends a request.
        if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.ALL), mPostFeed)) {
            mAllFeed.setChecked(true);
        }else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.CREATOR), mPostFeed)) {
            mCreatorFeed.setChecked(true);
        }else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.MANAGER), mPostFeed)) {
            mManagerFeed.setChecked(true);
        }else {
            mAllFeed.setChecked(true);
        }

        if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.ALL), mPostBlog)) {
            mAllBlog.setChecked(true);
        }else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.CREATOR), mPostBlog)) {
            mCreatorBlog.setChecked(true);
        }else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.MANAGER), mPostBlog)) {
            mManagerBlog.setChecked(true);
        }else {
            mAllBlog.setChecked(true);
        }

    }

    /**
     * Sends one posting setting unless a preselection call is still pending. The flags clear in a
     * fixed order, feed then blog, whichever group made the call; because initView checks the feed
     * button first, the feed call clears mPostFeed and the blog call clears mPostBlog.
     */
    public void setTribePermission(final String key, final Object value) {
        if (!Misc.isEmptyOrNull(mPostFeed)) {
            mPostFeed = null;
            return;
        }
        if (!Misc.isEmptyOrNull(mPostBlog)) {
            mPostBlog = null;
            return;
        }
        if (Misc.isEmptyOrNull(mGid)) {
            return;
        }
        // Success and failure only show a toast; on failure the radio selection stays as the user
        // left it.
        TribeSettingTask.execute(mGid, key, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, ResultDao t) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribePublishPermissionActivity.this, errorMsg);
                    return;
                }
                Misc.showToast(TribePublishPermissionActivity.this, R.string.msg_success);
            }
        },null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this,GoogleAnalystics.K_SITE_PUBLISH_PERMISSION, getClass().getSimpleName());
    }

    /**
     * Maps the checked button id to a key and value; an id of no listed button sends nothing. The
     * Sensors Data helper records every change, absorbed preselections included.
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        if (i == R.id.all_feed) {
            setTribePermission(TribeSettingType.POST_FEED, TribeSettingType.TribeSettingPostValue.ALL);
        }else if (i == R.id.creator_feed) {
            setTribePermission(TribeSettingType.POST_FEED, TribeSettingType.TribeSettingPostValue.CREATOR);
        }else if (i == R.id.manager_feed) {
            setTribePermission(TribeSettingType.POST_FEED, TribeSettingType.TribeSettingPostValue.MANAGER);
        }else if (i == R.id.all_blog) {
            setTribePermission(TribeSettingType.POST_BLOG, TribeSettingType.TribeSettingPostValue.ALL);
        }else if (i == R.id.creator_blog) {
            setTribePermission(TribeSettingType.POST_BLOG, TribeSettingType.TribeSettingPostValue.CREATOR);
        }else if (i == R.id.manager_blog) {
            setTribePermission(TribeSettingType.POST_BLOG, TribeSettingType.TribeSettingPostValue.MANAGER);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
    }
}
