/*
 * Shows a list of ticker rows, each a map holding coin_type, market and ticker_currency strings.
 * In edit mode each row reveals drag, delete and set-top handles and hides the volume, change and
 * currency views; otherwise the reverse. Each bind stores the row's position as the tag of the row
 * view and of the delete and set-top buttons, and the click handlers read that tag back to tell
 * the registered listener which row was acted on. Pressing the drag handle calls the drag listener
 * on finger down so the host can start dragging that holder. The list is replaced as a whole
 * through updata, and a change of edit mode reaches only rows bound afterwards.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class CustomTickerEditorAdapter extends RecyclerView.Adapter<CustomTickerEditorAdapter.ViewHolder> {
    private List<Map<String, Object>> mListItems;
    private OnItemClickListener onItemClickListener;
    private onDeleteItemListener onDeleteItemListener;
    private OnSetTopItemListener onSetTopItemListener;
    /**
     * Starts true, so rows are bound with the edit handles showing until setEditMode(false) is
     * called and the rows are bound again.
     */
    private boolean isEditMode = true;
    private Context context;
//    拖动监听
    startDragListener draglistener;
    private final DecimalFormat df;

    public CustomTickerEditorAdapter(Context context, List<Map<String, Object>> mListItems) {
        this.context = context;
        this.mListItems = mListItems;
        // At least one fraction digit and up to eight, in the app's decimal locale: 2 formats as
        // 2.0 and 0.123456789 as 0.12345679.
        this.df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());
        this.df.setMaximumFractionDigits(8);
    }

    @NonNull
    @Override
    public CustomTickerEditorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_custom_ticker_editor, parent, false);
        return new CustomTickerEditorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomTickerEditorAdapter.ViewHolder holder, final int position) {
        // The tags hold the position at bind time, and the click handlers cast them back to int.
        holder.itemView.setTag(position);
        holder.delete.setTag(position);
        holder.setTop.setTag(position);

        // INVISIBLE, unlike GONE, keeps the space of the market data views, so the row keeps its
        // size and layout while the edit handles are shown.
        if (isEditMode) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.vol_title.setVisibility(View.INVISIBLE);
            holder.vol.setVisibility(View.INVISIBLE);
            holder.diff.setVisibility(View.INVISIBLE);
            holder.second_currency.setVisibility(View.INVISIBLE);
            holder.preferred_currency.setVisibility(View.INVISIBLE);

        } else {
            holder.editLayout.setVisibility(View.GONE);
            holder.vol_title.setVisibility(View.VISIBLE);
            holder.vol.setVisibility(View.VISIBLE);
            holder.diff.setVisibility(View.VISIBLE);
            holder.second_currency.setVisibility(View.VISIBLE);
            holder.preferred_currency.setVisibility(View.VISIBLE);

        }


        // Values are cast to String, so each map has to hold a String or null under these keys; a
        // null ticker_currency shows as "/null" because of the string concatenation.
        Map<String, Object> map = mListItems.get(position);
        holder.coin_type.setText((String) map.get("coin_type"));
        holder.market.setText((String) map.get("market"));
        holder.ticker_currency.setText( "/" + (String) map.get("ticker_currency"));

    }



    @Override
    public int getItemCount() {
        // A null list, for example after updata(null), counts as empty.
        if (mListItems == null) {
            return 0;
        }
        return mListItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin_type,market,ticker_currency,vol,diff,second_currency,preferred_currency,vol_title;
        View editLayout;
        RelativeLayout drag,delete,setTop;
        public ViewHolder(View itemView) {
            super(itemView);
            coin_type = itemView.findViewById(R.id.coin_type);
            market = itemView.findViewById(R.id.market);
            ticker_currency = itemView.findViewById(R.id.ticker_currency);
            vol = itemView.findViewById(R.id.vol);
            second_currency = itemView.findViewById(R.id.second_currency);
            preferred_currency = itemView.findViewById(R.id.preferred_currency);
            vol_title = itemView.findViewById(R.id.vol_title);
            diff = itemView.findViewById(R.id.diff);

            editLayout = itemView.findViewById(R.id.edit_layout);
            drag = itemView.findViewById(R.id.drag);
            delete = itemView.findViewById(R.id.delete);
            setTop = itemView.findViewById(R.id.set_top);

            // Row clicks report the position read from the row's tag, and are dropped while no
            // item click listener is set.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            // Returning false leaves the long press unconsumed, so it is not handled here.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (onDeleteItemListener != null) {
                        onDeleteItemListener.onItemDelete(position);
                    }
                    // Each click is also reported to the Sensors Data auto-tracking helper after
                    // the listener has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts a drag; returning false leaves the touch unconsumed,
                    // so later handlers still receive it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        draglistener.startDragItem(ViewHolder.this);
                    }
                    return false;
                }
            });

            setTop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (onSetTopItemListener != null) {
                        onSetTopItemListener.onItemSetTop(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void updata(List<Map<String, Object>> list) {
        mListItems = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public boolean isEditMode() {
        return isEditMode;
    }
    /**
     * Only stores the flag; rows pick it up when they are next bound, so the caller has to trigger
     * a rebind such as notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public interface onDeleteItemListener {
        void onItemDelete(int pos);
    }
    public void setOnDeleteItemListener(CustomTickerEditorAdapter.onDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    public interface OnSetTopItemListener {
        void onItemSetTop(int pos);
    }
    public void setOnSetTopItemListener(OnSetTopItemListener onSetTopItemListener) {
        this.onSetTopItemListener = onSetTopItemListener;
    }

    public interface startDragListener {
        void startDragItem (RecyclerView.ViewHolder holder);
    }
    public void setDraglistener (startDragListener startDragListener){
        draglistener = startDragListener;
    }
    /**
     * Returns the list reference the adapter binds from, so changes made to it show after the next
     * notify.
     */
    public List<Map<String, Object>> getmListItems() {
        return mListItems;
    }
}
