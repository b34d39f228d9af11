/*
 * Renders a ranking list in a ListView, reusing row views through a ViewHolder stored in each
 * view's tag. The first three positions show medal images for first, second and third place; later
 * positions show their 1-based rank as text. Each row also shows the entry's avatar, name and
 * count. updateList replaces the backing list with the given one, and addList appends a page and
 * records in mIsFinish whether more pages remain.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.DT42RankTask;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext;

    /**
     * Starts as an immutable empty list; addList appends into whatever list is held, so updateList
     * must first supply a mutable list.
     */
    private List<DT42RankTask.DT42RankDao.RankDao> mWeekRanks = Collections.emptyList();

    /**
     * Public flag read by callers; true until addList stores the isFinish value of the latest
     * page.
     */
    public boolean mIsFinish = true;

    public RankAdapter(Context ctx){
        this.mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<DT42RankTask.DT42RankDao.RankDao> weekRanks){
        // Keeps the caller's list by reference rather than copying it, so later changes by the
        // caller appear on the next redraw.
        mWeekRanks = weekRanks;
        notifyDataSetChanged();
    }


    public void addList(List<DT42RankTask.DT42RankDao.RankDao> weekRanks, boolean isFinish){
        mWeekRanks.addAll(weekRanks);
        notifyDataSetChanged();
        this.mIsFinish = isFinish;
    }



    @Override
    public int getCount() {
        return mWeekRanks.size();
    }

    @Override
    public Object getItem(int i) {
        return mWeekRanks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever rows shift.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled views bring their holder in the tag; new views are inflated against the parent
        // without being attached, and their holder is stored for reuse.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.list_item_week_and_total, viewGroup,false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // Example: i = 0, 1 and 2 show the first, second and third medal with the rank text
        // hidden; i = 3 hides the medal and prints "4".
        if(i <= 2){
            viewHolder.mLucky.setVisibility(View.VISIBLE);
            viewHolder.mGift.setVisibility(View.GONE);
            viewHolder.mPosition.setVisibility(View.GONE);
            switch (i){
                case 0:
                    viewHolder.mLucky.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_invite_first));
                    break;
                case 1:
                    viewHolder.mLucky.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_invite_second));
                    break;
                case 2:
                    viewHolder.mLucky.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_invite_third));
                    break;
            }
        }else {
            viewHolder.mLucky.setVisibility(View.GONE);
            viewHolder.mPosition.setVisibility(View.VISIBLE);
            viewHolder.mPosition.setText(String.valueOf(i + 1));
        }

        DT42RankTask.DT42RankDao.RankDao rankDate = mWeekRanks.get(i);
        // A null entry skips the avatar, name and count. The name is only set when group_info has
        // a non-empty value; without an avatar the image is cleared.
        if (rankDate != null) {
            if (rankDate.getGroup_info() != null && !Misc.isEmptyOrNull(rankDate.getGroup_info().getAvatar_url()))
                ImageLoader.getInstance().displayImage(rankDate.getGroup_info().getAvatar_url(), viewHolder.mAvatar);
            else {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.mAvatar);
                viewHolder.mAvatar.setImageDrawable(null);
            }
            if (rankDate.getGroup_info() != null && !Misc.isEmptyOrNull(rankDate.getGroup_info().getName()))
                viewHolder.mName.setText(rankDate.getGroup_info().getName());
            // The count is shown as its plain decimal string.
            viewHolder.mNum.setText(String.valueOf(rankDate.getCount()));
        }

        return view;
    }

    static class ViewHolder {
        ImageView mLucky;
        TextView mPosition;
        RoundedImageView mAvatar;
        TextView mName;
        TextView mNum;
        IconTextView mGift;
        ViewHolder(View view) {
            mGift = view.findViewById(R.id.gift);
            mLucky = view.findViewById(R.id.lucky);
            mPosition = view.findViewById(R.id.position);
            mAvatar = view.findViewById(R.id.avatar);
            mName = view.findViewById(R.id.name);
            mNum = view.findViewById(R.id.num);
        }
    }
}
