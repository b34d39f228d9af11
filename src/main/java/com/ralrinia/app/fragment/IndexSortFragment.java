/*
 * Shows index names in a three-column grid that the user reorders by dragging and splits into a
 * shown group and a hidden group, with a "title" marker entry in the adapter's list between them.
 * getCategories builds that list from Config: the shown entries, then "title", then the hidden
 * entries. Drags and the adapter's add and delete callbacks move strings within the same list.
 * save splits the list at the marker and writes both halves back to Config. The type argument
 * selects the MainIndex settings when it is 1 and the MinorIndex settings for any other value.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.IndexSortAdapter;
import com.ralrinia.app.adapter.SortItemTouchHelperCallback;
import com.ralrinia.app.databinding.FragmentIndexSortBinding;

import java.util.ArrayList;
import java.util.List;

public class IndexSortFragment extends BaseFragment {

    private FragmentIndexSortBinding binding;

    private IndexSortAdapter sortAdapter;

    /**
     * Defaults to 1, but onCreate overwrites it from the arguments, so the default only holds
     * until then.
     */
    private int type = 1;

    private SortItemTouchHelper itemTouchHelper;

    /**
     * Passes type through the arguments bundle rather than a field, so the value is still there
     * when the system recreates the fragment.
     */
    public static IndexSortFragment getInstance(int type) {
        IndexSortFragment fragment = new IndexSortFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean hasChildNodes() { return false; }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment has to be created through
        // getInstance.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentIndexSortBinding.inflate(inflater);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        if (type == 1) {
            binding.select.setText(getActivity().getResources().getString(R.string.market_main_index_selected));
        } else {
            binding.select.setText(getActivity().getResources().getString(R.string.market_minjor_index_selected));
        }

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The "title" marker takes all 3 columns, which puts it on its own full-width row between
        // the two groups; every other entry takes one cell. sortAdapter is assigned below, before
        // the list is laid out, so it is set by the time this lookup runs.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ("title".equals(sortAdapter.getmList().get(position))) {
                    return 3;
                }
                return 1;
            }
        });
        binding.sortList.setLayoutManager(gridLayoutManager);
        sortAdapter = new IndexSortAdapter(getActivity());
        sortAdapter.setType(type);
        binding.sortList.setAdapter(sortAdapter);

        SortItemTouchHelperCallback.OnItemTouchCallbackListener callbackListener = new SortItemTouchHelperCallback.OnItemTouchCallbackListener() {
            /**
             * 当Item被拖动的时候
             *
             * @param source 拖动的item
             * @param target 最终的item
             * @return 如果处理了拖动 返回true, 否则false
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                //如果要禁止移动的话
                if (target.getAdapterPosition() >= sortAdapter.getLimit()) {
                    // A drop onto a position at or past getLimit (the adapter's boundary, which
                    // the add and delete handlers also use) is refused. Returning true still
                    // reports the move as handled, so the item stays where it is.
                    return true;
                }

                // The entry is removed and then inserted at the target index, which leaves it
                // exactly at the target. For example, with [A,B,C] and A dragged from 0 to 2,
                // removing gives [B,C] and inserting at 2 gives [B,C,A].
                int sourcePosition = source.getAdapterPosition();
                String data = sortAdapter.getmList().get(sourcePosition);
                sortAdapter.getmList().remove(sourcePosition);

                int targetPosition = target.getAdapterPosition();
                sortAdapter.getmList().add(targetPosition, data);
                // getAdapterPosition still returns the old positions because nothing has been
                // notified yet. The range-changed call rebinds every row between the two ends; for
                // 0 to 2 that is 3 rows starting at 0, so any position-dependent content is
                // redrawn.
                sortAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                sortAdapter.notifyItemRangeChanged(Math.min(sourcePosition, targetPosition), Math.abs(sourcePosition - targetPosition) + 1);
                return true;
            }
        };
        SortItemTouchHelperCallback callback = new SortItemTouchHelperCallback(callbackListener);
        sortAdapter.setCallback(callback);
        // The touch helper is built before the adapter listener, so startDragItem can start drags
        // on it as soon as the adapter calls back.
        itemTouchHelper = new SortItemTouchHelper(callback);
        sortAdapter.setListener(new IndexSortAdapter.Listener() {

            @Override
            public void startDragItem(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemDelete(int sourcePosition) {
                // The deleted entry is not dropped: it is moved to getLimit()+1. getLimit is read
                // after the removal.
                String data = sortAdapter.getmList().get(sourcePosition);
                sortAdapter.getmList().remove(sourcePosition);
                // 移到"title"之后的第一个位置
                int targetPosition = sortAdapter.getLimit() + 1;
                sortAdapter.getmList().add(targetPosition, data);
                sortAdapter.notifyItemMoved(sourcePosition, targetPosition);
                sortAdapter.notifyItemRangeChanged(Math.min(sourcePosition, targetPosition), Math.abs(sourcePosition - targetPosition) + 1);
            }

            @Override
            public void onItemAdd(int sourcePosition) {

                String data = sortAdapter.getmList().get(sourcePosition);
                sortAdapter.getmList().remove(sourcePosition);

                int targetPosition = sortAdapter.getLimit();
                // Clamps a negative limit to 0 so the insert cannot throw an
                // IndexOutOfBoundsException.
                if (targetPosition < 0) {
                    targetPosition = 0;
                }
                sortAdapter.getmList().add(targetPosition, data);
                sortAdapter.notifyItemMoved(sourcePosition, targetPosition);
                sortAdapter.notifyItemRangeChanged(Math.min(sourcePosition, targetPosition), Math.abs(sourcePosition - targetPosition) + 1);
            }
        });

        itemTouchHelper.attachToRecyclerView(binding.sortList);
        // The cast relies on the RecyclerView's default animator. Turning off change animations
        // stops the rebinds from notifyItemRangeChanged from cross-fading each row.
        DefaultItemAnimator defaultAnimator = (DefaultItemAnimator) binding.sortList.getItemAnimator();
        defaultAnimator.setSupportsChangeAnimations(false);
        getCategories();

    }

    /**
     * The "title" marker is added even when both Config lists are empty, so the adapter list
     * always holds at least that entry.
     */
    public void getCategories() {

        if (type == 1) {
            List<String> mainIndexStrs = Config.getInstance().getMainIndexStr();
            List<String> mainIndexTitles = Config.getInstance().getHideMainIndex();
            List<String> all = new ArrayList<>();
            all.addAll(mainIndexStrs);
            all.add("title");
            all.addAll(mainIndexTitles);
            sortAdapter.upData(all);
        } else {
            List<String> minorIndexStrs = Config.getInstance().getMinorIndexStr();
            List<String> minorIndexTitles = Config.getInstance().getHideIndex();
            List<String> minor = new ArrayList<>();
            minor.addAll(minorIndexStrs);
            minor.add("title");
            minor.addAll(minorIndexTitles);
            sortAdapter.upData(minor);
        }

    }

    /**
     * 触摸事件
     */
    public class SortItemTouchHelper extends ItemTouchHelper {

        public SortItemTouchHelper(SortItemTouchHelperCallback sortItemTouchHelperCallback) {
            super(sortItemTouchHelperCallback);
        }

    }

    public void save() {
        //获取现在排序后的数据 先在集合分组，再保存
        List<String> dataList = sortAdapter.getmList();
        // With nothing loaded, nothing is written, and the stored settings stay as they were.
        if(dataList==null||dataList.size()==0)
            return;

        List<String> fist = new ArrayList<>();
        List<String> second = new ArrayList<>();

        // Every entry before the marker goes to the shown list and every entry after it goes to
        // the hidden list; the marker itself is skipped. For example, [A,B,title,C] gives [A,B]
        // and [C]. If the marker is missing, indexOf returns -1 and every entry goes to the hidden
        // list.
        int index = dataList.indexOf("title");

        for (int i = 0; i < dataList.size(); i++) {
            if (i < index) {
                fist.add(dataList.get(i));
            } else if (i > index) {
                second.add(dataList.get(i));
            }
        }

        if (type == 1) {
            Config.getInstance().saveMainIndexStr(fist);
            Config.getInstance().saveHideMainIndex2Json(second);

            // Removes from the separate saved main-index list every entry the user just hid. After
            // each removal, i is stepped back so the element that shifted into slot i is checked
            // too. For example, with [A,B,C] and B and C hidden, removing B at 1 moves C to 1, and
            // i-- makes the loop test C before going on.
            List<String> mainSaveList = Config.getInstance().getMainIndex();
            for (int i = 0; i < mainSaveList.size(); i++) {
                if (second.contains(mainSaveList.get(i))) {
                    // remove 会自动把 index 往前动一下
                    mainSaveList.remove(i);
                    i--;
                }
            }
            Config.getInstance().saveMainIndex2Json(mainSaveList);
        } else {
            Config.getInstance().saveMinorIndexStr(fist);
            Config.getInstance().saveHideIndex2Json(second);

            // Does the same pruning for the minor list, using getIndex(false) as the list to
            // clean.
            List<String> minorSaveList = Config.getInstance().getIndex(false);
            for (int i = 0; i < minorSaveList.size(); i++) {
                if (second.contains(minorSaveList.get(i))) {
                    // remove 会自动把 index 往前动一下
                    minorSaveList.remove(i);
                    i--;
                }
            }
            Config.getInstance().saveIndex2Json(minorSaveList);
        }
    }

    @Override
    protected String markTrackerValue() {
        // Returns the fixed label reported by the BaseFragment tracking hook.
        return "IndexSortFragment";
    }
}
