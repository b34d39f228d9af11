/*
 * Lets the user reorder, pin or delete entries of a custom copy-trading list and then saves the
 * resulting order. A caller passes the list in through startActivity as an intent extra. onCreate
 * hands that list to CustomPortfolioEditorAdapter and wires drag, delete and set-top callbacks
 * from the adapter to a drag helper and to the adapter's own methods. Dragging swaps items both in
 * the adapter's list and in mLocalTickers. When the toolbar's complete button is pressed,
 * doComplete sends the ids in the adapter's current order to SaveCopytradingCustomTask and closes
 * the screen once the request succeeds.
 */
package com.ralrinia.app.main.quotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CustomItemTouchHelperCallback;
import com.ralrinia.app.adapter.CustomPortfolioEditorAdapter;
import com.ralrinia.app.customview.RecyclerViewWithContextMenu;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopytradingCustomListTask;
import com.ralrinia.app.protocol.btckan.SaveCopytradingCustomTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：编辑自选榜界面
 */

public class CustomPortfolioListEditorActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView complete;
    private RecyclerViewWithContextMenu mListView = null;
    /**
     * The list received from the intent. It is kept in the same order as the adapter's items
     * during drags, and it is null when no extra was passed.
     */
    private List<GetCopytradingCustomListTask.CopytradingCustomBean> mLocalTickers;
    private CustomPortfolioEditorAdapter mAdapter;
    private ItemTouchHelper itemTouchHelper;
    private View mHeader;

    /**
     * The list is cast to Serializable for the extra, so its runtime class must implement
     * Serializable, or the cast throws ClassCastException.
     */
    public static void startActivity(Activity activity, List<GetCopytradingCustomListTask.CopytradingCustomBean> customTickers) {
        Intent mIntent = new Intent();
        mIntent.putExtra("mCustomTickers", (Serializable) customTickers);
        mIntent.setClass(activity, CustomPortfolioListEditorActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_portfolio_group_editor);
        toolbar = Misc.initToolbar(this, R.string.public_edit, true);
        Misc.setToolbarTitle(this, "");
        if (null != getIntent()) {
            mLocalTickers = (List<GetCopytradingCustomListTask.CopytradingCustomBean>) getIntent().getSerializableExtra("mCustomTickers");
        }
        // The complete button only exists, and only gets its listener, when initToolbar returned a
        // toolbar.
        if (null != toolbar) {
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
        mAdapter = new CustomPortfolioEditorAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The helper must be assigned before the drag listener below runs, because that listener
        // calls itemTouchHelper.startDrag.
        itemTouchHelper = new CustomItemTouchHelper(new CustomItemTouchHelperCallback.OnItemTouchCallbackListener() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refuses the move when there is no adapter list, the list is empty, or either
                // position is negative or past the end. A negative position occurs while the
                // RecyclerView is still laying out.
                if (mAdapter == null) {
                    return false;
                }
                if (mAdapter.getmListItems() == null) {
                    return false;
                }
                if (mAdapter.getmListItems().size() <= 0) {
                    return false;
                }
                if (source.getAdapterPosition() >= mAdapter.getmListItems().size()) {
                    return false;
                }
                if (target.getAdapterPosition() >= mAdapter.getmListItems().size()) {
                    return false;
                }
                if (source.getAdapterPosition() < 0 || target.getAdapterPosition() < 0) {
                    return false;
                }
                // Swaps in both lists so that mLocalTickers keeps the same order as the adapter.
                // Then the view animates only the moved row, instead of rebinding the whole list.
                Collections.swap(mAdapter.getmListItems(), source.getAdapterPosition(), target.getAdapterPosition());
                Collections.swap(mLocalTickers, source.getAdapterPosition(), target.getAdapterPosition());
                mAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        // The adapter starts drags itself, e.g. from a handle on a row, by passing that row's
        // holder here.
        mAdapter.setDraglistener(new CustomPortfolioEditorAdapter.startDragListener() {
            @Override
            public void startDragItem(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        mAdapter.setOnDeleteItemListener(new CustomPortfolioEditorAdapter.onDeleteItemListener() {
            @Override
            public void onItemDelete(int position, String info) {
                removeCustomTicker(info);
            }
        });
        mAdapter.setOnSetTopItemListener(new CustomPortfolioEditorAdapter.OnSetTopItemListener() {
            @Override
            public void onItemSetTop(int position, String info) {
                setTopCustomTicker(info);
            }
        });
        ((DefaultItemAnimator) mListView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // Turning off change animations keeps rows from flashing when they are rebound after
        // notifyDataSetChanged.
        registerForContextMenu(mListView);
        updateListItems(mLocalTickers);

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After each finger lift the whole list is rebound, refreshing rows after a drag
                // has moved them. Returning false leaves the event to the RecyclerView, so
                // scrolling and dragging still work.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        // Without a passed list, dragging is never attached and the header is not made visible.
        if (mLocalTickers == null) {
            return;
        }
        itemTouchHelper.attachToRecyclerView(mListView);
        mHeader.setVisibility(View.VISIBLE);
    }

    private void removeCustomTicker(String str) {
        mAdapter.delItem(str);
    }

    private void setTopCustomTicker(String tickerID) {
        mAdapter.topItem(tickerID);
    }

    private void updateListItems(List<GetCopytradingCustomListTask.CopytradingCustomBean> listItems) {
        // A null list is ignored, so the adapter keeps whatever it already holds.
        if (listItems == null) {
            return;
        }
        mAdapter.updata(listItems);
    }

    /**
     * An ItemTouchHelper built around CustomItemTouchHelperCallback, which forwards touch events
     * to the given listener.
     */
    public class CustomItemTouchHelper extends ItemTouchHelper {
        public CustomItemTouchHelper(CustomItemTouchHelperCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
            super(new CustomItemTouchHelperCallback(onItemTouchCallbackListener));
        }
    }

    private void doComplete() {
        // Collects the ids in the order currently shown on screen. With no items an empty list is
        // sent, which saves an empty custom list.
        List<String> list = new ArrayList<>();
        if (mAdapter.getItemCount() > 0) {
            for (GetCopytradingCustomListTask.CopytradingCustomBean portfolio :
                    mAdapter.getmListItems()) {
                list.add(portfolio.id);
            }
        }
        SaveCopytradingCustomTask.execute(list, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int httpCode, String msg, ResultDao resultDao) {
                // Closes only after a successful save. On any other result the screen stays open,
                // so the user can try again.
                if (Result.isSuccess(httpCode)) {
                    finish();
                }
            }
        }, this);
    }
}
