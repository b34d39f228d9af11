/*
 * Shows one related-recommendation item under an article, either as an article card with title,
 * author and image or as an ad image, inside the inflated layout. refreshView picks the card by
 * the item's style, sets the shared name line and stores the item's URL. Tapping the whole view
 * opens that URL, first through the app's own URL handling and otherwise in a web page screen, and
 * reports the click to the Sensors Data tracker.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.protocol.btckan.GetTribeRelateRecommendTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 文章详情页下方资讯推荐布局广告
 */
public class TribeArticleRecommendAdView extends RelativeLayout {
    /**
     * Style values matched against getStyle() of the item in refreshView.
     */
    public static final int article_type=0;
    public static final int ad_type=1;
    TextView adTitle;
    TextView articleTitle;
    TextView articleAuthor;
    ImageView articleImg;
    LinearLayout articleView;
    ImageView adImg;
    LinearLayout adView;
    private Context mContext;
    private String url;

    public TribeArticleRecommendAdView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TribeArticleRecommendAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TribeArticleRecommendAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.tribe_article_recommend_ad_layout,
                TribeArticleRecommendAdView.this, true);

        adTitle = findViewById(R.id.ad_title);
        articleTitle = findViewById(R.id.article_title);
        articleAuthor = findViewById(R.id.article_author);
        articleImg = findViewById(R.id.article_img);
        articleView = findViewById(R.id.article_view);
        adImg = findViewById(R.id.ad_img);
        adView = findViewById(R.id.ad_view);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Until refreshView has stored a non-empty URL, a click only records tracking; the
                // tracking call runs on both exits, so every click is reported.
                if(Misc.isEmptyOrNull(url)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // When doTribeActionByURL returns false, the URL is opened in WebViewActivity
                // instead.
                if(!Misc.doTribeActionByURL(mContext, url)) {
                    WebViewActivity.startActivity(mContext,url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    public void refreshView(GetTribeRelateRecommendTask.TribeRelateRecommendDao dao){
        // A null dao or item leaves both cards and the stored URL as they were.
        if(dao==null || dao.getItem()==null){
            return;
        }
        switch (dao.getItem().getStyle()){
            case article_type:
                adView.setVisibility(GONE);
                articleView.setVisibility(VISIBLE);
                articleTitle.setText(dao.getItem().getTitle());
                articleAuthor.setText(dao.getItem().getAuthor());
                BKGlideHelper.loadRoundImage(mContext,dao.getItem().getImage(),5,articleImg);
                break;
            case ad_type:
                adView.setVisibility(VISIBLE);
                articleView.setVisibility(GONE);
                BKGlideHelper.loadRoundImage(mContext,dao.getItem().getImage(),5,adImg);
                break;
            // An unknown style changes neither card's visibility, yet the name line and URL below
            // are still updated.
            default:
                break;
        }
        // adTitle is filled for every style, not just the ad card.
        adTitle.setText(dao.getItem().getName());
        url=dao.getItem().getUrl();
    }


}
