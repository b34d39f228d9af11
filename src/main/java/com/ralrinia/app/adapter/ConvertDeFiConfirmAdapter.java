/*
 * Lists title/content rows for a DeFi conversion confirmation dialog. Row 0 shows its content in a
 * dashed text view, and tapping it opens a dialog with the row's title and tip text. Other rows
 * show their content in a plain text view. Rows 0 to 2 use the normal text color, and later rows
 * use green or red depending on the item's color field. refresh stores the caller's list itself
 * and redraws every row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.convert.NormalConfirmDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ConvertDeFiConfirmAdapter extends RecyclerView.Adapter<ConvertDeFiConfirmAdapter.ViewHolder> {

    private Context mContext;
    List<NormalConfirmDao> confirmDaos = new ArrayList<>( );

    public ConvertDeFiConfirmAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ConvertDeFiConfirmAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConvertDeFiConfirmAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_convert_defi_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NormalConfirmDao confirmDao = confirmDaos.get(position);
        if(confirmDao != null) {
            // For position 3 or later, color 0 gives green and any other value, such as 1 or -1,
            // gives red.
            if(position <= 2) {
                holder.mContent.setTextColor(BtckanApplication.getResourceColor(
                        Misc.getThemeResource(mContext,R.attr.text_normal)));
            } else {
                holder.mContent.setTextColor(BtckanApplication.getResourceColor(
                        Misc.getThemeResource(mContext,confirmDao.getColor()==0? R.attr.text_green:R.attr.text_red)));
            }

            // Exactly one of the two content views is visible per row: the dashed one at position
            // 0 and the plain one elsewhere. Text is written only into the visible one.
            holder.mContent.setVisibility(position == 0? View.GONE:View.VISIBLE);
            if(holder.mContent.getVisibility()==View.VISIBLE){
                holder.mContent.setText(confirmDao.getContent());
            }

            holder.mDashContent.setVisibility(position == 0? View.VISIBLE:View.GONE);
            if(holder.mDashContent.getVisibility()==View.VISIBLE) {
                holder.mDashContent.setText(confirmDao.getContent());
            }
            holder.mTitle.setText(confirmDao.getTitle());
            // Set on every row, but it can only be tapped at position 0, where the dashed view is
            // visible. It captures this row's confirmDao, so the dialog shows the item last bound
            // to this holder.
            holder.mDashContent.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Shows a single confirm button with no click listeners. The text color is
                    // white under the dark theme and color_BB1 otherwise.
                    BKDialogManager.showBKDialog(mContext,
                            confirmDao.getTitle(),
                            confirmDao.getContentTip(),
                            new String[]{mContext.getResources().getString(R.string.public_sure)},
                            null,
                            R.color.blue,
                            Config.getInstance().getThemePreference()==AppTheme.DARK?R.color.white:R.color.color_BB1,
                            false,
                            "");
                }
            });
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up on the next
     * redraw.
     */
    public void refresh(List<NormalConfirmDao> orderItemDao){
        this.confirmDaos = orderItemDao;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return this.getItemCount() ==0;
    }

    /**
     * A null list after refresh(null) counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return confirmDaos==null?0:confirmDaos.size();
    }

    /**
     * Holds both content views, because the layout carries a plain and a dashed variant and
     * binding picks one by position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mContent;
        DashTextView mDashContent;
        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title);
            mContent = view.findViewById(R.id.content);
            mDashContent=view.findViewById(R.id.dash_content);
        }
    }
}
