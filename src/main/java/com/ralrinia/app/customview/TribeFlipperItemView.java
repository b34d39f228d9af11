/*
 * Shows one tribe's latest activity, with its avatar, name, time since last update and latest
 * title, as an item for the rolling channel message strip. update stores the TribeDao and redraws,
 * and a click opens that tribe's home screen by its gid. Data with a missing or empty gid is
 * neither drawn nor opened.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.util.Misc;

/**
 * Channel滚动消息view
 */
public class TribeFlipperItemView extends RelativeLayout {
    private Context mContext;
    private VipAvatarView mTopTribeAvatar;
    private TextView mTopTribeName;
    private TextView mTopTribeTime;
    private TextView mTopTribeContent;
    private TribeDao mData;


    public TribeFlipperItemView(@NonNull Context context) {
        this(context, null);
    }

    public TribeFlipperItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TribeFlipperItemView(@NonNull Context context,
                                @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tribe_flipper_item,
                TribeFlipperItemView.this, true);

        mTopTribeAvatar = findViewById(R.id.tribe_avatar_view);
        mTopTribeName = findViewById(R.id.tribe_name);
        mTopTribeTime = findViewById(R.id.tribe_time);
        mTopTribeContent = findViewById(R.id.tribe_content);
        TribeFlipperItemView.this.setOnClickListener(defaultClickListener);
        // This runs while mData is still null, so it draws nothing; the layout's own content shows
        // until update is called.
        freshView();
    }

    private OnMultiClickListener defaultClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Requires a non-empty gid, the same check freshView uses, so an item that was never
            // drawn opens nothing.
            if (mData!=null&&!TextUtils.isEmpty(mData.getGid())){
                TribeHomeActivity.startActivity(mContext, mData.getGid());
            }
        }
    };

    public void update(TribeDao tribeDao) {
        mData = tribeDao;
        freshView();
    }

    private void freshView(){
        // Without a usable gid nothing is changed, so the previously shown tribe stays on screen.
        if(mData!=null&&!TextUtils.isEmpty(mData.getGid())){
            mTopTribeAvatar.setRoundAvatar(mData.getCropAvatarUrl(), mData.getVicon()
                    , 5, 15, mData.getDefaultBadgeTitle()
                    , mData.getDefaultBadgeIcon(), true);
            mTopTribeName.setText(mData.getName());
            // getLastUpdateTime is read as whole seconds and multiplied by 1000 for getTimeDiff,
            // so "90" becomes 90000 ms; the string must parse as a long.
            mTopTribeTime.setText(Misc.getTimeDiff(Long.parseLong(mData.getLastUpdateTime())*1000));
            mTopTribeContent.setText(mData.getLastTitle());
        }
    }
}
