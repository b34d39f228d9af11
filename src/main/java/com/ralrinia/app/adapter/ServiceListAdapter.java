/*
 * Lists priced items in a RecyclerView with a title, a formatted price with symbol, a description
 * and an optional corner tag, and highlights one row by enabling its layout. Before any click,
 * each bean's is_recommend flag drives the highlight. A click stores the position in selected and
 * rewrites the flags so only that bean is recommended. The click then redraws every row and
 * reports the position to the listener. getSelected returns -1 until the first click, and updata
 * does not reset it.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetVoiceListTask;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ItemViewHolder> {

    private Context context;
    private List<GetVoiceListTask.VoiceDao.ItemsBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Groups thousands and shows no fraction digits, using the locale from
     * BtckanApplication.getBKDecimalLocal. In a comma-grouping locale, 12345 prints as "12,345".
     */
    private DecimalFormat format = new DecimalFormat("#,###", BtckanApplication.getBKDecimalLocal());
    /**
     * -1 means no row has been clicked yet, so highlighting falls back to the beans' is_recommend
     * flags.
     */
    private int selected = -1;

    public ServiceListAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.service_list_item, parent, false);
        ItemViewHolder vh = new ItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);
        GetVoiceListTask.VoiceDao.ItemsBean bean = list.get(position);
        holder.number.setText(bean.getTitle());
        holder.price.setText(generateCenterSpannableText(format.format(bean.getPrice_amount()), bean.getPrice_symbol()));
        holder.unit.setText(bean.getDescription());
        // A stored selection counts only while it is inside the current list. For example,
        // selected=4 after updata with 3 items falls back to the flags below.
        if(selected != -1 && selected < list.size()){
            if(selected == position){
                holder.item.setEnabled(true);
            }else{
                holder.item.setEnabled(false);
            }
        }else{
            // Without a click, every bean the data marks with is_recommend == 1 is enabled, so
            // more than one row can be highlighted.
            if(bean.getIs_recommend() == 1){
                holder.item.setEnabled(true);
            }else{
                holder.item.setEnabled(false);
            }

        }

        // Rows with no tag hide the corner mark, so a recycled row does not show another item's
        // tag.
        if(Misc.isEmptyOrNull(bean.getTag())){
            holder.cornerMark.setVisibility(View.GONE);
        }else{
            holder.cornerMark.setVisibility(View.VISIBLE);
            holder.cornerMark.setText(bean.getTag());
        }
    }

    /**
     * Replaces the list but keeps selected, so an old click position can still highlight a row in
     * the new data if it is in range.
     */
    public void updata(List<GetVoiceListTask.VoiceDao.ItemsBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<GetVoiceListTask.VoiceDao.ItemsBean> getmListItems(){
        return list;
    }

    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }
        return list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout item;
        public TextView number;
        public TextView price;
        public TextView unit;
        private TextView cornerMark;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.layout);
            number = itemView.findViewById(R.id.number);
            price = itemView.findViewById(R.id.price);
            unit = itemView.findViewById(R.id.unit);
            cornerMark = itemView.findViewById(R.id.cornerMark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position comes from the tag set in onBindViewHolder, because this
                    // listener is created once per holder and reused across positions.
                    int position = (int) v.getTag();
                    selected = position;
                    list.get(position).setIs_recommend(1);
                    // Clears is_recommend on every other bean, so the flags agree with selected if
                    // the selection is later ignored as out of range.
                    for (int i = 0; i < list.size(); i++) {
                        if(i != position){
                            list.get(i).setIs_recommend(0);
                        }
                    }
                    // A full redraw is needed because the row that was highlighted before must
                    // also be turned off.
                    notifyDataSetChanged();
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public interface OnItemClickListener{
        public void onItemClick(int position);
    }

    /**
     * Builds "number  unit" with two spaces between them. The number stays at full size and the
     * spaces plus unit are half size, both in the same colour. For example, "1,000" and "USD" give
     * "1,000  USD" with start=5 and end=10, so characters 0–5 are full size and 5–10 half size.
     */
    private SpannableString generateCenterSpannableText(String str, String unit) {
        int start = str.length();
        SpannableString s = new SpannableString(str+"  "+unit);

        int end = s.length();
        s.setSpan(new RelativeSizeSpan(1f), 0, start, 0);
        s.setSpan(new RelativeSizeSpan(0.5f), start, end, 0);
        if(start >= 0){
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#4B5FE1")), 0, start, 0);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#4B5FE1")), start, end, 0);
        }
        return s;
    }

    /**
     * Returns the same formatter instance used for the price column, so callers format amounts
     * identically.
     */
    public DecimalFormat getFormat() {
        return format;
    }

    /**
     * Holds the last clicked position, or -1 if no row has been clicked yet.
     */
    public int getSelected() {
        return selected;
    }

}
