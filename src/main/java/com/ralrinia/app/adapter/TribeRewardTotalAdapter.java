/*
 * Shows a reward summary list in which each item row describes one reward with its content and
 * amount. onBindViewHolder also handles a header holder, which shows the pending and available
 * balance and opens the withdraw screen when withdrawing is allowed. updateList replaces the item
 * list, optionally together with the header's balance data, and redraws everything, while
 * updateHeader rebinds only position 0. onCreateViewHolder inflates the item layout and makes the
 * adapter its click listener. That listener reads the position stored in the tag during bind and
 * passes it to the item listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.other.TakeOutMoneyActivity;
import com.ralrinia.app.protocol.btckan.TribeRewardTotalTask;
import com.ralrinia.app.protocol.btckan.common.dao.PraiseBalanceDao;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 * 打赏汇总
 */
public class TribeRewardTotalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    // 填充头部类型
    protected static final int TYPE_HEADER_VIEW = 0x01;
    // 填充内容部分
    protected static final int TYPE_BODY_VIEW = 0x02;

    /**
     * Starts as an immutable empty list. getItemCount returns its size, or 0 if updateList passed
     * null.
     */
    private List<TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao> list = Collections.emptyList();
    private Context context;

    /**
     * Balance data for the header. While it is null, both values show as "--".
     */
    private PraiseBalanceDao mPraiseBalanceDao;
    /**
     * Set only while binding the header: the balance value, or "--" when that value is null or
     * empty.
     */
    private String mPending;
    private String mAvailable;

    public TribeRewardTotalAdapter(Context context) {
        this.context = context;
    }

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 更换新的list
     */
    public void updateList(List<TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 更换新的list和头布局数据
     */
    public void updateList(List<TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao> list, PraiseBalanceDao praiseBalanceDao) {
        this.list = list;
        this.mPraiseBalanceDao = praiseBalanceDao;
        notifyDataSetChanged();
    }

    /**
     * Keeps the list and rebinds only position 0, where the header holder is expected.
     */
    public void updateHeader(PraiseBalanceDao praiseBalanceDao) {
        this.mPraiseBalanceDao = praiseBalanceDao;
        notifyItemChanged(0);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reward_total, parent, false);
        // The adapter is the click listener for every row it inflates, and onClick turns the row's
        // tag into a position.
        view.setOnClickListener(this);
        return new BodyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //点击时进行获取position
        holder.itemView.setTag(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holderHeader = (HeaderViewHolder) holder;
            if (mPraiseBalanceDao != null) {
                // Pending and available fall back to "--" independently. For example, pending ""
                // and available "12.5" show "--" and "12.5".
                if (Misc.isEmptyOrNull(mPraiseBalanceDao.getPending())) {
                    mPending = "--";
                } else {
                    mPending = mPraiseBalanceDao.getPending();
                }

                if (Misc.isEmptyOrNull(mPraiseBalanceDao.getAvailable())) {
                    mAvailable = "--";
                } else {
                    mAvailable = mPraiseBalanceDao.getAvailable();
                }

                // The tip resource is a format string whose two placeholders take pending and then
                // available. The result is parsed as HTML before it is shown.
                holderHeader.mPraiseTip.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.tribe_reward_tip_content), mPending, mAvailable)));
                // Withdrawing is offered only when can_withdraw is positive. The header then turns
                // blue and clickable, and otherwise it uses color_T3 and is not clickable.
                if (mPraiseBalanceDao.getCan_withdraw() > 0) {
                    setTakeOutClickable(holderHeader, true);
                    // This replaces the adapter's own click listener on the header view, so the
                    // item listener does not hear header taps. The constructor's context must be a
                    // MainActivity here, because it is cast before the withdraw screen is started
                    // with the balance data.
                    holder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            TakeOutMoneyActivity.startActivity((MainActivity) context, mPraiseBalanceDao);
                        }
                    });
                } else {
                    setTakeOutClickable(holderHeader, false);
                }
            } else {
                holderHeader.mPraiseTip.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.tribe_reward_tip_content), "--", "--")));
                setTakeOutClickable(holderHeader, false);
            }
        } else if (holder instanceof BodyViewHolder) {
            BodyViewHolder  holderBody = (BodyViewHolder) holder;
            // Body rows index the list directly by adapter position.
            TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao tribeRewardTotalDao = list.get(position);
            // 非分享的打赏使用另一条文案
            int contentRes = tribeRewardTotalDao.is_share() == 0 ? R.string.tribe_reward_content_1 : R.string.tribe_reward_content;
            // The item's content goes through sub15String into the first placeholder, and the
            // amount goes into the second.
            holderBody.content.setText(Html.fromHtml(String.format(context.getResources().getString(contentRes),
                    Misc.sub15String(tribeRewardTotalDao.getContent()), tribeRewardTotalDao.getAmount())));
        }
    }

    /**
     * Colours the right-side tip and arrow blue when clickable and color_T3 when not, and sets the
     * header view's clickable flag to match.
     */
    private void setTakeOutClickable(HeaderViewHolder holderHeader, boolean clickable) {
        holderHeader.mRightTip.setTextColor(context.getResources().getColor(clickable ? R.color.blue : R.color.color_T3));
        holderHeader.mRightArrow.setTextColor(context.getResources().getColor(clickable ? R.color.blue : R.color.color_T3));
        holderHeader.itemView.setClickable(clickable);
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position stored by the last onBindViewHolder of that row.
            int position = (int)v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        public BodyViewHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.content);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mPraiseTip;
        LinearLayout mGetPraiseLayout;
        TextView mRightTip;
        IconTextView mRightArrow;
        public HeaderViewHolder(View view) {
            super(view);
            mPraiseTip = (TextView) view.findViewById(R.id.praise_tip);
            mRightTip = (TextView) view.findViewById(R.id.right_tip);
            mRightArrow = (IconTextView) view.findViewById(R.id.right_arrow);
            mGetPraiseLayout = (LinearLayout) view.findViewById(R.id.get_praise_layout);
        }
    }
}
