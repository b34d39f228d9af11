/*
 * Lets the user choose which news categories appear as tabs and in what order. The category list
 * is fetched from the server and split into a selected list and an unselected list. Each list
 * drives its own three-column grid. Tapping an item moves it to the other list, and dragging
 * reorders the selected grid. On leaving, both lists are turned into id lists and compared with
 * the loaded state. If anything changed, a confirm dialog offers to save through
 * SaveNewsCategoriesTask, which posts a refresh event and closes the screen once the save
 * succeeds.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AllTabsAdapter;
import com.ralrinia.app.adapter.ChoseTabsAdapter;
import com.ralrinia.app.customview.SimpleItemTouchHelperCallback;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNewsCategoriesTask;
import com.ralrinia.app.protocol.btckan.SaveNewsCategoriesTask;
import com.ralrinia.app.protocol.btckan.common.dao.NewsTabRefreshEvent;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.Category;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Activity for manage news tabs
 */
public class NewsTabsManageActivity extends BaseActivity {
    /**
     * Both lists are static, so they outlive any one instance. initViews clears them before each
     * load, so entries from an earlier visit are dropped.
     */
    public static List<Category> mChoseTabs = new ArrayList<>();
    public static List<Category> mAllTabs = new ArrayList<>();
    private ChoseTabsAdapter mChoseAdapter;
    private AllTabsAdapter mAllAdapter;
    private ItemTouchHelper mItemTouchHelper;

    private View mToolbar;//标题

    /**
     * Category ids in display order. The server fills this at load, and getShowAndHide rebuilds it
     * from the current lists before leaving.
     */
    private List<String> mShows = new ArrayList<>();
    private List<String> mLastShows = new ArrayList<>();//上一次显示的频道
    /**
     * Ids of the unselected categories; it is sent alongside mShows when saving.
     */
    private List<String> mHides = new ArrayList<>();

    /**
     * The full category list from the server, used to resolve show ids into Category objects.
     */
    private List<Category> mAlls = new ArrayList<>();

    /**
     * Holds a tapped item view only for the length of a click handler; the view is added and then
     * removed again within the same call.
     */
    private LinearLayout mLinearLayout; //移动的布局

    private RecyclerView mChoseRecycle, mAllRecycle;
    /**
     * Set by any tap that moves an item between lists. It is one of three change signals checked
     * before leaving.
     */
    private boolean mIsChangeTab = false;

    public static void startActivity(Activity activity, int RequestCode) {
        Intent intent = new Intent(activity, NewsTabsManageActivity.class);
        activity.startActivityForResult(intent, RequestCode);
    }

    /**
     * initViews must run before initData, because the load callback calls updateList on the
     * adapters that initViews creates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tabs_manage);
        Misc.initToolbar(this, R.string.title_activity_news_category_manage, true);
        mToolbar = findViewById(R.id.toolbar);
        mChoseRecycle = (RecyclerView) findViewById(R.id.chose_recycle);
        mAllRecycle = (RecyclerView) findViewById(R.id.all_recycle);
        initViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initData() {
        // Runs asynchronously. On failure a toast shows the server message; a null result on
        // success leaves both lists empty.
        GetNewsCategoriesTask.execute(new OnTaskFinishedListener<GetNewsCategoriesTask.CategoryDao>() {
            @Override
            public void onTaskFinished(int rtnCode, String rtnMsg, GetNewsCategoriesTask.CategoryDao result) {
                if (Result.isFail(rtnCode)) {
                    Misc.showToast(NewsTabsManageActivity.this, rtnMsg);
                } else if (result != null) {
                    mChoseTabs.clear();
                    // Three fixed entries with negative ids always head the selected list. For
                    // example, show ids ["5","2"] yield featured, hot, all, then category 5, then
                    // category 2.
                    mChoseTabs.add(0, new Category("-2", NewsTabsManageActivity.this.getString(R.string.featured)));
                    mChoseTabs.add(1, new Category("-3", NewsTabsManageActivity.this.getString(R.string.news_hot)));
                    mChoseTabs.add(2, new Category("-1", NewsTabsManageActivity.this.getString(R.string.public_all_upper_case)));

                    mShows = result.getShow();
                    mAlls = result.getCategories();
                    for (int i = 0; i < mShows.size(); i++) {
                        // A show id with no matching category is skipped silently.
                        Category newsTab = getShowFormAll(mShows.get(i), mAlls);
                        if (newsTab != null)
                            mChoseTabs.add(newsTab);
                    }

                    // Every category not named in the show list goes to the unselected list, in
                    // server order, and its id goes to mHides.
                    for (int i = 0; i < mAlls.size(); i++) {
                        if (!mShows.contains(mAlls.get(i).id)) {
                            mAllTabs.add(mAlls.get(i));
                            mHides.add(mAlls.get(i).id);
                        }
                    }

                    mLastShows = mShows;

                    mAllAdapter.updateList(mAllTabs);
                    mChoseAdapter.updateList(mChoseTabs);
                }
            }
        }, this);
    }

    private void initViews() {
        mChoseTabs.clear();
        mAllTabs.clear();
        mLinearLayout = (LinearLayout) findViewById(R.id.tbs_ll);
        mChoseRecycle = (RecyclerView) findViewById(R.id.chose_recycle);
        mAllRecycle = (RecyclerView) findViewById(R.id.all_recycle);
        mChoseAdapter = new ChoseTabsAdapter(this);
        mAllAdapter = new AllTabsAdapter(this);

        mAllAdapter.setListener(new AllTabsAdapter.onAllTabsListener() {
            @Override
            public void allTabsItemClick(View view, int position) {
                // Moves the tapped unselected item to the end of the selected list. The adapters
                // are then refreshed with both a full reload and item-level notifications.
                mIsChangeTab = true;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                mAllRecycle.removeView(view);
                mLinearLayout.addView(view);
                mAllRecycle.setItemAnimator(new DefaultItemAnimator());
                mChoseRecycle.setItemAnimator(new DefaultItemAnimator());
                // Appends at the current size. With 5 selected items, the moved category lands at
                // index 5.
                mChoseTabs.add(mChoseTabs.size(), mAllTabs.get(position));
                mAllTabs.remove(position);
                mAllAdapter.notifyDataSetChanged();
                mChoseAdapter.notifyDataSetChanged();
                mAllAdapter.notifyItemRemoved(position);
                mChoseAdapter.notifyItemInserted(mChoseTabs.size());
                mLinearLayout.removeView(view);
            }
        });

        mChoseAdapter.setListener(new ChoseTabsAdapter.onChoseTabsListener() {
            @Override
            public void choseTabsItemClick(View view, int position) {
                mIsChangeTab = true;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                mChoseRecycle.removeView(view);
                mLinearLayout.addView(view);
                mAllRecycle.setItemAnimator(new DefaultItemAnimator());
                mChoseRecycle.setItemAnimator(new DefaultItemAnimator());
                // Appends the tapped selected item to the end of the unselected list, then removes
                // it from the selected list at the same position.
                mAllTabs.add(mAllTabs.size(), mChoseTabs.get(position));
                mChoseTabs.remove(position);
                mAllAdapter.notifyDataSetChanged();
                mChoseAdapter.notifyDataSetChanged();
                mChoseAdapter.notifyItemRemoved(position);
                mAllAdapter.notifyItemInserted(mChoseTabs.size());
                mLinearLayout.removeView(view);
            }
        });

        // Both grids use three columns with 10 px of spacing on every side of each cell.
        mChoseRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mAllRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mChoseRecycle.addItemDecoration(new SpaceItemDecoration(10));
        mAllRecycle.addItemDecoration(new SpaceItemDecoration(10));

        mChoseRecycle.setAdapter(mChoseAdapter);
        mAllRecycle.setAdapter(mAllAdapter);
        // 拖动排序已选频道
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mChoseAdapter);
        // Only the selected grid gets drag support; the callback reports moves to mChoseAdapter.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mChoseRecycle);
    }

    //获取显示数组与隐藏数组
    private void getShowAndHide(List<Category> choseTabs, List<Category> allTabs) {
        mShows.clear();
        mHides.clear();

        for (int i = 0; i < choseTabs.size(); i++) {
            mShows.add(i, choseTabs.get(i).id);
        }
        for (int i = 0; i < allTabs.size(); i++) {
            mHides.add(i, allTabs.get(i).id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Rebuilds the id lists first so compareShow sees the current order. The screen closes
        // directly only when no tap move happened, the adapter reports no drag change, and
        // compareShow finds no difference; otherwise the confirm dialog appears.
        getShowAndHide(mChoseAdapter.getChoseTabs(), mAllTabs);
        // 如果没改动
        if (!mIsChangeTab && !mChoseAdapter.getIschange() && !compareShow(mShows))
            finish();
        else
            showExchangeTransferConfirmDialog();
    }

    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id lists are rebuilt for any menu item, but only the home button can leave the
        // screen. Every item is tracked and reported as handled.
        getShowAndHide(mChoseAdapter.getChoseTabs(), mAllTabs);
        if (item.getItemId() == android.R.id.home) {
            // 如果没改动
            if (!mIsChangeTab && !mChoseAdapter.getIschange() && !compareShow(mShows))
                finish();
            else
                showExchangeTransferConfirmDialog();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    private void saveNewsTabData() {
        // Nothing is sent when there are no shown ids, and in that case the activity stays open
        // after the dialog closes.
        if (mShows == null || mShows.isEmpty() || mHides == null) return;
        SaveNewsCategoriesTask.execute(mShows, mHides, new OnTaskFinishedListener<SaveNewsCategoriesTask.PostNewsCategoryDao>() {
            @Override
            public void onTaskFinished(int rtnCode, String rtnMsg, SaveNewsCategoriesTask.PostNewsCategoryDao result) {
                // On failure the screen stays open with the server message shown. Only a success
                // result closes it.
                if (Result.isFail(rtnCode)) {
                    Misc.showToast(NewsTabsManageActivity.this, rtnMsg);
                } else if (Result.isSuccess(rtnCode)) {
                    Misc.showToast(NewsTabsManageActivity.this, NewsTabsManageActivity.this.getString(R.string.msg_success));
                    // fire event
                    EventBus.getDefault().post(new NewsTabRefreshEvent());
                    finish();
                }
            }
        }, this);
    }

    //提示对话框
    private void showExchangeTransferConfirmDialog() {
        // OK starts the save and dismisses the dialog; the screen closes later, in the save
        // callback. Cancel drops the changes and finishes immediately.
        final Dialog dialog = Misc.createShowDialogWithStyle(this, R.layout.dialog_tab_confirm);
        dialog.findViewById(R.id.ok).setOnClickListener(v -> {
            saveNewsTabData();
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Does a linear search by id and returns the first match. It returns null for a null or empty
     * list or when no id matches; for example, "7" against ids ["3","7"] returns the second
     * category.
     */
    private Category getShowFormAll(String s, List<Category> alls) {
        if (alls == null || alls.isEmpty()) return null;
        for (int i = 0; i < alls.size(); i++) {
            if (alls.get(i).id.equals(s)) {
                return alls.get(i);
            }
        }
        return null;
    }

    /**
     * Reports whether shows differs from mLastShows. It returns false if either list is empty,
     * true on a size difference, and true at the first position where ids differ. For example,
     * [a,b] against [b,a] is true at index 0, and [a,b] against [a,b,c] is true by size.
     */
    private boolean compareShow(List<String> shows) {
        if (mLastShows.size() == 0 || shows.size() == 0)
            return false;

        if (mLastShows.size() != shows.size())
            return true;

        for (int i = 0; i < shows.size(); i++) {
            if (!shows.get(i).equals(mLastShows.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the same pixel offset on all four sides of each cell. Adjacent cells are therefore
     * twice the spacing apart: a space of 10 gives a 20 px gap between neighbours and 10 px at the
     * grid edges.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int SPACE;

        public SpaceItemDecoration(int space) {
            this.SPACE = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //每个格子四边都设同样的间距
            parent.getChildAdapterPosition(view);
            outRect.left = SPACE;
            outRect.top = SPACE;
            outRect.bottom = SPACE;
            outRect.right = SPACE;
        }
    }
}
