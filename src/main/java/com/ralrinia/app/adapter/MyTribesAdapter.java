/*
 * Shows the user's tribes in a ListView, one row per TribeDao, with avatar, name, unread marker,
 * latest post title and creator. getView reuses recycled rows through a ViewHolder stored as the
 * row view's tag. Each visibility choice sets both of its branches, so a reused row does not keep
 * the previous tribe's state. updateList swaps in a new list and clearAll empties the current one,
 * and each is followed by a redraw.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AuthorInfoView;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class MyTribesAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before the first updateList; after that it is the caller's
     * list, not a copy.
     */
    private List<TribeDao> mTribeDaos = new ArrayList<TribeDao>();
    private LayoutInflater mInflater = null;
    private Context mContext;

    public MyTribesAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<TribeDao> tribes) {
        mTribeDaos = tribes;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, so after updateList it also empties the list the caller passed in.
     */
    public void clearAll() {
        mTribeDaos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTribeDaos.size();
    }

    @Override
    public Object getItem(int position) {
        return mTribeDaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled row already carries its ViewHolder as a tag; a new row is inflated and gets
        // one attached.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_my_tribes, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        TribeDao tribeDao = mTribeDaos.get(position);

        if (tribeDao != null) {
            viewHolder.mVipAvatar.setRoundAvatar(tribeDao.getCropAvatarUrl(), tribeDao.getVicon(), 5, 18, tribeDao.getDefaultBadgeTitle(), tribeDao.getDefaultBadgeIcon(), true);
            String tip = "";
            // Any new content shows the unread marker; INVISIBLE rather than GONE keeps the
            // marker's space in the row layout.
            if (tribeDao.getNewContents() > 0) {
                viewHolder.mUnReadView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mUnReadView.setVisibility(View.INVISIBLE);
            }
            // The count prefix appears only for more than one new item: 1 shows just the marker,
            // while 3 prefixes the title with the formatted tip containing "3".
            if (tribeDao.getNewContents() > 1) {
                tip = String.format(mContext.getResources().getString(R.string.tribe_new_info_tip), String.valueOf(tribeDao.getNewContents()));
            }
            String lastTitle = tribeDao.getLastTitle();
            String name = tribeDao.name;
            viewHolder.mName.setText(name);
            // The text is also cleared when hidden, so a recycled row cannot show an old title.
            if (!Misc.isEmptyOrNull(tribeDao.getLastTitle())) {
                viewHolder.mLastContent.setVisibility(View.VISIBLE);
                viewHolder.mLastContent.setText(tip + lastTitle);
            } else {
                viewHolder.mLastContent.setVisibility(View.INVISIBLE);
                viewHolder.mLastContent.setText("");
            }

            // The creator view's size and colour are set on every bind, not only when the row is
            // created.
            if( tribeDao.getUserInfo() != null ){
                viewHolder.mCreatorView.setVisibility(View.VISIBLE);
                viewHolder.mCreatorView.setTextSize(14);
                viewHolder.mCreatorView.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext , R.attr.text_secondary)));
                viewHolder.mCreatorView.setAvatarSize(20);
                viewHolder.mCreatorView.setInfo(tribeDao.getUserInfo().getAvatar(),tribeDao.getUserInfo().getNickname(),"","");
            }else{
                viewHolder.mCreatorView.setVisibility(View.INVISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Caches the row's child views; it is static because it needs no reference to the adapter.
     */
    static class ViewHolder {
        VipAvatarView mVipAvatar;
        View mUnReadView;
        RelativeLayout mVipAvatarLayout;
        TextView mName;
        RichTextView mLastContent;
        TextView mManager;
        AuthorInfoView mCreatorView;

        ViewHolder(View view) {
            mVipAvatar = (VipAvatarView) view.findViewById(R.id.vip_avatar);
            mUnReadView = view.findViewById(R.id.un_read_view);
            mVipAvatarLayout = (RelativeLayout) view.findViewById(R.id.vip_avatar_layout);
            mName = (TextView) view.findViewById(R.id.name);
            mManager = (TextView) view.findViewById(R.id.manager);
            mCreatorView = (AuthorInfoView) view.findViewById(R.id.creator_view);
            mLastContent = (RichTextView) view.findViewById(R.id.last_content);
        }
    }
}
