/*
 * Lets the user reorder and hide categories, then saves the arrangement and returns it to the
 * caller. loadCategories builds one adapter list: shown categories in the server's chosen order, a
 * divider item titled "title", then the hidden ones. Every later step finds the two sections
 * through that divider's position. Dragging and the move-to-hidden and move-to-shown callbacks all
 * edit that list in place and notify the adapter. Saving posts the ids before and after the
 * divider and, on success, returns the resulting CoinCategoryDao under "category" with RESULT_OK.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h;

import com.ralrinia.app.adapter.CategoryAdapter;
import com.ralrinia.app.adapter.CategoryTouchCallback;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.databinding.ActivitySortBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCategoriesTask;
import com.ralrinia.app.protocol.btckan.GetCoinCategoriesTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity {
    /**
     * Drives the drags that the adapter starts through onStartDrag; it is attached to the list in
     * onCreate.
     */
    private SortTouchHelper dragHelper;
    private CategoryAdapter categoryAdapter;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SortActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SortActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySortBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sort);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);

        // Three columns; the span lookup below widens only the divider.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The divider item spans the whole row
                if ("title".equals(categoryAdapter.getItems().get(position).getTitle())) {
                    return 3;
                }
                return 1;
            }
        });

        binding.save.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (categoryAdapter.getItems() != null) {
                    saveCategories();
                }
            }
        });

        binding.recyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(this);
        binding.recyclerView.setAdapter(categoryAdapter);

        CategoryTouchCallback.MoveListener moveListener = new CategoryTouchCallback.MoveListener() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Only allow dropping onto editable items above the divider
                int titlePosition = categoryAdapter.getTitlePosition();
                if (targetHolder.getAdapterPosition() >= titlePosition
                        || categoryAdapter.getItems().get(targetHolder.getAdapterPosition()).getUneditable() == 1) {
                    return true;
                }
                // Removing and then inserting at the target index shifts everything in between by
                // one. Example: moving from 4 to 1 puts the item at 1, pushes items 1..3 down to
                // 2..4, and refreshes positions 1 to 4 (start min 1, count |4-1|+1 = 4).
                int fromPosition = srcHolder.getAdapterPosition();
                GetCategoriesTask.Categorie.CategoriesBean bean = categoryAdapter.getItems().get(fromPosition);
                categoryAdapter.getItems().remove(fromPosition);
                int toPosition = targetHolder.getAdapterPosition();
                categoryAdapter.getItems().add(toPosition, bean);

                categoryAdapter.notifyItemMoved(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
                categoryAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
                return true;
            }
        };

        // One callback is shared by the adapter and the drag helper, so both apply the same move
        // rules.
        CategoryTouchCallback callback = new CategoryTouchCallback(moveListener);

        categoryAdapter.setTouchCallback(callback);
        dragHelper = new SortTouchHelper(callback);
        categoryAdapter.setListener(new CategoryAdapter.Listener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder holder) {
                dragHelper.b(holder);
            }

            @Override
            public void onMoveToHidden(int position) {
                GetCategoriesTask.Categorie.CategoriesBean bean = categoryAdapter.getItems().get(position);
                categoryAdapter.getItems().remove(position);
                int whereToMove = categoryAdapter.getTitlePosition();
                whereToMove = whereToMove + 1;
                categoryAdapter.getItems().add(whereToMove, bean);
                categoryAdapter.notifyItemMoved(position, whereToMove);
                categoryAdapter.notifyItemRangeChanged(Math.min(position, whereToMove), Math.abs(position - whereToMove) + 1);
            }

            @Override
            public void onMoveToShown(int position) {
                GetCategoriesTask.Categorie.CategoriesBean bean = categoryAdapter.getItems().get(position);
                categoryAdapter.getItems().remove(position);
                int whereToMove = categoryAdapter.getTitlePosition();
                if (whereToMove < 0) {
                    whereToMove = 0;
                }
                categoryAdapter.getItems().add(whereToMove, bean);
                categoryAdapter.notifyItemMoved(position, whereToMove);
                categoryAdapter.notifyItemRangeChanged(Math.min(position, whereToMove), Math.abs(position - whereToMove) + 1);
            }
        });
        dragHelper.attachToRecyclerView(binding.recyclerView);

        ((h) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Runs last, after the adapter and listeners exist, since the result is handed straight to
        // categoryAdapter.
        loadCategories();
    }

    public void loadCategories() {
        OnTaskFinishedListener listener = new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String errorMsg, Object obj) {
                handleCategories(result, errorMsg, (GetCategoriesTask.Categorie) obj);
            }

            // On failure only a toast is shown, and the grid keeps whatever it had.
            public void handleCategories(int result, String errorMsg, GetCategoriesTask.Categorie o) {
                if (Result.isSuccess(result) && o != null) {
                    List<GetCategoriesTask.Categorie.CategoriesBean> allBeans = new ArrayList<>();
                    List<GetCategoriesTask.Categorie.CategoriesBean> headBeans = new ArrayList<>();
                    List<GetCategoriesTask.Categorie.CategoriesBean> tailBeans = new ArrayList<>();
                    // Shown categories follow the order of the show id list, not of the category
                    // list. The break takes only the first category with each id, blank ids are
                    // skipped, and an id with no matching category adds nothing.
                    for (String show : o.getShow()) {
                        for (GetCategoriesTask.Categorie.CategoriesBean bean : o.getCategories()) {
                            if (!UiUtils.isEmpty(show) && show.equals(bean.getId())) {
                                headBeans.add(bean);
                                break;
                            }
                        }
                    }
                    // Every category whose id is absent from the show list is hidden, kept in
                    // server order.
                    for (GetCategoriesTask.Categorie.CategoriesBean bean : o.getCategories()) {
                        if (!o.getShow().contains(bean.getId())) {
                            tailBeans.add(bean);
                        }
                    }
                    // Shown categories, then a divider item, then the hidden ones
                    allBeans.addAll(headBeans);
                    // The divider has only its title set; getShowCategories stops at it, and
                    // getHiddenCategories drops it by its missing id.
                    GetCategoriesTask.Categorie.CategoriesBean bean = new GetCategoriesTask.Categorie.CategoriesBean();
                    bean.setTitle("title");
                    allBeans.add(bean);
                    allBeans.addAll(tailBeans);
                    categoryAdapter.setItems(allBeans);
                } else {
                    UiUtils.showToast(SortActivity.this, errorMsg);
                }
            }
        };
        GetCategoriesTask.execute(listener);
    }

    private void saveCategories() {
        // Both id lists are posted in display order, so the saved arrangement matches what the
        // user sees.
        List<String> show = new ArrayList<>();
        for (GetCategoriesTask.Categorie.CategoriesBean bean : getShowCategories()) {
            show.add(bean.getId());
        }
        List<String> hide = new ArrayList<>();
        for (GetCategoriesTask.Categorie.CategoriesBean bean : getHiddenCategories()) {
            hide.add(bean.getId());
        }
        GetCategoriesTask.post(show, hide, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String errorMsg, Object obj) {
                handleSaveResult(result, errorMsg, (GetCoinCategoriesTask.CoinCategoryDao) obj);
            }

            public void handleSaveResult(int result, String errorMsg, GetCoinCategoriesTask.CoinCategoryDao o) {
                // The saved result must carry a non-null list before it is returned; any other
                // outcome only shows errorMsg and keeps the screen open.
                if (Result.isSuccess(result) && o != null && o.getList() != null) {
                    returnResult(o);
                } else {
                    UiUtils.showToast(SortActivity.this, errorMsg);
                }
            }
        });
    }

    public void returnResult(GetCoinCategoriesTask.CoinCategoryDao o) {
        Intent intent = new Intent();
        intent.putExtra("category", o);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collects everything before the divider, in order; if no item is titled "title", the whole
     * list is returned.
     */
    public ArrayList<GetCategoriesTask.Categorie.CategoriesBean> getShowCategories() {
        ArrayList<GetCategoriesTask.Categorie.CategoriesBean> orderedBeans = new ArrayList<>();
        for (GetCategoriesTask.Categorie.CategoriesBean bean : categoryAdapter.getItems()) {
            if ("title".equals(bean.getTitle())) {
                break;
            }
            orderedBeans.add(bean);
        }
        return orderedBeans;
    }

    public ArrayList<GetCategoriesTask.Categorie.CategoriesBean> getHiddenCategories() {
        ArrayList<GetCategoriesTask.Categorie.CategoriesBean> hideBeans = new ArrayList<>();
        // Starts at the divider itself. The empty-id check keeps the divider, built without an id,
        // out of the result, along with any other entry that has no id.
        for (int i = categoryAdapter.getTitlePosition(); i < categoryAdapter.getItems().size(); i++) {
            if (!UiUtils.isEmpty(categoryAdapter.getItems().get(i).getId())) {
                hideBeans.add(categoryAdapter.getItems().get(i));
            }
        }
        return hideBeans;
    }

    /**
     * A plain ItemTouchHelper built from the shared CategoryTouchCallback.
     */
    public class SortTouchHelper extends ItemTouchHelper {
        public SortTouchHelper(CategoryTouchCallback callback) {
            super(callback);
        }
    }
}
