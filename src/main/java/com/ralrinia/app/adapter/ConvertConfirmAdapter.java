/*
 * Lists title/content rows for a conversion confirmation dialog, each with an optional icon. Rows
 * at positions 0 and 1 get bold content in the theme's blue text color; later rows get normal
 * weight in the normal text color. refresh stores the caller's list itself and redraws every row,
 * and isEmpty reports whether it holds no rows.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.convert.NormalConfirmDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ConvertConfirmAdapter extends RecyclerView.Adapter<ConvertConfirmAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Package-private and replaced wholesale by refresh; it may become null, which getItemCount
     * counts as zero rows.
     */
    List<NormalConfirmDao> confirmDaos = new ArrayList<>( );

    public ConvertConfirmAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ConvertConfirmAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConvertConfirmAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_convert_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NormalConfirmDao confirmDao = confirmDaos.get(position);
        // A null entry sets nothing, so the recycled row keeps its previous contents.
        if(confirmDao != null) {
            // Both branches set color and typeface, so a row recycled from position 0 or 1 loses
            // its bold blue style. For example, position 2 gets normal weight.
            if(position <= 1) {
                holder.mContent.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext,R.attr.text_blue)));
                holder.mContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.mContent.setTextColor(BtckanApplication.getResourceColor(
                        Misc.getThemeResource(mContext,R.attr.text_normal)));
                holder.mContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.mTitle.setText(confirmDao.getTitle());
            holder.mContent.setText(confirmDao.getContent());
            // Loads the icon only when Glide can use the context and the icon value is non-empty.
            // Otherwise the view is set to GONE so it takes no space and shows no stale image.
            if(Misc.isValidContextForGlide(mContext) && !Misc.isEmptyOrNull(confirmDao.getIcon())){
                holder.mExchangeIc.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(confirmDao.getIcon()).into(holder.mExchangeIc);
            } else {
                holder.mExchangeIc.setVisibility(View.GONE);
            }
        }
    }

    public void refresh(List<NormalConfirmDao> orderItemDao){
        this.confirmDaos = orderItemDao;
        notifyDataSetChanged();
    }

    /**
     * Built on getItemCount, so a null list also counts as empty.
     */
    public boolean isEmpty() {
        return this.getItemCount() ==0;
    }

    @Override
    public int getItemCount() {
        return confirmDaos==null?0:confirmDaos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mContent;
        ImageView mExchangeIc;
        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title);
            mContent = view.findViewById(R.id.content);
            mExchangeIc = view.findViewById(R.id.exchange_ic);
        }
    }
}
