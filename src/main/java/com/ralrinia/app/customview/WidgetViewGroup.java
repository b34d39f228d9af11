/*
 * Renders a compact preview of the item a post refers to and hides itself when there is no such
 * reference. A feed preview shows text, an image grid and optional cards; a blog preview shows
 * text, a title, badges and a cover image. The constructor inflates widget_layout, caches each
 * child view and binds one shared click listener, then freshView draws the current SourceDao;
 * updateSourceDao swaps in new data and redraws. freshView and the click listener test largely the
 * same real-type and id conditions, so a tap opens the feed or blog article the widget is showing.
 * setNineGridPics rebuilds the image grid on each bind and starts or stops GIFs according to the
 * last start flag.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKNineGridAdapter;
import com.ralrinia.app.adapter.GridSpaceItemDecoration;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceUser;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class WidgetViewGroup extends LinearLayout {
    /**
     * Bound item; while it is null, freshView hides the whole widget layout and the click listener
     * does nothing.
     */
    private SourceDao mData;
    private Context mContext;
    private LinearLayout mWidgetLayout;
    private RelativeLayout mBlogLayout;
    private RichTextView mBlogText;
    private ViewGroup mBlogImgLayout;
    private ImageView mBlogImg;
    private ImageView mBlogDist;
    private TextView mBlogMark;
    private TextView mPayMark;
    private TextView mBlogTitle;
    private RelativeLayout mFeedLayout;
    private RichTextView mFeedText;
    private ImageView mFeedDist;
    private RecyclerView mFeedPics;
    private RedPacketDisPlayView mRedPacket;
    private MarketSpreadView mMarketSpreadView;
    private CustomStrategyShareCard mCustomStrategyShareCard;
    private CustomWeiboCard mWeiboCardView;

    /**
     * Last start flag given to updateSourceDao; every later redraw passes it to setNineGridPics to
     * decide whether grid GIFs play or stop.
     */
    private boolean mStart=false;

    public WidgetViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public WidgetViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflated with attachToRoot true, so widget_layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_layout, this, true);

        mWidgetLayout = (LinearLayout) findViewById(R.id.widget_layout);

        mBlogLayout = (RelativeLayout) findViewById(R.id.widget_blog_layout);
        mBlogText = (RichTextView) findViewById(R.id.widget_blog_text);
        mBlogImgLayout = (ViewGroup) findViewById(R.id.widget_blog_image_layout);
        mBlogImg = (ImageView) findViewById(R.id.widget_blog_img);
        mBlogDist = (ImageView) findViewById(R.id.widget_blog_dist_img);
        mBlogMark = (TextView) findViewById(R.id.widget_blog_k_mark);
        mPayMark = (TextView) findViewById(R.id.pay_mark);
        mBlogTitle = (TextView) findViewById(R.id.widget_blog_title);

        mFeedLayout = (RelativeLayout) findViewById(R.id.widget_feed_layout);
        mFeedText = (RichTextView) findViewById(R.id.widget_feed_text);
        mFeedDist = (ImageView) findViewById(R.id.widget_feed_dist_img);
        mFeedPics = (RecyclerView) findViewById(R.id.widget_feed_pics);

        mRedPacket = (RedPacketDisPlayView) findViewById(R.id.widget_red_packet);
        mMarketSpreadView = (MarketSpreadView) findViewById(R.id.widget_market_spread);
        mCustomStrategyShareCard = (CustomStrategyShareCard) findViewById(R.id.widget_strategy_share_view);
        mWeiboCardView = (CustomWeiboCard) findViewById(R.id.widget_weibo_card_view);

        // 为每块 widget 分别绑定点击事件
        mBlogLayout.setOnClickListener(defaultClickListener);
        mFeedLayout.setOnClickListener(defaultClickListener);
        mBlogText.setOnClickListener(defaultClickListener);
        mFeedText.setOnClickListener(defaultClickListener);

        // mData is still null at this point, so this first draw only hides the widget layout.
        freshView();
    }

    /**
     * Replaces the bound item and the GIF start flag, then redraws at once; call again with start
     * changed to play or stop GIFs for the same item.
     */
    public void updateSourceDao(SourceDao data, boolean start) {
        mData = data;
        this.mStart=start;
        freshView();
    }

    private void freshView() {
        // Only items flagged as referrers show anything; a null item or a non-referrer hides the
        // whole layout.
        if (mData != null && mData.isReferrer()) {

            mWidgetLayout.setVisibility(VISIBLE);
            // The feed branch needs a non-empty source feed id on the referrer; the blog branch is
            // tried only when this test fails.
            if ("feed".equals(mData.getRealType())
                    && !TextUtils.isEmpty(mData.getReferrer().getSourceFeedId())) {
                mFeedLayout.setVisibility(VISIBLE);
                mBlogLayout.setVisibility(GONE);

                SourceDao sourceDao = mData.getReferrer();
                // A deleted referrer shows placeholder text in the secondary colour, hides the
                // badge, the grid and all four cards, and returns before any content is bound.
                if (sourceDao.isDeleted()) {
                    mFeedText.setText(mContext.getString(R.string.original_text_has_been_deleted));
                    mFeedText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext,
                            R.attr.text_secondary)));
                    mFeedDist.setVisibility(GONE);
                    // 更新图片列表
                    setNineGridPics(mFeedPics, null,mStart);
                    mRedPacket.setVisibility(GONE);
                    mMarketSpreadView.setVisibility(GONE);
                    mCustomStrategyShareCard.setVisibility(GONE);
                    mWeiboCardView.setVisibility(GONE);
                    return;
                }

                // 更新文字
                mFeedText.setText(addUserBeforeContent(sourceDao.getSourceUser(),
                        sourceDao.getSourceContent()));
                // Sets the normal colour back, since a reused view may still carry the secondary
                // colour from a deleted item.
                mFeedText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext,
                        R.attr.text_normal)));

                mFeedDist.setVisibility(sourceDao.isFeatured() ? VISIBLE : GONE);

                // 更新图片列表
                setNineGridPics(mFeedPics, sourceDao.getSourceImages(),mStart);
                // Shown only when the referrer has a red packet and the app is not the simple
                // version; the view is handed the outer item mData, not the referrer.
                if (sourceDao.hasRedPacket() && !Config.getInstance().isSimpleVersion()) {
                    mRedPacket.setVisibility(VISIBLE);
                    mRedPacket.updateSourceDao(mData);
                } else {
                    mRedPacket.setVisibility(GONE);
                }

                // Market spread and strategy share cards follow the same rule: the referrer must
                // carry the data and the simple-version flag must be off.
                if (sourceDao.hasMarketSpreadCard() && !Config.getInstance().isSimpleVersion()) {
                    mMarketSpreadView.setVisibility(VISIBLE);
                    mMarketSpreadView.refreshView(sourceDao.getMarket_info());

                } else {
                    mMarketSpreadView.setVisibility(GONE);
                }

                if (sourceDao.hasShareCardInfo() && !Config.getInstance().isSimpleVersion()) {
                    mCustomStrategyShareCard.setVisibility(VISIBLE);
                    mCustomStrategyShareCard.setData(sourceDao.getShareCardInfoDao(), sourceDao.getSourceFeedId());
                    mCustomStrategyShareCard.setAction(GoogleAnalystics.BKCHAT);
                } else {
                    mCustomStrategyShareCard.setVisibility(GONE);
                }

                // Unlike the three cards above, the weibo card is not gated on the simple-version
                // flag, and its delete control is always hidden here.
                if (sourceDao.hasWeiboInfo()) {
                    mWeiboCardView.setData(sourceDao.getWeibo());
                    mWeiboCardView.setVisibility(VISIBLE);
                    mWeiboCardView.setItvDeleteVisibility(GONE);
                } else {
                    mWeiboCardView.setVisibility(GONE);
                }

            } else if ("blog".equals(mData.getRealType())
                    && mData.getRealWidget() != null
                    && !TextUtils.isEmpty(mData.getRealWidget().widget_link_id)) {
                mFeedLayout.setVisibility(GONE);
                mBlogLayout.setVisibility(VISIBLE);

                // Returns before the title, featured badge, pay mark and cover image are updated,
                // so only the placeholder text and the hidden image area change.
                if (mData.getReferrer().isDeleted()) {
                    mBlogText.setText(mContext.getString(R.string.original_text_has_been_deleted));
                    mBlogText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext,
                            R.attr.text_secondary)));
                    mBlogImgLayout.setVisibility(GONE);
                    return;
                } else {
                    mBlogImgLayout.setVisibility(VISIBLE);
                }

                SourceDao.WidgetDao blogWidget = mData.getRealWidget();
                // 更新文字
                mBlogText.setText((addUserBeforeContent(mData.getReferrer()
                        .getSourceUser(), mData.getReferrer().getSourceContent())));
                mBlogText.setTextColor(getResources().getColor(Misc.getThemeResource(mContext,
                        R.attr.text_normal)));
                // 更新徽章
                mBlogDist.setVisibility(blogWidget.isFeatured() ? VISIBLE : GONE);
                // 更新标题
                mBlogTitle.setText(blogWidget.widget_title);

                //更新需付费的日记
                mPayMark.setVisibility(blogWidget.getWidget_need_pay() ? View.VISIBLE : View.GONE);

                // 更新图片
                if (!Misc.isValidContextForGlide(mContext) ||
                        blogWidget.widget_images.isEmpty()
                        || Misc.isEmptyOrNull(blogWidget.widget_images.get(0))) {
                    mBlogImg.setImageDrawable(null);
                } else {
                    BKGlideHelper.loadImage(mContext,
                            QiNiuUtils.getCropImageURL(blogWidget.widget_images.get(0), "-picCover"), mBlogImg);
                }

            } else {
                // This referrer matched neither section: the layout is hidden, since nothing in
                // it is updated.
                mWidgetLayout.setVisibility(GONE);
            }
        } else {
            mWidgetLayout.setVisibility(GONE);
        }
    }

    /**
     * Taps open TribeArticleDetailActivity with the feed id and source type, or with the blog
     * widget's link id and link type; a missing id or type makes the tap do nothing.
     */
    private OnMultiClickListener defaultClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (mData != null && mData.isReferrer()) {
                if ("feed".equals(mData.getRealType())
                        && !TextUtils.isEmpty(mData.getReferrer().getSourceFeedId())
                        && !TextUtils.isEmpty(mData.getReferrer().getSourceType())) {
                    TribeArticleDetailActivity.startActivity(mContext,
                            mData.getReferrer().getSourceFeedId(), mData.getReferrer().getSourceType());
                } else if ("blog".equals(mData.getRealType())
                        && mData.getRealWidget() != null
                        && !TextUtils.isEmpty(mData.getRealWidget().widget_link_id)
                        && !TextUtils.isEmpty(mData.getRealWidget().widget_link_type)) {
                    TribeArticleDetailActivity.startActivity(mContext,
                            mData.getRealWidget().widget_link_id, mData.getRealWidget().widget_link_type);
                }
            }
        }
    };

    /**
     * Loads url into imageView through Glide without animation, using the caller's disk cache
     * strategy; the request is tied to mContext.
     */
    public void loadImage(Context context, String url, DiskCacheStrategy cacheStrategy, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(cacheStrategy)
                .into(imageView);
    }

    /**
     * Prefixes content with the formatted user element and a full-width colon, e.g. a user with id
     * and nickname gives formatUserElement(...) + "：" + content; a null user, or one missing
     * either field, returns content unchanged.
     */
    private String addUserBeforeContent(SourceUser user, String content) {
        if (user == null || TextUtils.isEmpty(user.getNickname())
                || TextUtils.isEmpty(user.getUserid())) {
            return content;
        }
        return FormatUtil.formatUserElement(mContext, user.getUserid(), user.getNickname()) + "：" + content;
    }

    /**
     * 以九宫格方式展示图片列表，列表为空时隐藏
     *
     * @param mRv
     * @param imgList
     */
    private void setNineGridPics(final RecyclerView mRv, List<String> imgList, boolean start) {
        // A null or empty list hides the grid; the deleted-feed path relies on this by passing
        // null.
        if (mRv == null) return;
        if (imgList == null || imgList.isEmpty()) {
            mRv.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.VISIBLE);

            mRv.setHasFixedSize(true);
            ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
            // Starts with two columns; the span count is reset below from the image count.
            final GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
            final BKNineGridAdapter adapter = new BKNineGridAdapter(mContext, imgList);

            adapter.setOnItemClickListener(new BKNineGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // Reads mData at tap time, so the opened images follow whatever item is bound
                    // when the user taps; the viewer gets the adapter's thumbnails and a new list
                    // of the referrer's source images.
                    PictureViewerActivity.startActivityWithAnim(Misc.getActivity(mContext), mRv,
                            adapter.getThumbList(), new ArrayList<String>(mData.getReferrer()
                                    .getSourceImages()), index);
                }
            });

            // Column count from image count: 1 image gives 1 column, 2 or 4 give 2 columns (4
            // becomes a 2x2 block), and 3 or 5 and more give 3 columns.
            if (adapter.getItemCount() == 1) {
                String temp = imgList.get(0);
                // Only a URL carrying a query string is passed to Misc.getNineGridPicConfig, whose
                // result goes to setPicVertical for the single image.
                if (temp.contains("?")) {
                    adapter.setPicVertical(Misc.getNineGridPicConfig(temp));

                }
                manager.setSpanCount(1);

            } else if (adapter.getItemCount() == 2 || adapter.getItemCount() == 4) {
                manager.setSpanCount(2);
            } else {
                manager.setSpanCount(3);
            }
            mRv.setLayoutManager(manager);
            for (int i = 0; i < mRv.getItemDecorationCount(); i++) {
                mRv.removeItemDecorationAt(i);
            }
            if (mRv.getItemDecorationCount() == 0) {
                // The spacing decoration is built from the span count chosen above, with a 3 dp
                // gap between cells.
                mRv.addItemDecoration(new GridSpaceItemDecoration(manager.getSpanCount(), Misc.dpToPx(3), false));
            }
            mRv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // GIF playback follows the start flag stored by updateSourceDao.
            if (start) {
                adapter.startTargetGif();
            } else {
                adapter.stopGif();
            }

        }
    }

    /**
     * Exposes the feed image grid so callers can reach the views it holds.
     */
    public RecyclerView getFeedPics(){
        return mFeedPics;
    }
}
