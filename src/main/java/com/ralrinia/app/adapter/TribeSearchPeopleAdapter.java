/*
 * Fills a list view with one row per user, showing nickname, avatar and a level icon, and hides
 * the job line on every row. getView reuses rows through a ViewHolder kept in the view tag and
 * reads the user at that index from the list given to the constructor. A null entry shows an empty
 * name, the default avatar and no icon. The list is kept by reference, so the caller's later edits
 * appear once the adapter is notified.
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
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TribeSearchPeopleAdapter extends BaseAdapter{

    private List<TribeUserSimpleDao> mData;
    private Context mContext;
    private LayoutInflater mInflater = null;

    public TribeSearchPeopleAdapter(Context context, List<TribeUserSimpleDao> data) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so an id follows the position and not the user when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag. A new row is inflated without
        // attaching it to the parent, and its holder is stored in the tag so later binds skip the
        // findViewById lookups.
        if(view != null){
            holder = (ViewHolder)view.getTag();
        }else{
            view =  mInflater.inflate(R.layout.list_item_tribe_at_someone,parent,false);
            holder =  new ViewHolder(view);
            view.setTag(holder);
        }
        TribeUserSimpleDao user = mData.get(i);
        String cropAvatar = "";
        String name = "";
        // 0 stands for no icon and is tested below to hide the icon view.
        int vIconResId = 0;
        if(user != null){
            cropAvatar = user.getCropAvatar();
            name = user.getNickName();
            vIconResId = Misc.getVipIconResIdByLevel(user.getVIcon());
        }

        holder.name.setText(name);

        // Glide loads only when the context passes the Glide check and the URL is non-empty.
        // Otherwise any pending Glide request on the reused view is cleared first, so a late load
        // from a previous row cannot overwrite the default avatar set next.
        if (Misc.isValidContextForGlide(mContext) && !Misc.isEmptyOrNull(cropAvatar)) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(cropAvatar).dontAnimate())
                    .placeholder(R.drawable.image_default_avatar))
                    .into(holder.avatar);
        } else {
            if (Misc.isValidContextForGlide(mContext)) {
                Glide.with(mContext).clear(holder.avatar);
            }
            holder.avatar.setImageResource(R.drawable.image_default_avatar);
        }
        if(vIconResId != 0) {
            holder.vIcon.setVisibility(View.VISIBLE);
            holder.vIcon.setImageResource(vIconResId);
        }else {
            holder.vIcon.setVisibility(View.GONE);
        }
        holder.job.setVisibility(View.GONE);
        return view;
    }

    static class ViewHolder{
        RoundedImageView avatar;
        TextView name;
        TextView job;
        ImageView vIcon;
        public ViewHolder(View view) {
            this.avatar = view.findViewById(R.id.avatar);
            this.name = view.findViewById(R.id.name);
            this.job  = view.findViewById(R.id.job);
            this.vIcon = view.findViewById(R.id.vip_icon);
        }
    }


}
