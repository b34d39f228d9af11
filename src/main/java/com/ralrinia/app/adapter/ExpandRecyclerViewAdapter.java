/*
 * Shows a ranked list of swap quotes, one row per exchange, with its position, icon and name.
 * Disabled quotes show only their reason. Enabled ones show a standard amount, a rate label and an
 * expandable grid of route steps. Row 0 counts as the best quote: updateList takes its decimal
 * count (limit) and real standard amount (mBestAmount), and every later row formats its amount
 * with that limit and shows its percent gap from that amount. A quote that carries a transfer fee
 * shows its gap in a dashed view that opens a fee dialog. Tapping a row toggles its routes.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.SwapQuirePriceDao;
import com.ralrinia.app.util.AnimationUtils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandRecyclerViewAdapter extends RecyclerView.Adapter<ExpandRecyclerViewAdapter.ExpandRecyclerViewHolder> {

    /**
     * Starts empty and becomes whatever list updateList receives, which may be null.
     */
    private List<SwapQuirePriceDao> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Decimal count taken from row 0's std amount and applied to every row's amount. It is set in
     * updateList when row 0 is enabled, and is 0 otherwise.
     */
    private int limit = 0;
    /**
     * Rebuilt on every bind of an enabled row, so this field only holds the adapter of the most
     * recent bind; each row's inner RecyclerView keeps its own.
     */
    private RoutingPathAdapter mRoutingPathAdapter;

    /**
     * The real standard amount of row 0, used as the base for each later row's percent gap; 0 when
     * row 0 is disabled or the list is empty.
     */
    private double mBestAmount;

    public ExpandRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<SwapQuirePriceDao> list) {
        mList = list;
        //重置
        limit = 0;
        mBestAmount = 0;
        // Both values are reset to 0 first, so a new list whose first row is disabled does not
        // inherit the old list's precision or best amount.
        if (list != null && !list.isEmpty() && list.get(0).getEnable() != 0) {
            limit = FormatUtils.getPriceDecimal(list.get(0).getStdAmount());
            mBestAmount = list.get(0).getRealStdAmount();
        }
        notifyDataSetChanged();
    }

    public void cleanList(){
        // This clears the list object last passed to updateList, so the caller's list is emptied
        // too. limit and mBestAmount keep their values.
        mList.clear();
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ExpandRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expand_recycler, viewGroup, false);
        ExpandRecyclerViewHolder expandRecyclerViewHolder = new ExpandRecyclerViewHolder(view);
        // Holders are never recycled between positions, so each row keeps its own expand state and
        // the listeners set in onBindViewHolder.
        expandRecyclerViewHolder.setIsRecyclable(false);
        return expandRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ExpandRecyclerViewHolder holder, final int position) {

        final SwapQuirePriceDao quirePriceDao = mList.get(position);
        // The position is shown 1-based, so row 0 reads "1.".
        holder.mPosition.setText(String.valueOf(position+1+"."));
        //交易所图标
        if (Misc.isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(quirePriceDao.getIcon())
                    .centerCrop()
                    .into(holder.mExchangeIc);
        }
        holder.mExchangeName.setText(quirePriceDao.getExchange());

        // An enable value of 0 hides the amount and rate area and shows the reason, or an empty
        // text when there is none.
        if(quirePriceDao.getEnable()==0){
            holder.mCanTipLayout.setVisibility(View.GONE);
            holder.mCanNotTip.setVisibility(View.VISIBLE);
            holder.mCanNotTip.setText(Misc.isEmptyOrNull(quirePriceDao.getReason())?"":quirePriceDao.getReason());
        }else {
            holder.mCanNotTip.setVisibility(View.GONE);
            holder.mCanTipLayout.setVisibility(View.VISIBLE);

            // Later rows read limit and mBestAmount as set from row 0 in updateList. If row 0 is
            // disabled, they stay 0.
            if(position ==0){
                limit = FormatUtils.getPriceDecimal(quirePriceDao.getStdAmount() );
                mBestAmount = quirePriceDao.getRealStdAmount();

                holder.mRate.setText(mContext.getResources().getString(R.string.swap_tip_convert_best));
                holder.mRate.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mRate.setBackground(mContext.getResources().getDrawable(R.drawable.button_bg_green_normal_light));

                holder.mRateDash.setVisibility(View.GONE);
            }else {
                // A quote with a transfer fee shows its gap in the dashed view instead of mRate;
                // tapping it opens a dialog with the fee remark.
                if(quirePriceDao.getTransferFee()!=null){
                    holder.mRateDash.setVisibility(View.VISIBLE);
                    holder.mRate.setVisibility(View.GONE);
                    if(quirePriceDao.getRealStdAmount()==0 || mBestAmount==0){
                        holder.mRateDash.setText("0%");
                    }else {
                        // The gap is (real - best) / best, divided to 8 places, then times 100 and
                        // shown with 2 decimals. For example, best 100 and real 98 give -0.02,
                        // shown as -2.00%. A real or best amount of 0 shows "0%" without dividing.
                        holder.mRateDash.setText(FormatUtils.formatOTCAmount(ConvertUtils.div(quirePriceDao.getRealStdAmount()-mBestAmount,mBestAmount,8)*100,2)+"%");
                    }

                    holder.mRateDash.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.mRateDash.setBackground(null);
                    // The background color is resolved from the current theme attribute, so it
                    // follows light and dark themes.
                    holder.mRateDash.setBackgroundColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));

                    holder.mRateDash.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            BKDialogManager.showBKDialog(mContext, mContext.getResources().getString(R.string.public_fee), quirePriceDao.getTransferFee().getRemark(), new String[]{mContext.getResources().getString(R.string.public_sure)},
                                    null, R.color.blue,Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, false, "");

                        }
                    });
                }else {
                    // Without a fee, the gap goes into the plain mRate view with the same red text
                    // and theme background.
                    holder.mRateDash.setVisibility(View.GONE);
                    holder.mRate.setVisibility(View.VISIBLE);
                    if(quirePriceDao.getRealStdAmount()==0 || mBestAmount==0){
                        holder.mRate.setText("0%");
                    }else {
                        holder.mRate.setText(FormatUtils.formatOTCAmount(ConvertUtils.div(quirePriceDao.getRealStdAmount()-mBestAmount,mBestAmount,8)*100,2)+"%");
                    }

                    holder.mRate.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.mRate.setBackground(null);
                    holder.mRate.setBackgroundColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.background1)));
                }
            }

            // Every enabled row's amount uses row 0's decimal count, so the amounts line up. It is
            // 0 when row 0 is disabled.
            holder.mAmount.setText(FormatUtils.formatAddZero(quirePriceDao.getStdAmount(),limit));

            // Routes are laid out three per line in the row's nested list.
            mRoutingPathAdapter = new RoutingPathAdapter(mContext);
            mRoutingPathAdapter.updateList(quirePriceDao.getRoutes());
            holder.mExpandRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
            holder.mExpandRecyclerView.setAdapter(mRoutingPathAdapter);

            // Tapping toggles the route area. Opening rotates the arrow icon from 0 to 180 over
            // 200, and closing clears the animation so the icon returns to its start.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.mExpandChildLayout.getVisibility() == View.VISIBLE) {
                        holder.mExpandChildLayout.setVisibility(View.GONE);
                        holder.mExpandIc.clearAnimation();
                    } else {
                        holder.mExpandChildLayout.setVisibility(View.VISIBLE);
                        AnimationUtils.openRotate(holder.mExpandIc,0, 180,200);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list, possible after updateList(null), gives no rows.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Holds the row views looked up once. mRate and mRateDash are alternatives, and binding shows
     * only one of them for any row.
     */
    protected class ExpandRecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView mPosition;
        private ImageView mExchangeIc;
        private TextView mExchangeName;
        private TextView mAmount;
        private TextView mRate;
        private IconTextView mExpandIc;

        private LinearLayout mCanTipLayout;
        private TextView mCanNotTip;
        private LinearLayout mExpandChildLayout;
        private RecyclerView mExpandRecyclerView;//路径展示

        private DashTextView mRateDash;

        public ExpandRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mPosition = itemView.findViewById(R.id.position);
            mExchangeIc = itemView.findViewById(R.id.exchange_ic);
            mExchangeName = itemView.findViewById(R.id.exchange_name);
            mAmount = itemView.findViewById(R.id.amount);
            mRate = itemView.findViewById(R.id.rate);
            mExpandIc = itemView.findViewById(R.id.expand_ic);

            mCanTipLayout = itemView.findViewById(R.id.can_tip_layout);
            mCanNotTip = itemView.findViewById(R.id.can_not_tip);
            mExpandChildLayout = itemView.findViewById(R.id.expand_child_layout);
            mExpandRecyclerView = itemView.findViewById(R.id.expand_rout_Rv);
            mRateDash = itemView.findViewById(R.id.rate_dash);
        }
    }
}
