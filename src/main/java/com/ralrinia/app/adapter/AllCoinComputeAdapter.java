/*
 * Lists coins as name and info rows, and opening a row shows its detail URL in the in-app web
 * view. The caller supplies data through updata, which replaces the list reference and redraws
 * everything. Until then getItemCount reports zero. Each bind stores the row position in the item
 * view's tag, and the click handler reads that tag to find the tapped CoinBean.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.GetCoinComputeListTask.CoinDao.CoinBean;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AllCoinComputeAdapter extends RecyclerView.Adapter<AllCoinComputeAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Stays null until updata is called; getItemCount guards against that.
     */
    private List<CoinBean> list;
    public AllCoinComputeAdapter(Context context) {
        this.context = context;
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView message;
        public TextView line;
        public ItemViewHolder(View view) {
            super(view);
            name =view.findViewById(R.id.coin);
            message =view.findViewById(R.id.message);
            line =view.findViewById(R.id.line);
            // One listener is created per holder; it finds its row through the view tag, which
            // onBindViewHolder refreshes on every rebind.
            view.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Unboxes the position stored by onBindViewHolder; a view that was never bound
                    // would carry no tag.
                    int tag = (int) view.getTag();
                    String detail_url = list.get(tag).getDetail_url();
                    // Rows without a detail URL do nothing except record the click.
                    if (Misc.isEmptyOrNull(detail_url)){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else {
                        NewWebViewActivity.startActivity(context, detail_url, true , false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_all_coin_compute_item,parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);
        CoinBean bean = list.get(position);
        holder.name.setText(bean.getCoin());
        holder.message.setText(bean.getInfo());
        // Hides the divider only on the final row, so no line appears below the list.
        if (position==list.size()-1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the caller's list object itself and redraws every row.
     */
    public void updata(List<CoinBean> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    public List<CoinBean> getmListItems() {
        return list;
    }

    @Override
    public int getItemCount() {
        if (list == null){
            return 0;
        }
        return list.size();
    }
}
