/*
 * A tabbed screen for choosing a recent chat or a contact to forward one piece of chat content to.
 * The static startActivity overloads check the input and pack it into intent extras; the
 * image-path overload uploads the file first and then relaunches with the resulting URL. initData
 * reads the extras back, and initFragments hands the same data to both tab fragments. Search text
 * is held back 200 ms on a handler, so only the latest query reaches the fragments that implement
 * ISearchable.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.fragment.ShareToContactsFragment;
import com.ralrinia.app.fragment.ShareToRecentChatFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.btckan.BkChatUpLoadImgTasK;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ShareToChatActivity extends NewTabActivity implements IHandlerable {

    private static final int MESSAGE_SEARCH = 100;

    public static final String CONTENT_DAO = "content_dao";
    public static final String MSG_DAO = "msg_dao";
    public static final String SHARE_TYPE = "share_type";
    public static final String TYPE_SHARE_SECURED_TRADE = "type_share_secured_trade";
    /**
     * This is filled only from the "bool_param" extra, which only the five-argument starter sets;
     * every other path leaves it false.
     */
    private boolean mWithHoldDialog = false;//是否拦截对话框弹出
    private SearchView mSearchView;
    /**
     * The handler delivers delayed MESSAGE_SEARCH messages back to handleMessage on this activity.
     */
    private BKHandler mHandler = new BKHandler(this);

    private BkChatMsgContentDao mContentDao;
    private String mShareType;
    /**
     * This may be null because the three-argument starter passes no original message.
     */
    private BkChatMsgDao mOriginalMsgDao;

    public static void startActivity(Context context, BkChatMsgContentDao contentDao, String shareType) {
        startActivity(context, null, contentDao, shareType);
    }

    public static void startActivity(Context context, BkChatMsgDao msgDao, BkChatMsgContentDao contentDao, String shareType) {
        // Missing content or an empty type aborts with a toast. The finish flag is false here, so
        // the caller stays open.
        if (null == contentDao || TextUtils.isEmpty(shareType)) {
            //发送数据不全，转发失败
            shareFail(context, false);
            return;
        }
        Intent intent = new Intent(context, ShareToChatActivity.class);
        // A null msgDao is stored as a null extra, and initData later reads it back as null.
        intent.putExtra(MSG_DAO, msgDao);
        intent.putExtra(CONTENT_DAO, contentDao);
        intent.putExtra(SHARE_TYPE, shareType);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, BkChatMsgDao msgDao, BkChatMsgContentDao contentDao, String shareType, boolean withHoldDialog) {
        if (null == contentDao || TextUtils.isEmpty(shareType)) {
            //发送数据不全，转发失败
            shareFail(context, false);
            return;
        }
        Intent intent = new Intent(context, ShareToChatActivity.class);
        intent.putExtra(MSG_DAO, msgDao);
        intent.putExtra(CONTENT_DAO, contentDao);
        intent.putExtra(SHARE_TYPE, shareType);
        intent.putExtra("bool_param",withHoldDialog);
        context.startActivity(intent);
    }

    /**
     * 上传本地图片后转发
     */
    public static void startActivity(final Activity activity, String localPath) {
        // An empty path fails at once, and no upload is started.
        if (TextUtils.isEmpty(localPath)) {
            //本地文件路径为空
            shareFail(activity, false);
            return;
        }

        BkChatUpLoadImgTasK.execute(activity, "", localPath, null, new BkChatUpLoadImgTasK.UpLoadImgListener() {
            @Override
            public void onSuccess(String imgUrl, String localPath, String imageWidth, String imageHeight) {
                BkChatMsgContentDao contentDao = new BkChatMsgContentDao();
                contentDao.image = imgUrl;
                contentDao.imageWidth = imageWidth;
                contentDao.imageHeight = imageHeight;
                // The uploaded URL and its reported size become the content of an image-type
                // share. The caller activity is then finished, so the picker replaces it.
                startActivity(activity, contentDao, BkChatMsgType.IMAGE_MSG.getString());
                activity.finish();
            }

            @Override
            public void onFailed(String error) {
                //图片上传失败
                shareFail(activity, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchView = findViewById(R.id.search_view);

        Misc.initToolbar(this, R.string.ksite_repost, true);
        Misc.setToolbarTitle(this, "");

        // mShareType and mContentDao are set only in initData, so this check depends on initData
        // having run earlier. When the data is incomplete, the screen shows the fail toast and
        // closes itself.
        if (TextUtils.isEmpty(mShareType) || null == mContentDao) {
            //转发数据项不全，转发失败
            shareFail(this, true);
        } else {
            initSearchView();
        }
    }

    /**
     * A toast is shown in every case. The context is finished only when it is an Activity and the
     * caller asked for it.
     */
    private static void shareFail(Context context, boolean finish) {
        Misc.showToast(context, context.getString(R.string.public_share_fail));
        if (finish && (context instanceof Activity)) {
            ((Activity) context).finish();
        }
    }

    private void initSearchView() {
        mSearchView.clearFocus();

        // 修改搜索字体大小
        TextView textView = (TextView) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        textView.setTextSize(14);

        // 修改搜索icon图标
        ImageView img = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        img.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // The magnifier icon is forced to 16 dp square after its drawable is replaced.
        layoutParams.width = Misc.dpToPx(16);
        layoutParams.height = Misc.dpToPx(16);
        img.setLayoutParams(layoutParams);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                //收起键盘
                mSearchView.clearFocus();
                postDelaySearch(s);
                // Returning false leaves SearchView's default submit handling in place, after
                // focus is cleared to hide the keyboard.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                postDelaySearch(s);
                return true;
            }
        });
    }

    private void postDelaySearch(String keyString) {
        // No search is queued until the view pager exists.
        if (null != mHandler && null != mViewPager) {
            // Removing the pending message first makes this a debounce. Typing "a" then "b" within
            // 200 ms drops the "a" search, and only "ab" runs, 200 ms after the last keystroke.
            mHandler.removeMessages(MESSAGE_SEARCH);
            Message msg = Message.obtain();
            msg.what = MESSAGE_SEARCH;
            Bundle bundle = new Bundle();
            bundle.putString("key_word", keyString);
            msg.setData(bundle);
            mHandler.sendMessageDelayed(msg, 200);
        }
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> list = new ArrayList<>();
        String[] strings = getTitles();
        // Fragments are matched to tab titles by comparing the localized strings, so the list
        // keeps title order. A title that matches neither string adds no fragment.
        for (String str : strings) {
            if (str.equals(getString(R.string.recent_chat))) {
                //最近聊天选择联系人
                list.add(ShareToRecentChatFragment.newInstance(mOriginalMsgDao, mContentDao, mShareType, mWithHoldDialog));
            } else if (str.equals(getString(R.string.contact_people))) {
                //联系人中选择联系人
                list.add(ShareToContactsFragment.newInstance(mOriginalMsgDao, mContentDao,  mShareType,mWithHoldDialog));
            }
        }
        return list;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MESSAGE_SEARCH) {
            // This reads the query stored under the same key that postDelaySearch used.
            String keyString = msg.getData().getString("key_word");
            setKeyWord(keyString);
        }
    }

    public void setKeyWord(String word) {
        List<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            // Fragments that do not implement ISearchable are skipped. Each one that does gets the
            // word and then runs its own search.
            if (fragment instanceof ISearchable) {
                ((ISearchable) fragment).setKeyWord(word);
                ((ISearchable) fragment).doSearch();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_to_chat;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.recent_chat), getString(R.string.contact_people)};
    }

    @Override
    protected void initData() {
        // The extras written by the startActivity overloads are read here. A missing boolean
        // defaults to false.
        mShareType = getIntent().getStringExtra(SHARE_TYPE);
        mContentDao = (BkChatMsgContentDao) getIntent().getSerializableExtra(CONTENT_DAO);
        mOriginalMsgDao = (BkChatMsgDao) getIntent().getSerializableExtra(MSG_DAO);
        mWithHoldDialog = getIntent().getBooleanExtra("bool_param",false);
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }
}
