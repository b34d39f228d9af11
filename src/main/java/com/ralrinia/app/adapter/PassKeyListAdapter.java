/*
 * Shows passkeys with their name, creation time and last-use time, and forwards edit and delete
 * taps to one OnClickListener as list indexes. Each row stores its current index as a tag on both
 * buttons at bind time. The click listeners are attached once in the holder and read that tag when
 * tapped. update keeps the given list itself, so removeItem and getList act on the caller's list.
 * removeItem rebinds the rows that follow so their tags match the shifted indexes.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetPasskeyListTask;
import com.ralrinia.app.util.DateFormatUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class PassKeyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Receives edit and delete taps; while it is null, taps are ignored.
     */
    private OnClickListener onClickListener;
    private List<GetPasskeyListTask.PasskeyEntity> list;

    public PassKeyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PassKeyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pass_key, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PassKeyViewHolder holder = (PassKeyViewHolder) viewHolder;
        // Tags are set before the null check, so even a row with a null entry reports the right
        // index.
        holder.mItvEdit.setTag(i);
        holder.mItvDelete.setTag(i);
        GetPasskeyListTask.PasskeyEntity data = list.get(i);
        // A null entry returns early, leaving the row's texts as they were from its previous bind.
        if (data == null) {
            return;
        }
        holder.mTvName.setText(data.getName());
        // Both timestamps are formatted with diffYearSdf and inserted into their own format
        // strings.
        holder.mTvCreateTime.setText(String.format(context.getResources().getString(R.string.public_create_time1), DateFormatUtils.BKTimeStampToDate(data.getCreatedAt(), DateFormatUtils.diffYearSdf)));
        holder.mTvUpdateTime.setText(String.format(context.getResources().getString(R.string.last_user_time), DateFormatUtils.BKTimeStampToDate(data.getUpdatedAt(), DateFormatUtils.diffYearSdf)));
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void update(List<GetPasskeyListTask.PasskeyEntity> data) {
        list = data;
        notifyDataSetChanged();
    }

    /**
     * Never returns null. A missing list is replaced by an empty one, which is stored in the
     * field.
     */
    public List<GetPasskeyListTask.PasskeyEntity> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    /**
     * Rows after the removed one move up one index, so their stored tags must be rebound. For
     * example, removing index 1 from 5 rows leaves 4 rows and rebinds indexes 1 to 3. Removing the
     * last index needs no range update because the position then equals the new size.
     */
    public void removeItem(int position){
        list.remove(position);
        notifyItemRemoved(position);
        if(position!=list.size()){
            notifyItemRangeChanged(position,list.size()-position);
        }
    }
    /**
     * Rebinds one row after its entry has changed in the list.
     */
    public void changeItem(int position){
        notifyItemChanged(position);
    }

    public class PassKeyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private IconTextView mItvEdit;
        private IconTextView mItvDelete;
        private TextView mTvUpdateTime;
        private TextView mTvCreateTime;

        public PassKeyViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mItvEdit = itemView.findViewById(R.id.itv_edit);
            mItvDelete = itemView.findViewById(R.id.itv_delete);
            mTvUpdateTime = itemView.findViewById(R.id.tv_update_time);
            mTvCreateTime = itemView.findViewById(R.id.tv_create_time);
            mItvEdit.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onClickListener != null) {
                        int position = (int) v.getTag();
                        onClickListener.onEditClick(position);
                    }
                }
            });
            mItvDelete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onClickListener != null) {
                        int position = (int) v.getTag();
                        onClickListener.onDeleteClick(position);
                    }
                }
            });
        }
    }


    /**
     * Both callbacks receive the row index read from the tapped button's tag.
     */
    public interface OnClickListener {
        void onEditClick(int index);

        void onDeleteClick(int index);
    }
}
