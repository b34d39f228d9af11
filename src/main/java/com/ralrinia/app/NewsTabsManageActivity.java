/*
 * Lets the user pick and order the news tabs. It fetches categories from the server and shows the
 * chosen ones and the remaining ones in two three-column grids. A tap moves a category from one
 * grid to the other, and the chosen grid gets drag handling. Leaving through back or the toolbar
 * home button rebuilds the id lists from the current grids and, if anything differs, asks whether
 * to save. A successful save posts a NewsTabRefreshEvent and closes the screen. onCreate must run
 * initViews before loadCategories, since the load callback fills the adapters that initViews
 * creates.
 */
package com.ralrinia.app;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.AvailableCategoryAdapter;
import com.ralrinia.app.adapter.ChosenCategoryAdapter;
import com.ralrinia.app.customview.DragAdapterWrapper;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNewsCategoriesTask;
import com.ralrinia.app.protocol.btckan.SaveNewsCategoriesTask;
import com.ralrinia.app.protocol.btckan.common.dao.NewsTabRefreshEvent;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.Category;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTabsManageActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    View mToolbar;
    @Bind(R.id.chose_recycle)
    RecyclerView mChoseRecycle;
    @Bind(R.id.all_recycle)
    RecyclerView mAllRecycle;
    private ChosenCategoryAdapter chosenAdapter;
    private AvailableCategoryAdapter availableAdapter;
    private LinearLayout tabsLayout;
    private ItemTouchHelper touchHelper;
    /**
     * These lists are public and static, so they outlive any one instance. initViews clears both
     * before each load, and the tap handlers and adapters all work on these same list objects.
     */
    public static List<Category> selectedCategories = new ArrayList<>();
    public static List<Category> availableCategories = new ArrayList<>();
    /**
     * Ids of the chosen tabs, fixed ones included, in display order. updateIdLists rebuilds them,
     * and they are sent as the shown list on save.
     */
    private List<String> shownIds = new ArrayList<>();
    /**
     * Snapshot of shownIds taken right after loading; hasChanged compares against it.
     */
    private List<String> initialShownIds = new ArrayList<>();
    /**
     * Ids of the categories left out, sent alongside shownIds on save.
     */
    private List<String> hiddenIds = new ArrayList<>();
    private List<Category> allCategories = new ArrayList<>();
    /**
     * Set by either tap handler. Once it is true, leaving always asks to save, even if the tabs
     * were later moved back.
     */
    private boolean changed = false;

    /**
     * Opens the screen with startActivityForResult, so the caller gets control back under the
     * given request code once the screen finishes.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewsTabsManageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tabs_manage);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_news_category_manage, true);
        initViews();
        // This runs after initViews because the load callback hands its lists to the adapters
        // created there.
        loadCategories();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadCategories() {
        GetNewsCategoriesTask.execute(new OnTaskFinishedListener<GetNewsCategoriesTask.CategoryDao>() {
            @Override
            public void onTaskFinished(int id, String msg, GetNewsCategoriesTask.CategoryDao categoryDao ) {
                handleCategoriesResult(id, msg, categoryDao);
            }

            public void handleCategoriesResult(int id, String msg, GetNewsCategoriesTask.CategoryDao categoryDao ) {
                // On failure only a toast shows and the lists stay empty. initialShownIds then
                // stays empty too, so hasChanged later reports no change.
                if (Result.isFail(id)) {
                    UiUtils.showToast(NewsTabsManageActivity.this, msg);
                } else if (categoryDao != null) {
                    selectedCategories.clear();
                    // Fixed tabs that always come first
                    selectedCategories.add(0, new Category("-2", getString(R.string.featured)));
                    selectedCategories.add(1, new Category("-3", getString(R.string.news_hot)));
                    selectedCategories.add(2, new Category("-1", getString(R.string.news_tab_all)));

                    // Each id in the server's show list is matched to its category, keeping the
                    // server's order, and an id with no matching category is skipped. Example:
                    // show list 5, 9 with categories 5, 7, 9 gives the tabs featured, hot, all, 5,
                    // 9.
                    shownIds = categoryDao.getShow();
                    allCategories = categoryDao.getCategories();

                    for (int j = 0; j < shownIds.size(); j++) {
                        Category temp = findCategory(shownIds.get(j), allCategories);
                        if (temp != null) selectedCategories.add(temp);
                    }

                    // Every category whose id is not in the show list goes to the available grid,
                    // and its id goes to hiddenIds; in the example above that is 7.
                    for (int i = 0; i < allCategories.size(); i++) {
                        if (!shownIds.contains(allCategories.get(i).id)) {
                            availableCategories.add(allCategories.get(i));
                            hiddenIds.add(allCategories.get(i).id);
                        }
                    }
                    // The ids are taken as updateIdLists rebuilds them on leaving, fixed tabs
                    // included, so an untouched screen compares as unchanged.
                    updateIdLists(selectedCategories, availableCategories);
                    // This copy keeps the baseline apart from shownIds, which updateIdLists clears
                    // and refills in place. In the example it holds -2, -3, -1, 5, 9.
                    initialShownIds = new ArrayList<>(shownIds);
                    availableAdapter.setCategories(availableCategories);
                    chosenAdapter.setCategories(selectedCategories);
                }
            }

        }, this);
    }

    private void initViews() {
        // The static lists may still hold entries from an earlier instance, so they are emptied
        // before anything reads them.
        selectedCategories.clear();
        availableCategories.clear();
        tabsLayout = (LinearLayout) findViewById(R.id.tbs_ll);
        mChoseRecycle = (RecyclerView) findViewById(R.id.chose_recycle);
        mAllRecycle = (RecyclerView) findViewById(R.id.all_recycle);

        chosenAdapter = new ChosenCategoryAdapter(this);
        availableAdapter = new AvailableCategoryAdapter(this);
        availableAdapter.setOnItemClickListener(new AvailableCategoryAdapter.OnItemClickListener() {
            @Override
            public void onAllItemClick(View view, final int pos) {
                changed = true;
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mAllRecycle.removeView(view);
                tabsLayout.addView(view);


                mAllRecycle.setItemAnimator(new DefaultItemAnimator());
                mChoseRecycle.setItemAnimator(new DefaultItemAnimator());
                selectedCategories.add(selectedCategories.size(), availableCategories.get(pos));
                availableCategories.remove(pos);
                availableAdapter.notifyDataSetChanged();
                chosenAdapter.notifyDataSetChanged();
                availableAdapter.notifyItemRemoved(pos);
                chosenAdapter.notifyItemInserted(selectedCategories.size());
                tabsLayout.removeView(view);
            }
        });

        chosenAdapter.setOnItemClickListener(new ChosenCategoryAdapter.OnItemClickListener() {
            @Override
            public void onChosenItemClick(View view, final int pos) {
                changed = true;
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mChoseRecycle.removeView(view);
                tabsLayout.addView(view);
                mAllRecycle.setItemAnimator(new DefaultItemAnimator());
                mChoseRecycle.setItemAnimator(new DefaultItemAnimator());
                availableCategories.add(availableCategories.size(), selectedCategories.get(pos));
                selectedCategories.remove(pos);
                availableAdapter.notifyDataSetChanged();
                chosenAdapter.notifyDataSetChanged();
                chosenAdapter.notifyItemRemoved(pos);
                availableAdapter.notifyItemInserted(selectedCategories.size());
                tabsLayout.removeView(view);
            }

        });

        // Both grids use three columns, and SpaceItemDecoration gives each item 10 pixels of
        // spacing on every side.
        mChoseRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        mAllRecycle.setLayoutManager(new GridLayoutManager(this, 3));

        mChoseRecycle.addItemDecoration(new SpaceItemDecoration(10));
        mAllRecycle.addItemDecoration(new SpaceItemDecoration(10));
        mChoseRecycle.setAdapter(chosenAdapter);
        mAllRecycle.setAdapter(availableAdapter);

        // Only the chosen grid gets the ItemTouchHelper. The wrapper serves as the helper's
        // callback around chosenAdapter.
        DragAdapterWrapper wrapper = new DragAdapterWrapper(chosenAdapter);
        touchHelper = new ItemTouchHelper(wrapper);
        touchHelper.attachToRecyclerView(mChoseRecycle);
    }

    /**
     * Rebuilds both id lists in place from the given category lists, keeping their order.
     * Afterwards shownIds and hiddenIds mirror the two lists as they stood at the moment of the
     * call.
     */
    private void updateIdLists(List<Category> chose, List<Category> avail) {
        shownIds.clear();
        hiddenIds.clear();
        for (int i = 0; i < chose.size(); i++) {
            shownIds.add(i, chose.get(i).id);
        }
        for (int i = 0; i < avail.size(); i++) {
            hiddenIds.add(i, avail.get(i).id);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives every item the same fixed offset on all four sides, in pixels, whatever its position.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            parent.getChildAdapterPosition(view);

            outRect.left = space;
            outRect.top = space;
            outRect.bottom = space;
            outRect.right = space;
        }
    }

    @Override
    public void onBackPressed() {
        // Rebuilding first means the comparison and any later save both use the adapter's current
        // chosen list and the current available list.
        updateIdLists(chosenAdapter.getCategories(), availableCategories);
        // The dialog shows if a tab was tapped across, if the adapter reports a change, or if the
        // rebuilt ids differ from the snapshot. Otherwise the screen simply closes.
        if (changed || chosenAdapter.hasChanges() || hasChanged(shownIds)) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The lists are rebuilt for every menu item, though only the home button uses them.
        updateIdLists(chosenAdapter.getCategories(), availableCategories);
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (changed || chosenAdapter.hasChanges() || hasChanged(shownIds)) {
                    showConfirmDialog();
                } else {
                    finish();
                }
                break;
            }
            default:
                break;
        }
        // Returning true marks every item as handled, including items other than home.
        return true;
    }

    private void saveCategories() {
        // When shownIds is empty, nothing is sent, and the screen stays open because the OK
        // handler only dismisses the dialog. After a successful load, shownIds holds at least the
        // three fixed ids.
        if (shownIds == null || shownIds.isEmpty() || hiddenIds == null) return;
        SaveNewsCategoriesTask.execute(shownIds, hiddenIds, new OnTaskFinishedListener<SaveNewsCategoriesTask.PostNewsCategoryDao>() {
            @Override
            public void onTaskFinished(int id, String msg, SaveNewsCategoriesTask.PostNewsCategoryDao postNewsCategoryDao) {
                handleSaveResult(id, msg, postNewsCategoryDao);
            }

            public void handleSaveResult(int id, String msg, SaveNewsCategoriesTask.PostNewsCategoryDao dao) {
                // A failure shows the server message and leaves the screen open, so the user can
                // try again. A success announces NewsTabRefreshEvent on the default EventBus so
                // its subscribers can react, then closes the screen.
                if (Result.isFail(id)) {
                    UiUtils.showToast(NewsTabsManageActivity.this, msg);
                } else if (Result.isSuccess(id)) {
                    UiUtils.showToast(NewsTabsManageActivity.this, getString(R.string.msg_success));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new NewsTabRefreshEvent());
                    finish();
                }
            }
        }, this);
    }

    private void showConfirmDialog() {
        // OK saves and dismisses, leaving the closing to a successful save. Cancel dismisses and
        // finishes without saving, which drops the edits.
        final Dialog dialog = UiUtils.showDialog(this, R.layout.dialog_tab_confirm);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCategories();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Linear search returning the first category whose id equals the given one. It returns null
     * when the list is null, empty or has no match.
     */
    private Category findCategory(String id, List<Category> allCategories) {
        if (allCategories == null || allCategories.isEmpty()) {
            return null;
        }
        for (int i = 0; i < allCategories.size(); i++) {
            if (allCategories.get(i).id.equals(id)) {
                return allCategories.get(i);
            }
        }
        return null;
    }

    /**
     * Compares the rebuilt ids with the snapshot position by position, so a pure reorder counts as
     * a change. Example: the snapshot -2, -3, -1, 5, 9 against -2, -3, -1, 9, 5 differs at index
     * 3, so the method returns true.
     */
    private boolean hasChanged(List<String> shownIds) {
        // If either list is empty, as after a failed load, no change is reported.
        if (initialShownIds.size() == 0 || shownIds.size() == 0) return false;
        if (initialShownIds.size() != shownIds.size()) return true;
        for (int i = 0; i < shownIds.size(); i++) {
            if (!shownIds.get(i).equals(initialShownIds.get(i))) {
                return true;
            }
        }
        return false;
    }
}
