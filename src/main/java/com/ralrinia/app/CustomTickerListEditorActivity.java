/*
 * Lets the user reorder and remove the custom tickers passed in the intent, then posts the new
 * list. onCreate reads the tickers extra, and buildRows turns each ticker with a known market
 * config into a row map, keeping tickers and rowData at the same indices. Drags, move-to-top and
 * removals change both lists at the same positions. The complete button posts tickers through
 * GetCustomTickerTask and closes the screen only on success.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h;

import com.ralrinia.app.adapter.CustomTickerListAdapter;
import com.ralrinia.app.adapter.ItemMoveCallback;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.UpDown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTickerListEditorActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView completeButton;
    private RecyclerViewWithContextMenu recyclerView = null;
    private View headerView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holds one display map per kept ticker; the adapter gets this list at construction and
     * removeItem edits it directly, so it must stay index-aligned with tickers.
     */
    private List<Map<String, Object>> rowData = new ArrayList<>();
    private List<CustomTicker> tickers;
    private CustomTickerListAdapter adapter;

    /**
     * The list travels as a Serializable extra, so every CustomTicker in it must be serializable.
     */
    public static void start(Activity context, int requestCode,
                             ArrayList<CustomTicker> tickerList) {
        Intent intent = new Intent();
        intent.putExtra("mCustomTickers", tickerList);
        intent.setClass(context, CustomTickerListEditorActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_tickerlist_editor);

        toolbar = UiUtils.setupToolbar(this, R.string.edit, true);
        UiUtils.setToolbarSubtitle(this, "");
        // Without a toolbar there is no complete button, so the edited list cannot be posted from
        // this screen.
        if (toolbar != null) {
            completeButton = (TextView) toolbar.findViewById(R.id.complete);
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveTickers();
                }
            });
        }

        recyclerView = (RecyclerViewWithContextMenu) findViewById(R.id.custom_ticker_list);
        headerView = findViewById(R.id.header);

        adapter = new CustomTickerListAdapter(this, rowData);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemTouchHelper = new DragTouchHelper(new ItemMoveCallback.ItemMoveListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder source, int from) {

            }

            // Swaps only when both adapter positions fall inside the data, so a holder whose
            // position is -1 or past the end is refused. Moving row 2 onto row 1 swaps entries 2
            // and 1 in the adapter data and in tickers, then reports the move. Otherwise nothing
            // is changed and false is returned.
            @Override
            public boolean onMove(RecyclerView recycler, RecyclerView.ViewHolder source,
                                    RecyclerView.ViewHolder target) {
                boolean hasMoved = false;
                if (adapter != null && adapter.getData() != null
                        && adapter.getData().size() > 0
                        && source.getAdapterPosition() < adapter.getData().size()
                        && target.getAdapterPosition() < adapter.getData().size()
                        && source.getAdapterPosition() >= 0
                        && target.getAdapterPosition() >= 0) {
                    Collections.swap(adapter.getData(), source.getAdapterPosition(),
                            target.getAdapterPosition());
                    Collections.swap(tickers, source.getAdapterPosition(),
                            target.getAdapterPosition());
                    adapter.notifyItemMoved(source.getAdapterPosition(),
                            target.getAdapterPosition());
                    hasMoved = true;
                }
                return hasMoved;
            }
        });

        adapter.setOnDragStartListener(new CustomTickerListAdapter.OnDragStartListener() {
            @Override
            public void onDragStart(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.b(viewHolder);
            }
        });

        adapter.setOnItemRemoveListener(new CustomTickerListAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                removeItem(position);
            }
        });
        adapter.setOnItemTopListener(new CustomTickerListAdapter.OnItemTopListener() {

            @Override
            public void onItemTop(int position) {
                moveToTop(position);
            }
        });


        ((h) recyclerView.getItemAnimator()).a(false);


        registerForContextMenu(recyclerView);

        // The cast is unchecked; a missing extra gives null, which buildRows ignores and which
        // also keeps dragging disabled below.
        tickers = (List<CustomTicker>) getIntent().getSerializableExtra(
                "mCustomTickers");
        buildRows(tickers);

        // Every finger lift redraws the whole list; returning false lets the RecyclerView still
        // handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });

        // 判断列表是否为空 设置标题
        if (tickers != null) {
            itemTouchHelper.attachToRecyclerView(recyclerView);
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores positions outside the list. Otherwise, a ticker that has a market config also has
     * its id removed from AppSession's customTickers. The row then leaves both lists and the rows
     * after it are rebound: removing position 1 of 4 rebinds positions 1 to 2, while removing the
     * last row rebinds nothing.
     */
    private void removeItem(int position) {
        if (tickers != null && position < tickers.size() && position >= 0
                && tickers.size() != 0) {
            if (AppSession.getInstance().getMarketConfigs().mMarketConfigs
                    .get(tickers.get(position).getId()) != null) {
                AppSession.getInstance().customTickers.remove(tickers.get(position).getId());
            }
            tickers.remove(position);
            rowData.remove(position);
            adapter.notifyItemRemoved(position);
            if (position != tickers.size()) {
                adapter.notifyItemRangeChanged(position, tickers.size()
                        - position);
            }
        }
    }

    /**
     * Moves a row to position 0 by swapping it with each neighbour above, so the other rows keep
     * their order: moving D in A, B, C, D swaps 3-2, 2-1 and 1-0 to give D, A, B, C. Position 0 or
     * an out-of-range position does nothing; the closing full refresh rebinds every row.
     */
    private void moveToTop(int position) {
        if (tickers != null && position < tickers.size() && position >= 0
                && tickers.size() != 0 && position != 0) {
            while (position > 0) {
                Collections.swap(adapter.getData(), position,
                        position - 1);
                Collections.swap(tickers, position,
                        position - 1);
                adapter.notifyItemMoved(position,
                        position - 1);
                position--;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first ticker with the given id, or null when none matches or the list is null.
     */
    private CustomTicker findTicker(List<CustomTicker> tickers, String id) {
        if (tickers != null) {
            int tickerSize = tickers.size();
            for (int i = 0; i < tickerSize; i++) {
                CustomTicker tmp = tickers.get(i);
                if (tmp.getId().equals(id)) {
                    return tmp;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Replaces all rows from sources, reporting the removal of the old rows first. Entries that
     * are null, have an empty id or have no market config are skipped and dropped from tickers, so
     * they are also left out of the next save.
     */
    private void buildRows(List<CustomTicker> sources) {
        MarketConfigs marketConfigs = AppSession.getInstance().getMarketConfigs();
        if (marketConfigs == null || sources == null) {
            return;
        }
        int size = rowData.size();
        if (size > 0) {
            rowData.clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
        List<CustomTicker> cache = new ArrayList<>(); // cache for refresh list

        for (int i = 0; i < sources.size(); i++) {
            CustomTicker source = sources.get(i);
            if (source == null || UiUtils.isEmpty(source.getId()) || marketConfigs == null) {
                continue;
            }

            MarketConfig config = marketConfigs.getItem(source.getId());

            if (config == null) {
                continue;
            }

            Map<String, Object> item = new HashMap<>();
            item.put("coin_type", config.coin);
            item.put("market", config.name);
            item.put("ticker_currency", config.currency.toUpperCase());
            item.put("market_id", config.market_id);
            item.put("coin_category", config.getCoinType());
            item.put("",
                    AmountFormatter.format(source.getVol()));
            item.put("", source.getId());

            // The row's arrow compares this ticker's price with the entry of the same id in
            // tickers, in CNY when that is the session currency and in USD otherwise: higher gives
            // UP, lower gives DOWN and equal gives NORMAL. With no such entry, or one whose last
            // price is 0, it is NORMAL.
            CustomTicker last_tmp = findTicker(tickers, source.getId());

            if (last_tmp == null || last_tmp.getLast() == 0) {
                item.put("last_up_down", UpDown.NORMAL);
            } else {
                if (AppSession.getInstance().getCurrency().equals(CurrencyType.CNY)) {
                    if (source.getLastCny() - last_tmp.getLastCny() > 0) {
                        item.put("last_up_down", UpDown.UP);
                    } else if (source.getLastCny() - last_tmp.getLastCny() < 0) {
                        item.put("last_up_down", UpDown.DOWN);
                    } else {
                        item.put("last_up_down", UpDown.NORMAL);
                    }
                } else {
                    if (source.getLastUsd() - last_tmp.getLastUsd() > 0) {
                        item.put("last_up_down", UpDown.UP);
                    } else if (source.getLastUsd() - last_tmp.getLastUsd() < 0) {
                        item.put("last_up_down", UpDown.DOWN);
                    } else {
                        item.put("last_up_down", UpDown.NORMAL);
                    }
                }

            }

            cache.add(source);
            rowData.add(item);

        }

        tickers = cache;
    }

    /**
     * Posts tickers in their current order; the screen closes only when the status code counts as
     * success, otherwise it stays open for another try.
     */
    private void saveTickers() {
        GetCustomTickerTask.postCustomTickers(tickers, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int statusCode, String msg, Object result) {
                onFinished(statusCode, msg, (GetCustomTickerTask.CustomTickerDao) result);
            }

            public void onFinished(int statusCode, String message,
                    GetCustomTickerTask.CustomTickerDao result) {
                if (Result.isSuccess(statusCode)) {
                    finish();
                }

            }
        });
    }


    /**
     * Builds an ItemTouchHelper over an ItemMoveCallback wrapping the given listener; the listener
     * passed in onCreate supplies onMove and onSwiped.
     */
    public class DragTouchHelper extends ItemTouchHelper {

        public DragTouchHelper(ItemMoveCallback.ItemMoveListener listener) {
            super(new ItemMoveCallback(listener));
        }

    }
}
