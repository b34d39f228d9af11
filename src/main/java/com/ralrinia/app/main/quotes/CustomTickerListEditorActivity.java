/*
 * Lets the user reorder, pin to the top and delete watchlist tickers, then uploads the resulting
 * order. A caller starts it through startActivityForResult with a serializable ticker list.
 * onCreate turns that list into row maps for CustomTickerEditorAdapter and keeps mLocalTickers
 * index-aligned with those rows. Drag moves, deletions and pin-to-top all update both lists at the
 * same positions, so the order shown is the order that doComplete posts. The activity finishes
 * only when that post reports success.
 */
package com.ralrinia.app.main.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CustomItemTouchHelperCallback;
import com.ralrinia.app.adapter.CustomTickerEditorAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.UpDown;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选列表编辑界面,设为置顶,删除
 */

public class CustomTickerListEditorActivity extends BaseActivity {

    private Toolbar                     toolbar;
    private RecyclerViewWithContextMenu mListView = null;
    /**
     * Row data for the adapter, one map per ticker, keyed by strings such as coin_type, market,
     * vol and last_up_down.
     */
    private List<Map<String, Object>>   mListItems = new ArrayList<>();
    /**
     * Replaced by the filtered list in updateListItems, so tickers dropped there are never posted
     * by doComplete.
     */
    private List<CustomTicker>          mLocalTickers; // 从mCustomTickers转换(相同索引)
    private CustomTickerEditorAdapter   mAdapter;
    private TextView                    complete;
    private View                        mHeader;
    private ItemTouchHelper             itemTouchHelper;

    /**
     * The list travels as a Serializable extra under the same key that onCreate reads back, so the
     * two key strings must match.
     */
    public static void startActivityForResult(Activity context, int requestCode, ArrayList<CustomTicker> mCustomTickers) {
        Intent intent = new Intent();
        // 放入java.io.Serializable串行化对象
        intent.putExtra("mCustomTickers", mCustomTickers);
        intent.setClass(context, CustomTickerListEditorActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_tickerlist_editor);

        // toolbar + subitems
        toolbar = Misc.initToolbar(this, R.string.title_edit_watchlist, true);
        Misc.setToolbarTitle(this, "");
        if (toolbar != null) {
            complete = toolbar.findViewById(R.id.complete);
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    doComplete();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }
        mListView = (RecyclerViewWithContextMenu) findViewById(R.id.custom_ticker_list);
        mHeader = findViewById(R.id.header);

        // create list adapter
        mAdapter = new CustomTickerEditorAdapter(this, mListItems);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // Drags are handled by swapping rows one step at a time as the callback reports each move;
        // swipes are ignored.
        itemTouchHelper = new CustomItemTouchHelper(new CustomItemTouchHelperCallback.OnItemTouchCallbackListener() {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerView.ViewHolder target) {

                // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and a
                // stale holder can point past the end, so either case refuses the move instead of
                // letting Collections.swap throw.
                if(mAdapter == null ||
                        mAdapter.getmListItems()==null
                        ||mAdapter.getmListItems().size()<=0
                        || holder.getAdapterPosition() >=mAdapter.getmListItems().size()
                        || target.getAdapterPosition() >=mAdapter.getmListItems().size()
                        || holder.getAdapterPosition()<0
                        || target.getAdapterPosition()<0
                        ){
                    return false;
                }

                //得到当拖拽的viewHolder的Position
                int fromPosition = holder.getAdapterPosition();
                //拿到当前拖拽到的item的Position
                int toPosition = target.getAdapterPosition();

                // Both lists are swapped at the same indices so mLocalTickers keeps matching the
                // rows; swapping only the adapter list would make doComplete post the old order.
                Collections.swap(mAdapter.getmListItems() , fromPosition , toPosition);
                Collections.swap(mLocalTickers , fromPosition , toPosition);

                mAdapter.notifyItemMoved( fromPosition , toPosition );

                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });


        // A row asks to be dragged through this listener, which hands its holder to the same touch
        // helper that then reports the moves to onMove.
        mAdapter.setDraglistener(new CustomTickerEditorAdapter.startDragListener() {
            @Override
            public void startDragItem(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        mAdapter.setOnDeleteItemListener(new CustomTickerEditorAdapter.onDeleteItemListener() {
            @Override
            public void onItemDelete(int position) {
                removeCustomTicker(position);
            }
        });

        mAdapter.setOnSetTopItemListener(new CustomTickerEditorAdapter.OnSetTopItemListener() {
            @Override
            public void onItemSetTop(int position) {
                setTopCustomTicker(position);
            }
        });




        // Turning off change animations stops the cross-fade that notifyItemRangeChanged and
        // notifyDataSetChanged would otherwise play on each refresh; the cast relies on the list
        // still using its default animator.
        DefaultItemAnimator animator = (DefaultItemAnimator) mListView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // construct context menu
        registerForContextMenu(mListView);

        // get custom tickers
        mLocalTickers = (List<CustomTicker>) getIntent().getSerializableExtra("mCustomTickers");

        // Builds the row maps and swaps in the filtered mLocalTickers before any drag, delete or
        // pin listener can act on them.
        updateListItems(mLocalTickers);
        // When the finger lifts, every row is rebound so rows show their current data after a drag
        // or tap; returning false leaves the event to the RecyclerView and the touch helper.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }

        });
        // With no ticker list, drag support is never attached and the header is not made visible.
        if (mLocalTickers == null){
            return;
        }
        itemTouchHelper.attachToRecyclerView(mListView);
        mHeader.setVisibility(View.VISIBLE);
    }
    /**
     * Wraps the listener in CustomItemTouchHelperCallback so the helper forwards drag moves to the
     * onMove handler above.
     */
    public class CustomItemTouchHelper extends ItemTouchHelper{
        public CustomItemTouchHelper(CustomItemTouchHelperCallback.OnItemTouchCallbackListener listener){
            super(new CustomItemTouchHelperCallback(listener));
        }
    }

    /**
     * Deleted the selected ticker
     * @param postion  the postion of the item to be delted
     */
    private void removeCustomTicker(int postion) {
        // Positions outside 0 to size-1 are ignored, so a delete from a stale row does nothing.
        if (mLocalTickers != null && postion < mLocalTickers.size() && postion >= 0) {
            if (mLocalTickers.size() == 0){
                return;
            }

            // The ticker's id is also removed from the shared Config.customTickers at once, before
            // doComplete posts anything.
            Config.getInstance().customTickers.remove(mLocalTickers.get(postion).getId());

            mLocalTickers.remove(postion);
            mListItems.remove(postion);
            mAdapter.notifyItemRemoved(postion);
            // Rows after the removed one shift up by one and are rebound: with 5 rows and postion
            // 1, four remain and rows 1 to 3 (count 3) are refreshed, while removing index 4
            // leaves postion equal to the new size and needs no range update.
            if (postion != mLocalTickers.size()) {// 如果移除的是最后一个，忽略
                mAdapter.notifyItemRangeChanged(postion, mLocalTickers.size()-postion);
            }
        }

    }

    /**
     * Moves the row at postion to index 0 by adjacent swaps, keeping the other rows in order; row
     * 0 and out-of-range positions are ignored.
     */
    private void setTopCustomTicker(int postion) {
        if (mLocalTickers != null && postion < mLocalTickers.size() && postion >= 0 && mLocalTickers.size() != 0 && postion !=0) {
            // move the item up one step at a time until it reaches the top
            while (postion > 0){
                List<Map<String, Object>> listItems = mAdapter.getmListItems();
                Collections.swap(listItems, postion, postion-1);
                Collections.swap(mLocalTickers, postion, postion-1);
                mAdapter.notifyItemMoved(postion, postion-1);
                postion--;
            }

            // A full rebind after the animated moves, so every row's bound position matches its
            // new place.
            mAdapter.notifyDataSetChanged();
        }

    }


    /**
     * find the ticker with the given id
     * @param listTickers tickers to search, may be null
     * @param id ticker id
     * @return the matching ticker, or null if none
     */
    private CustomTicker findTicker(List<CustomTicker> listTickers,String id){
        if (listTickers == null) {
            return null;
        }
        int size = listTickers.size();
        for (int i = 0; i < size; ++i) {
            CustomTicker customTicker = listTickers.get(i);
            // Returns the first match, so when ids are duplicated the later entries are never
            // found.
            if (customTicker.getId().equals(id)) {
                return customTicker;
            }
        }

        return null;
    }

    /**
     * Rebuilds mListItems from tickers, then replaces mLocalTickers with only the tickers that
     * produced a row.
     */
    private void updateListItems(List<CustomTicker> tickers) {
        if (tickers == null) {
            return ;
        }

        // Old rows are cleared and reported as removed first, so the adapter never holds positions
        // beyond the new list.
        int size = mListItems.size();
        if (size > 0) {
            mListItems.clear();

            mAdapter.notifyItemRangeRemoved(0, size);
        }

        List<CustomTicker> newTickers = new ArrayList<>();

        for (int i = 0; i < tickers.size(); ++i) {
            CustomTicker ticker = tickers.get(i);
            // Tickers with a null or empty id, or with no market pair config in the local
            // database, are dropped and left out of newTickers as well, which keeps the two lists
            // index-aligned.
            if (ticker == null || Misc.isEmptyOrNull(ticker.getId())) {
                continue;
            }
            MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
            if(config == null){
                continue;
            }

            Map<String, Object> map = new HashMap<>();

            // coin_type and coin_category both hold the pair symbol, and market_id and id both
            // hold the ticker id.
            map.put("coin_type", config.getSymbol());
            map.put("market", config.getName());
            map.put("ticker_currency", config.getMarket().getCurrency().toUpperCase());
            map.put("market_id", ticker.getId());
            map.put("coin_category", config.getSymbol());
            map.put("vol", FormatUtils.formatVolume(ticker.getVol()));
            map.put("id",ticker.getId());

            {
                // calculate up down
                CustomTicker lastTicker = findTicker(mLocalTickers,ticker.getId());
                // The earlier ticker is the first one in mLocalTickers with this id; when none is
                // found, or its last price is 0, the row gets NORMAL.
                if (lastTicker != null && lastTicker.getLast() != 0) {
                    // The direction uses the CNY price when CNY is the preferred currency and the
                    // USD price otherwise: an earlier 100.0 and a new 101.5 give UP, and equal
                    // prices give NORMAL.
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        if (ticker.getLastCny() - lastTicker.getLastCny() > 0) {
                            map.put("last_up_down", UpDown.UP);
                        }
                        else if (ticker.getLastCny() - lastTicker.getLastCny() < 0) {
                            map.put("last_up_down", UpDown.DOWN);
                        }
                        else
                        {
                            map.put("last_up_down", UpDown.NORMAL);
                        }
                    }
                    else {
                        if (ticker.getLastUsd() - lastTicker.getLastUsd() > 0) {
                            map.put("last_up_down", UpDown.UP);
                        }
                        else if (ticker.getLastUsd() - lastTicker.getLastUsd() < 0) {
                            map.put("last_up_down", UpDown.DOWN);
                        }
                        else {
                            map.put("last_up_down", UpDown.NORMAL);
                        }
                    }
                }
                else {
                    map.put("last_up_down", UpDown.NORMAL);
                }
            }

            newTickers.add(ticker);

            mListItems.add(map);
        }

        // updated to new list
        mLocalTickers = newTickers;

    }

    /**
     * Posts mLocalTickers in their current order; on a failed result the callback does nothing, so
     * the screen stays open and can be completed again.
     */
    private void doComplete() {
        GetCustomTickerTask.postCustomTickers(mLocalTickers, new OnTaskFinishedListener<GetCustomTickerTask.CustomTickerDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetCustomTickerTask.CustomTickerDao dataObj) {
                if (Result.isSuccess(result)) {
                    finish();
                }
            }

        });
    }
}
