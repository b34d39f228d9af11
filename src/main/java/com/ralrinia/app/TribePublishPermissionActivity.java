/*
 * Lets the user choose who may post feeds and who may post blogs in a tribe, with two radio groups
 * of all, creator and manager buttons. onCreate reads the tribe id and current feed and blog
 * values from the intent, makes the activity the listener of both groups, and then preselects a
 * button in each. Every selection change goes through onCheckedChanged, which maps the checked id
 * to a key and value for saveSetting, and saveSetting sends them with TribeSettingTask. postFeed
 * and postBlog also act as skip markers: while either is non-empty, saveSetting clears one and
 * returns instead of sending.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class TribePublishPermissionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static String EXTRA_TRIBE_ID = "tribe_id";
    public static String EXTRA_POST_FEED = "post_feed";
    public static String EXTRA_POST_BLOG = "post_blog";

    private String tribeId;
    /**
     * Set from the intent, then cleared to null by the first change events, so after setup both
     * are null.
     */
    private String postFeed;
    private String postBlog;

    /**
     * Feed and blog values go in as strings; onCreate reads them back with getStringExtra.
     */
    public static void start(Context context, String tribeId, String postFeed, String postBlog) {
        Intent intent = new Intent(context, TribePublishPermissionActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeId);
        intent.putExtra(EXTRA_POST_FEED, postFeed);
        intent.putExtra(EXTRA_POST_BLOG, postBlog);
        context.startActivity(intent);
    }
    @Bind(R.id.all_feed)
    AppCompatRadioButton mAllFeed;
    @Bind(R.id.creator_feed)
    AppCompatRadioButton mCreatorFeed;
    @Bind(R.id.manager_feed)
    AppCompatRadioButton mManagerFeed;
    @Bind(R.id.radio_group_feed)
    RadioGroup mRadioGroupFeed;
    @Bind(R.id.all_blog)
    AppCompatRadioButton mAllBlog;
    @Bind(R.id.creator_blog)
    AppCompatRadioButton mCreatorBlog;
    @Bind(R.id.manager_blog)
    AppCompatRadioButton mManagerBlog;
    @Bind(R.id.radio_group_blog)
    RadioGroup mRadioGroupBlog;
    @Bind(R.id.publish_after_day)
    SwitchButton publishAfterDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_publish_permission);
        ButterKnife.bind(this);

        UiUtils.setupToolbar(this, R.string.tribe_publish_permission, true, true);

        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        postFeed = getIntent().getStringExtra(EXTRA_POST_FEED);
        postBlog = getIntent().getStringExtra(EXTRA_POST_BLOG);

        // Listeners go on before updateRadioSelection so its change events reach saveSetting and
        // clear postFeed and postBlog. In the other order both would stay set, and the user's
        // first two changes would be dropped.
        mRadioGroupFeed.setOnCheckedChangeListener(this);
        mRadioGroupBlog.setOnCheckedChangeListener(this);

        updateRadioSelection();
    }

    public void updateRadioSelection() {
        // With both values empty nothing is preselected and nothing is left to skip, so the first
        // user change is sent.
        if (UiUtils.isEmpty(postFeed) && UiUtils.isEmpty(postBlog)) {
            return;
        }
        // A missing value is preselected as ALL, so it absorbs its preselection call the same way.
        if (UiUtils.isEmpty(postFeed)) postFeed = String.valueOf(TribeSettingType.TribeSettingPostValue.ALL);
        if (UiUtils.isEmpty(postBlog)) postBlog = String.valueOf(TribeSettingType.TribeSettingPostValue.ALL);

        // Values are compared as text with each constant's String.valueOf; text that matches none
        // of ALL, CREATOR or MANAGER also checks ALL.
        if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.ALL), postFeed)) {
            mAllFeed.setChecked(true);
        } else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.CREATOR), postFeed)) {
            mCreatorFeed.setChecked(true);
        } else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.MANAGER), postFeed)) {
            mManagerFeed.setChecked(true);
        } else {
            mAllFeed.setChecked(true);
        }

        if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.ALL), postBlog)) {
            mAllBlog.setChecked(true);
        } else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.CREATOR), postBlog)) {
            mCreatorBlog.setChecked(true);
        } else if (TextUtils.equals(String.valueOf(TribeSettingType.TribeSettingPostValue.MANAGER), postBlog)) {
            mManagerBlog.setChecked(true);
        } else {
            mAllBlog.setChecked(true);
        }
    }

    /**
     * key is POST_FEED or POST_BLOG, and value is the matching post constant, as chosen in
     * onCheckedChanged.
     */
    public void saveSetting(String key, Object value) {
        // The first change events come from the initial selection and are not sent
        if (!UiUtils.isEmpty(postFeed)) {
            postFeed = null;
            return;
        }
        if (!UiUtils.isEmpty(postBlog)) {
            postBlog = null;
            return;
        }

        // Without a tribe id no request is made and nothing is shown.
        if (UiUtils.isEmpty(tribeId)) {
            return;
        }

        // The result only shows a toast, either the failure reason or the success message. The
        // radio selection is not changed back on failure.
        TribeSettingTask.execute(tribeId, key, value, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String reason, Object data) {
                handleSaveResult(statusCode, reason, (ResultDao)data);

            }

            public void handleSaveResult(int statusCode, String reason, ResultDao resultDao) {

                if (Result.isFail(statusCode)) {
                    UiUtils.showToast(TribePublishPermissionActivity.this, reason);
                } else {
                    UiUtils.showToast(TribePublishPermissionActivity.this, R.string.msg_success);
                }
            }
        }, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @androidx.annotation.IdRes int checkedId) {
        // Both groups share this mapping because their button ids differ. Any other id, such as -1
        // when a group is cleared, does nothing.
        switch (checkedId) {
            case R.id.all_feed:
                saveSetting(TribeSettingType.POST_FEED, TribeSettingType.TribeSettingPostValue.ALL);
                break;
            case R.id.creator_feed:
                saveSetting(TribeSettingType.POST_FEED, TribeSettingType.TribeSettingPostValue.CREATOR);
                break;
            case R.id.manager_feed:
                saveSetting(TribeSettingType.POST_FEED, TribeSettingType.TribeSettingPostValue.MANAGER);
                break;
            case R.id.all_blog:
                saveSetting(TribeSettingType.POST_BLOG, TribeSettingType.TribeSettingPostValue.ALL);
                break;
            case R.id.creator_blog:
                saveSetting(TribeSettingType.POST_BLOG, TribeSettingType.TribeSettingPostValue.CREATOR);
                break;
            case R.id.manager_blog:
                saveSetting(TribeSettingType.POST_BLOG, TribeSettingType.TribeSettingPostValue.MANAGER);
                break;
            default: break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view on every resume, not just the first.
        Analytics.trackPage(this, Analytics.PAGE_TRIBE_PUBLISH_PERMISSION, getClass().getSimpleName());
    }
}
