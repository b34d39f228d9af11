/*
 * Shows one closable notice line inside a MarqueeView. setData rebuilds the marquee's only item
 * from the text, a spot id and an optional action, or hides the whole view when the text or the id
 * is empty. Callers then drive scrolling with startMarquee, stopMarquee and dismiss. Closing the
 * notice appends its spot id to the comma-separated Config.closeRiskSpotId string and then hides
 * the view.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarqueeAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.BKActionDao;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class BKSimpleCustomNoticeView extends LinearLayout {

    public MarqueeView marqueeView;

    public BKSimpleCustomNoticeView(Context context) {
        this(context, null);
    }

    public BKSimpleCustomNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKSimpleCustomNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bk_custom_notice_view_layout, this, true);
        marqueeView = findViewById(R.id.marquee_view);
    }

    public void setData(String content, final String spotId, final BKActionDao action) {
        // If either value is missing the view is hidden and the previous marquee content is left
        // untouched.
        if (Misc.isEmptyOrNull(content) || Misc.isEmptyOrNull(spotId)){
            setVisibility(View.GONE);
            return;
        }
        // Scrolling stops and the old views are cleared before the new item is built, so a
        // repeated call replaces the item rather than adding to it.
        stopMarquee();
        marqueeView.removeAllViews();
        setVisibility(View.VISIBLE);
        List<MarqueeAdapter.SimpleHolderView> holderList = new ArrayList<>();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_notice_layout, null, false);

        MarqueeAdapter.SimpleHolderView holderView = new MarqueeAdapter.SimpleHolderView(view);
        holderView.content.setText(content);
        // A marquee-ellipsized TextView only scrolls its text while it is focused or selected, so
        // both states are requested here.
        holderView.content.requestFocus();
        holderView.content.setSelected(true);
        holderView.detail.setVisibility(GONE);
        holderView.content.setTextColor(getResources().getColor(R.color.orange));
        holderView.close.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
        // The spot id rides on the close button's tag and is read back from the clicked view in
        // the handler.
        holderView.close.setTag(spotId);
        holderView.close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //关闭风险
                try {
                    marqueeView.stopMarquee();

                    String id = (String) v.getTag();
                    // The first id is stored alone and each later one gets a comma prefix, so "a"
                    // then "b" gives "a,b". Repeated ids are appended again.
                    if (Misc.isEmptyOrNull(Config.getInstance().closeRiskSpotId)){
                        Config.getInstance().closeRiskSpotId = id;
                    }else {
                        Config.getInstance().closeRiskSpotId += "," + id;
                    }
                    // The adapter's backing list is emptied and refreshed, so the marquee has
                    // nothing left to show before the view is hidden.
                    marqueeView.getAdapter().getList().clear();
                    marqueeView.refresh();
                    marqueeView.stopMarquee();
                    setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });

        holderView.other_notice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no action, a tap on other_notice does nothing. Otherwise the action's type,
                // param id and param are passed to Misc.doActionNewMain.
                if(action == null){
                    return;
                }
                Misc.doActionNewMain(getContext(), action.getType(), action.getParamId(), action.getParam());
            }
        });

        holderList.add(holderView);
        marqueeView.setAdapter(new MarqueeAdapter(holderList));
    }

    public void startMarquee() {
        if (marqueeView != null) {
            marqueeView.startMarquee();
        }
    }

    public void stopMarquee() {
        if (marqueeView != null) {
            marqueeView.stopMarquee();
        }
    }

    /**
     * Unlike stopMarquee, this also hides the view. The content stays in place for a later setData
     * or startMarquee.
     */
    public void dismiss(){
        if(marqueeView != null){
            marqueeView.stopMarquee();
        }
        setVisibility(View.GONE);
    }

    /**
     * Rocks a view about its bottom-left corner (pivot x 0, y 1 relative to itself).
     * CycleInterpolator outputs sin(2π·counts·t), which ranges from -1 to 1, so the angle swings
     * between -5 and 5 degrees. Each 1000 ms run holds counts full swings; for example, counts 2
     * gives two swings per second. The animation repeats forever after a 2000 ms start offset.
     */
    public static Animation shakeAnimation(int counts) {
        RotateAnimation shakeAnimation;
        shakeAnimation = new RotateAnimation(0, 5,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        //根据时间因子的变化率来反复
        shakeAnimation.setInterpolator(new CycleInterpolator(counts));
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        shakeAnimation.setDuration(1000);
        shakeAnimation.setStartOffset(2000);
        return shakeAnimation;
    }
}
