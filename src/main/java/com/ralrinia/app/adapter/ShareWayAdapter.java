/*
 * Lists share targets described by ShareWayDao. updateList replaces the list. Each bind stores the
 * position and the target's tag on the item view under two tag ids. A click listener, attached
 * once per holder, reads both back and passes them to OnItemClickListener. The icon comes from a
 * drawable resource when the target has no image URL; otherwise BKGlideHelper loads it from the
 * URL as a rounded image at 55dp square.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWayDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class ShareWayAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Public and replaced wholesale by updateList; a null list yields zero items.
     */
    public List<ShareWayDao> mShareWays = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    public ShareWayAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void updateList(List<ShareWayDao> list) {
        mShareWays = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout attributes on the XML root are not applied.
        View view = layoutInflater.inflate(R.layout.item_share_way, null, false);
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reads back the position and tag stored during bind, so the values always
                    // match the row the holder last showed.
                    mOnItemClickListener.onItemClick(view, (int) view.getTag(R.id.tag_first), (String) view.getTag(R.id.tag_second));
                }
            }
        });
        return new ShareWayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareWayViewHolder viewHolder = (ShareWayViewHolder)holder;
        ShareWayDao shareWay = mShareWays.get(position);

        viewHolder.itemView.setTag(R.id.tag_first, position);
        viewHolder.itemView.setTag(R.id.tag_second, shareWay.tag);

        if (Misc.isEmptyOrNull(shareWay.getImageUrl())) {
            viewHolder.mShareWayImg.setImageDrawable(context.getResources().getDrawable(shareWay.getImage()));
        } else {
            // Only URL-loaded icons receive the fixed 55dp size; resource icons keep whatever
            // layout params the view already has.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Misc.dpToPx(55.0F), Misc.dpToPx(55.0F));
            viewHolder.mShareWayImg.setLayoutParams(layoutParams);

            // Passes 5 as the rounding value and loads the image asynchronously into the view.
            BKGlideHelper.loadRoundImage(context, shareWay.getImageUrl(), 5, viewHolder.mShareWayImg);
        }
        viewHolder.mShareWayName.setText(shareWay.getTitle());

    }

    @Override
    public int getItemCount() {
        if (mShareWays == null) {
            return 0;
        }

        return mShareWays.size();
    }

    public class ShareWayViewHolder extends RecyclerView.ViewHolder {

        private ImageView mShareWayImg;
        private TextView mShareWayName;

        public ShareWayViewHolder(View view) {
            super(view);
            mShareWayName = (TextView) view.findViewById(R.id.share_way_text);
            mShareWayImg = (ImageView) view.findViewById(R.id.share_way_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String tag);
    }
}
