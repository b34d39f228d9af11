/*
 * A home-screen title row whose text and click handling come from a FrameLayoutDao passed at
 * construction. Clicking sends a "Home_RankClick" event and, when the dao has an action, runs that
 * action through Misc.doActionByTypeId; loadData only stores the url.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.FrameLayoutDao;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

public class HomeTitleView extends FrameLayout implements HomeLoadListener {
    private FrameLayoutDao mFrameLayoutDao;
    private Context mContext;
    public TextView mTitle;
    private String mUrl;

    public HomeTitleView(@NonNull Context context, FrameLayoutDao frameLayoutDao) {
        super(context);
        mContext = context;
        // Assigned before init, which is the only place the dao is read. Constructors without a
        // dao leave the title text as inflated and add no click listener.
        mFrameLayoutDao = frameLayoutDao;
        init();
    }

    public HomeTitleView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_title_view, this, true);
        mTitle = view.findViewById(R.id.title);
        if (mFrameLayoutDao != null) {
            mTitle.setText(mFrameLayoutDao.getContentName());
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The event is sent on every click, even when no action follows.
                    BKSensorsManager.sendEvent("Home_RankClick");
                    if (mFrameLayoutDao.getAction() != null) {
                        // The action's type and param id are passed, with an empty string as the
                        // last argument.
                        Misc.doActionByTypeId(mContext, mFrameLayoutDao.getAction().getType(), mFrameLayoutDao.getAction().getParam_id(), "");
                    }
                }
            });
        }
    }

    @Override
    public void loadData(String url, String response, Fragment fragment, String type, int interval) {
        // Nothing is fetched or drawn; the url is only kept so that loadData() can pass it back.
        mUrl = url;
    }

    @Override
    public void loadData() {
        loadData(mUrl, null, null, null, 0);
    }
}
