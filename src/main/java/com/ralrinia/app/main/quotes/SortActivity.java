/*
 * Lets the user choose which categories are shown and in what order, in a three-column grid split
 * by a placeholder entry. Categories are loaded with GetCategoriesTask.execute and laid out by
 * showData as shown items, then a placeholder titled "title", then hidden items. Dragging,
 * deleting and adding each edit the adapter's list in place and then notify the changed range,
 * guided by the adapter's limit and each item's uneditable flag. The confirm button posts the
 * shown and hidden ids. On success it returns the server's category data to the caller as the
 * activity result and finishes.
 */
package com.ralrinia.app.main.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SortAdapter;
import com.ralrinia.app.adapter.SortItemTouchHelperCallback;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.databinding.ActivitySortBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCategoriesTask;
import com.ralrinia.app.protocol.btckan.GetCoinCategoriesTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity {
    /**
     * Holds the list being edited; every handler reads and changes sortAdapter.getmList()
     * directly.
     */
    private SortAdapter sortAdapter;
    private SortItemTouchHelper itemTouchHelper;

    /**
     * This screen reports back only through setResult with a "category" extra, so callers start it
     * for a result.
     */
    public static void startActivityForResultFromActivity(Activity activity,int requestCode){
        activity.startActivityForResult(new Intent(activity,SortActivity.class),requestCode);
    }

    public static void startActivityForResultFromFragment(Fragment fragment,int requestCode){
        fragment.startActivityForResult(new Intent(fragment.getActivity(),SortActivity.class),requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySortBinding db = DataBindingUtil.setContentView(this, R.layout.activity_sort);
        setSupportActionBar(db.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //创建三列的表格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        //设置什么placeholder占用3列 其余布局占用一列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Called at layout time, after sortAdapter has been assigned below. Only the
            // placeholder fills a whole row; with 4 shown items, for example, it starts a new row
            // after rows of 3 and 1.
            @Override public int getSpanSize(int position) {
                String title = sortAdapter.getmList().get(position).getTitle();
                return "title".equals(title) ? 3 : 1;
            }
        });
        db.sure.setOnClickListener(new OnMultiClickListener() {
            @Override public void onMultiClick(View v) {
                if (sortAdapter.getmList() != null) {
                    postCategories();
                }
            }
        });
        db.sortList.setLayoutManager(gridLayoutManager);
        sortAdapter = new SortAdapter(this);
        db.sortList.setAdapter(sortAdapter);
        //配置拖拽策略
        SortItemTouchHelperCallback.OnItemTouchCallbackListener callbackListener =
                new SortItemTouchHelperCallback.OnItemTouchCallbackListener() {
                    @Override public boolean onMove(RecyclerView recyclerView,
                                                    RecyclerView.ViewHolder srcViewHolder,
                                                    RecyclerView.ViewHolder targetViewHolder) {
                        // Returning true without moving leaves the list unchanged, so moves to
                        // positions at or past the limit, or onto an uneditable item, are refused
                        // this way.
                        int limit = sortAdapter.getLimit();
                        //如果移过了placeholder进行干预
                        if (targetViewHolder.getAdapterPosition() >= limit) {
                            return true;
                        }
                        if (sortAdapter.getmList().get(targetViewHolder.getAdapterPosition()).getUneditable() == 1) {
                            return true;
                        }
                        //拿到当前拖拽的ViewHolder的position
                        int srcPosition = srcViewHolder.getAdapterPosition();
                        GetCategoriesTask.Categorie.CategoriesBean srcResolveInfo =
                                sortAdapter.getmList().get(srcPosition);
                        //把数据跟着拖拽ViewHolder的移动而移动
                        sortAdapter.getmList().remove(srcPosition);
                        int targetPosition = targetViewHolder.getAdapterPosition();
                        sortAdapter.getmList().add(targetPosition, srcResolveInfo);

                        sortAdapter.notifyItemMoved(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
                        // Rebinds every row between the two positions so each shows the new order;
                        // moving from 1 to 4 gives min 1 and count 4, which rebinds positions 1 to
                        // 4.
                        int min = Math.min(srcPosition, targetPosition);
                        int changeCount = Math.abs(srcPosition - targetPosition) + 1;
                        sortAdapter.notifyItemRangeChanged(min, changeCount);
                        return true;
                    }
                };
        SortItemTouchHelperCallback callback = new SortItemTouchHelperCallback(callbackListener);
        sortAdapter.setCallback(callback);
        //定义ItemTouchHelper
        itemTouchHelper = new SortItemTouchHelper(callback);
        sortAdapter.setListener(new SortAdapter.Listener() {
            @Override public void startDragItem(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }

            // Takes the item out and reinserts it at limit + 1, with the limit read after the
            // removal, then rebinds the range between the old and new positions as onMove does.
            @Override public void onItemDelete(int layoutPosition) {
                GetCategoriesTask.Categorie.CategoriesBean categoriesBean =
                        sortAdapter.getmList().get(layoutPosition);
                sortAdapter.getmList().remove(layoutPosition);
                int limit = sortAdapter.getLimit();
                int index = limit + 1;
                sortAdapter.getmList().add(index, categoriesBean);
                sortAdapter.notifyItemMoved(layoutPosition, index);
                int min = Math.min(layoutPosition, index);
                int changeCount = Math.abs(layoutPosition - index) + 1;
                sortAdapter.notifyItemRangeChanged(min, changeCount);
            }

            @Override public void onItemAdd(int layoutPosition) {
                GetCategoriesTask.Categorie.CategoriesBean categoriesBean =
                        sortAdapter.getmList().get(layoutPosition);
                sortAdapter.getmList().remove(layoutPosition);
                int limit = sortAdapter.getLimit();
                // A negative limit is treated as 0, so add() never receives a negative index and
                // the item goes to the head of the list.
                int index = limit < 0 ? 0 : limit;
                sortAdapter.getmList().add(index, categoriesBean);
                sortAdapter.notifyItemMoved(layoutPosition, index);
                int min = Math.min(layoutPosition, index);
                int changeCount = Math.abs(layoutPosition - index) + 1;
                sortAdapter.notifyItemRangeChanged(min, changeCount);
            }
        });
        //绑定到RecyclerView上
        itemTouchHelper.attachToRecyclerView(db.sortList);
        /**屏蔽更新时闪烁**/
        ((DefaultItemAnimator) db.sortList.getItemAnimator()).setSupportsChangeAnimations(false);
        //加载分类数据
        getCategories();
    }

    /**
     * Loads asynchronously; on failure only the server message is toasted and the list is left as
     * it was.
     */
    public void getCategories(){
        GetCategoriesTask.execute(new OnTaskFinishedListener<GetCategoriesTask.Categorie>() {
            @Override
            public void onTaskFinished(final int errorCode, String message,
                                       GetCategoriesTask.Categorie data) {
                if (Result.isSuccess(errorCode) && data != null) {
                    showData(data);
                } else {
                    Misc.showToast(SortActivity.this, message);
                }
            }
        });
    }
    /**
     * Shown ids come from the entries before the placeholder and hidden ids from the limit onward,
     * so both depend on where the placeholder sits.
     */
    private void postCategories() {
        List<String> show = new ArrayList<>();
        for(GetCategoriesTask.Categorie.CategoriesBean categoriesBean:getShow()){
            show.add(categoriesBean.getId());
        }
        List<String> hide = new ArrayList<>();
        for(GetCategoriesTask.Categorie.CategoriesBean categoriesBean:getHide()){
            hide.add(categoriesBean.getId());
        }
        GetCategoriesTask.post(show, hide, new OnTaskFinishedListener<GetCoinCategoriesTask.CoinCategoryDao>() {
            @Override
            public void onTaskFinished(int errorCode, String message, GetCoinCategoriesTask.CoinCategoryDao data) {
                // A reply without a list counts as a failure and keeps the screen open.
                if (Result.isSuccess(errorCode) && data != null && data.getList()!=null) {
                    setResult(data);
                } else {
                    Misc.showToast(SortActivity.this, message);
                }
            }
        });
    }

    /**
     * Overloads Activity.setResult; the inner call with a result code resolves to the framework
     * method. putExtra accepts CoinCategoryDao only as a Parcelable or Serializable value.
     */
    public void setResult(GetCoinCategoriesTask.CoinCategoryDao data) {
        Intent intent = new Intent();
        intent.putExtra("category", data);
        this.setResult(RESULT_OK, intent);
        SortActivity.this.finish();
    }
    /**
     * ItemTouchHelper bound to the shared callback; the adapter listener's startDragItem begins
     * drags on it.
     */
    public class SortItemTouchHelper extends ItemTouchHelper {

        public SortItemTouchHelper(SortItemTouchHelperCallback sortItemTouchHelperCallback) {
            super(sortItemTouchHelperCallback);
        }
    }

    /**
     * Shown items follow the order of data.getShow(), and each id is matched to the first category
     * with that id. Empty ids and ids with no match are skipped, while a repeated id adds its
     * category twice. Each category whose id is absent from the show list goes after the
     * placeholder.
     */
    private void showData(GetCategoriesTask.Categorie data) {
        List<GetCategoriesTask.Categorie.CategoriesBean> mList = new ArrayList<GetCategoriesTask.Categorie.CategoriesBean>();
        List<GetCategoriesTask.Categorie.CategoriesBean> show = new ArrayList<GetCategoriesTask.Categorie.CategoriesBean>();
        List<GetCategoriesTask.Categorie.CategoriesBean> hide = new ArrayList<GetCategoriesTask.Categorie.CategoriesBean>();
        for (String showS:data.getShow()) {

            for(GetCategoriesTask.Categorie.CategoriesBean categoriesBean:data.getCategories()){
                if (!Misc.isEmptyOrNull(showS)&&showS.equals(categoriesBean.getId()) ){
                    show.add(categoriesBean);
                    break;
                }
            }
        }
        for(GetCategoriesTask.Categorie.CategoriesBean categoriesBean:data.getCategories()){
            if (!data.getShow().contains(categoriesBean.getId())){
                hide.add(categoriesBean);
            }
        }
        mList.addAll(show);
        // The placeholder carries only the title "title", which both getSpanSize and getShow look
        // for.
        GetCategoriesTask.Categorie.CategoriesBean categoriesBean = new GetCategoriesTask.Categorie.CategoriesBean();
        categoriesBean.setTitle("title");
        mList.add(categoriesBean);
        mList.addAll(hide);
        sortAdapter.upData(mList);
    }
    /**
     * Collects entries up to the first one titled "title"; with no placeholder it returns the
     * whole list.
     */
    public ArrayList<GetCategoriesTask.Categorie.CategoriesBean> getShow(){
        ArrayList<GetCategoriesTask.Categorie.CategoriesBean> show = new ArrayList<GetCategoriesTask.Categorie.CategoriesBean>();
        for(GetCategoriesTask.Categorie.CategoriesBean categoriesBean: sortAdapter.getmList()){
            if ("title".equals(categoriesBean.getTitle())){
                break;
            }else {
                show.add(categoriesBean);
            }
        }
        return show;
    }
    /**
     * Starts at the adapter's limit and skips entries whose id is empty or null, which keeps out
     * entries that carry no id.
     */
    public ArrayList<GetCategoriesTask.Categorie.CategoriesBean> getHide(){
        ArrayList<GetCategoriesTask.Categorie.CategoriesBean> hide = new ArrayList<GetCategoriesTask.Categorie.CategoriesBean>();
        int index = sortAdapter.getLimit();
        for(int i=index;i<sortAdapter.getmList().size();i++){
            if (!Misc.isEmptyOrNull(sortAdapter.getmList().get(i).getId())) {
                hide.add(sortAdapter.getmList().get(i));
            }
        }
        return hide;
    }
}
