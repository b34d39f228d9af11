/*
 * Feeds a RecyclerView with brief news posts, optionally grouped under date header rows and
 * followed by one footer view. updateList flattens the incoming BriefDao list into recycleData,
 * the row list that getItemCount, getItemViewType and onBindViewHolder all index, so it must run
 * before rows can bind and again whenever the source list changes. Each post row wires its own
 * handlers at bind time for expanding text, sharing, picture viewing, market quotes, copying and
 * admin hiding. These handlers capture the row's DetailBean and adapter position. Share details
 * are staged in adapter fields and then handed to the ShareListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.dialog.TribeMenuDialog;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.swap.FlashNewsDetailActivity;
import com.ralrinia.app.protocol.btckan.ManagerOperationTask;
import com.ralrinia.app.protocol.btckan.UpdateFlashNewsReadingVolumeTask;
import com.ralrinia.app.protocol.btckan.common.dao.BriefDao;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask.PriceBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboListAdapter extends RecyclerView.Adapter {
    /**
     * Row view types returned by getItemViewType; TYPE_FOOTER is a separate value so it never
     * matches the header or post types.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 16;
    /**
     * Display modes kept in mShowType. They are a separate set from the TYPE_* row view types even
     * though the numbers overlap.
     */
    public static final int NORMAL = 0;
    public static final int ALL_SEARCH = 1;

    private int mShowType;
    private Context mContext;
    /**
     * Copy of the last list given to updateList; recycleData is rebuilt from it.
     */
    private List<BriefDao> mBriefNewsOld = new ArrayList<BriefDao>();
    private LayoutInflater mInflater = null;
    /**
     * Retweet text prepared by the most recent share click, with URLs stripped, then passed to the
     * listener.
     */
    private String mRetweet = "";
    private ShareListener mShareListener;
    /**
     * Flat rows that are actually displayed: date headers (when enabled) interleaved with post
     * rows, not counting the footer.
     */
    private List<DetailBean> recycleData = new ArrayList<>();
    private View mFooterView;
    private boolean showHeaderTime = false;
    /**
     * Staging fields overwritten on every share click before the listener is called; they hold the
     * values of whichever post was shared last.
     */
    private String mShareContent;
    private Date mSharePublishDate;
    private String mShareName;
    private String mShareAvatarUrl;
    private String mSearchKey;
    /**
     * Price change mode read once from Config in the constructor, so a later change in Config only
     * shows up in a newly created adapter.
     */
    private int chgType;

    /**
     * One display row. A header row has isTitle true and a null dao; a post row has isTitle false
     * and its BriefDao. In both, tag and titleTime come from a brief.
     */
    public class DetailBean {
        public String tag;
        public BriefDao dao;
        public Date titleTime;
        public Boolean isTitle;

        public BriefDao getDao() {
            return dao;
        }
    }

    public interface ShareListener {
        /**
         * Receives the post id, its adapter position, title, URL-stripped text, first big picture
         * URL (or null), publish date, source name, avatar URL and the URL-stripped retweet line.
         */
        void onShareClick(String id, int position, String sharetitle, String sharecontent, String shareimgurl, Date sharePublishDate, String shareName, String shareAvatarUrl, String shareOriginSubh);
    }

    /**
     * Uses the NORMAL display mode; otherwise it is the same as the four-argument constructor.
     */
    public WeiboListAdapter(Context context, ShareListener shareListener, boolean showHeaderTime) {
        mContext = context;
        mShareListener = shareListener;

        mInflater = LayoutInflater.from(context);
        this.showHeaderTime = showHeaderTime;
        mShowType = NORMAL;
        chgType = Config.getInstance().getChgType();
    }

    public WeiboListAdapter(Context context, ShareListener shareListener, boolean showHeaderTime, int showType) {
        mContext = context;
        mShareListener = shareListener;

        mInflater = LayoutInflater.from(context);
        this.showHeaderTime = showHeaderTime;
        mShowType = showType;
        chgType = Config.getInstance().getChgType();
    }

    public void setFooter(View footer) {
        mFooterView = footer;
        // The footer is assigned first, so getItemCount already includes it and the last index is
        // the footer's slot.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooter() {
        return mFooterView;
    }

    /**
     * Rebuilds recycleData from scratch. With showHeaderTime on, a header row is added before each
     * post whose date tag differs from the previous post's tag. Tags A, A, B give five rows:
     * header A, post, post, header B, post. With headers off, rows match posts one to one. Returns
     * the live row list, not a copy.
     */
    public List updateList(List<BriefDao> briefsAll) {
        if (recycleData != null) {
            recycleData.clear();
        }

        if (mBriefNewsOld != null) {
            mBriefNewsOld.clear();
            mBriefNewsOld.addAll(briefsAll);
        }

        // Headers are only added when consecutive tags differ, so the input is expected to be
        // sorted by date already; an unsorted list repeats headers for the same tag.
        if (mBriefNewsOld != null && mBriefNewsOld.size() > 0) {
            String lastTag = "";
            DetailBean detailBean;

            for (BriefDao briefDao : mBriefNewsOld) {
                String tag = briefDao.getDateTag();
                if (showHeaderTime && !lastTag.equals(tag)) {
                    lastTag = tag;
                    detailBean = new DetailBean();
                    detailBean.tag = tag;
                    detailBean.isTitle = true;
                    detailBean.dao = null;
                    // The header takes its time from the first post of its group; onBindViewHolder
                    // formats this time as the header label.
                    detailBean.titleTime = briefDao.getPublishTimeDate();
                    recycleData.add(detailBean);
                }

                detailBean = new DetailBean();
                detailBean.tag = tag;
                detailBean.isTitle = false;
                detailBean.dao = briefDao;
                detailBean.titleTime = briefDao.getPublishTimeDate();
                recycleData.add(detailBean);
            }
        }

        notifyDataSetChanged();

        return recycleData;
    }

    /**
     * Empties both lists; any footer stays, so the count drops to one if a footer is set.
     */
    public void clearAll() {
        if (recycleData != null) {
            recycleData.clear();
        }

        if (mBriefNewsOld != null) {
            mBriefNewsOld.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mFooterView == null) {
            return recycleData.size();
        }
        // The footer always sits one slot past the last data row.
        return recycleData.size() + 1;
    }

    /**
     * Header rows count as content here, and the footer does not.
     */
    public boolean isEmpty() {
        if (recycleData == null || recycleData.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (viewType == TYPE_NORMAL) {
            View v = inflater.inflate(R.layout.list_item_weibo, parent, false);
            return new WeiboListAdapter.ViewHolder(v);
        } else if (viewType == TYPE_TOP) {
            View view = inflater.inflate(R.layout.weibo_list_item_floating_header, parent, false);
            return new ViewHolderTitle(view);
        }

        // Any view type other than post or header falls through to the footer holder, which wraps
        // the single shared footer view.
        return new WeiboListAdapter.FooterViewHolder(mFooterView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderTitle) {
            ViewHolderTitle viewHolder = (ViewHolderTitle) holder;
            // Headers show the group's first post time formatted by Misc, which may add a today or
            // yesterday prefix.
            String title = Misc.formatDateWithPrefixTodayOrYestaday(recycleData.get(position).titleTime);

            viewHolder.timeTitle.setText(title);
        } else if (holder instanceof ViewHolder) {
            // The adapter position is captured for the click handlers below; the row's data itself
            // is read with the bind position.
            final int pos = holder.getAdapterPosition();
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Search mode hides the timeline line, publish time and market chip, shows the compact
            // time and shifts the content by 5 dp left and 15 dp top. The else branch sets these
            // views back, which matters because holders are recycled between modes.
            if (mShowType == ALL_SEARCH) {
                viewHolder.mLine.setVisibility(View.GONE);
                viewHolder.mPublishTime.setVisibility(View.GONE);
                viewHolder.mMarketFloat.setVisibility(View.GONE);
                viewHolder.mTime.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mLayoutContent.getLayoutParams();
                params.setMargins(Misc.dpToPx(5), Misc.dpToPx(15), 0, 0);
                viewHolder.mLayoutContent.setLayoutParams(params);
            } else {
                viewHolder.mLine.setVisibility(View.VISIBLE);
                viewHolder.mPublishTime.setVisibility(View.VISIBLE);
                viewHolder.mMarketFloat.setVisibility(View.VISIBLE);
                viewHolder.mTime.setVisibility(View.GONE);
            }

            // The top timeline stub is hidden on the first post row. That is position 0, or
            // position 1 when a date header occupies position 0.
            if ((showHeaderTime && pos == 1) || pos == 0) {
                viewHolder.lineUp.setVisibility(View.INVISIBLE);
            } else {
                if (getItemViewType(pos) == TYPE_NORMAL) {
                    viewHolder.lineUp.setVisibility(View.VISIBLE);
                }
            }

            final DetailBean data = recycleData.get(position);
            viewHolder.mName.setText(String.format(mContext.getString(R.string.news_sources1), data.dao.name));
            viewHolder.mShareCount.setText(String.valueOf(data.dao.share_count));

            // Only the first content picture is shown, through refreshContentPictures.
            if (data.dao.content.pic != null && data.dao.content.pic.size() > 0) {
                viewHolder.mContentPics.setVisibility(View.VISIBLE);

                refreshContentPictures(viewHolder.mContentPics, data.dao.content.pic.get(0));
            } else {
                viewHolder.mContentPics.setVisibility(View.GONE);
            }

            String retweetText = "";
            // Retweet line is "@name text" with HTML tags removed. It is built only when the
            // retweet has both a name and a text.
            if (data.dao.content.retweet != null && !Misc.isEmptyOrNull(data.dao.content.retweet.text) && !Misc.isEmptyOrNull(data.dao.content.retweet.name)) {
                String format = "@%1$s %2$s";
                String realRetweetText = BKStringUtils.removeHtmlTags(data.dao.content.retweet.text);
                retweetText = String.format(format, data.dao.content.retweet.name, realRetweetText);
            }

            if (!Misc.isEmptyOrNull(retweetText)) {
                // The container is also given zero width and height when there is no retweet, in
                // addition to GONE. A recycled row restores the wrap-content size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.mRetweetContainer.setLayoutParams(params);

                viewHolder.mRetweetContainer.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                viewHolder.mRetweetContainer.setLayoutParams(params);
                viewHolder.mRetweetContainer.setVisibility(View.GONE);
            }

            // Retweet pictures are laid out in a grid by refreshPictures; a null picture list just
            // clears the grid.
            if (data.dao.content.retweet != null) {
                List<BriefDao.BriefContent.BriefPic> listPics = data.dao.content.retweet.pic;
                if (listPics != null) {
                    this.refreshPictures(viewHolder.mRetweetPics, listPics);
                } else {
                    viewHolder.mRetweetPics.removeAllViews();
                }
            }

            String retUp = "";
            if (!Misc.isEmptyOrNull(data.dao.title)) {
                // A non-empty title is wrapped in 【】 brackets and prefixed to the body text. The
                // bold span below covers exactly this prefix, so with no title the span has zero
                // length.
                retUp = "【" + data.dao.title + "】";
            }
            String content = data.dao.content.text;
            if (Misc.isEmptyOrNull(content)) {
                content = "";
            }
            content = BKStringUtils.simpleRemoveHtmlTags(content);

            SpannableString spanString = new SpannableString(retUp + content);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(span, 0, retUp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The position is passed so the expandable view can track this row's state. The text
            // is set again at the keyword-highlight step further down.
            viewHolder.mContent.setText(spanString, pos);

            int color = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal));
            // In NORMAL mode, posts flagged by isTitleRed get orange text instead of the theme's
            // normal text color.
            if (data.getDao().isTitleRed() && mShowType == NORMAL) {
                color = mContext.getResources().getColor(R.color.orange);
            }
            viewHolder.mContent.setContentTextColor(color);

            if (viewHolder.mContent.getContentTextView() != null) {
                Misc.setTextViewNaturalLinkClickableWithoutMovement(mContext, viewHolder.mContent.getContentTextView(), spanString);
            }

            // The keyword highlight uses mSearchKey, so the highlighted text in the expandable
            // view is the keyword-highlighted copy of spanString.
            viewHolder.mContent.setText(getKeyWordSpan(mSearchKey, spanString));
            viewHolder.mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // Expanding reports a read for this post through
                    // UpdateFlashNewsReadingVolumeTask and ignores the result. The action menu is
                    // shown only while the text is expanded.
                    if (isExpanded) {
                        UpdateFlashNewsReadingVolumeTask.execute(data.dao.id, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, ResultDao resultDao) {

                            }
                        });
                    }

                    viewHolder.mMenuLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onCannotExpandClick(TextView textView, boolean isContactTextview) {
                    if (viewHolder.mMenuLayout.getVisibility() == View.GONE) {
                        UpdateFlashNewsReadingVolumeTask.execute(data.dao.id, new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, ResultDao resultDao) {

                            }
                        });
                    }

                    viewHolder.mMenuLayout.setVisibility(viewHolder.mMenuLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });

            // Syncs the menu with the collapse state, because a recycled holder may still show the
            // previous row's menu.
            if (viewHolder.mContent.isCollapsed()) {
                viewHolder.mMenuLayout.setVisibility(View.GONE);
            } else {
                viewHolder.mMenuLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.mShowDetail.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Sends the BriefClick analytics event with the post title and id before
                    // opening the detail screen.
                    BKSensorsManager.sendEvent("BriefClick", BKSensorsManager.getMarkerString("position", "brief_list"), BKSensorsManager.getMarkerString("brief_title", data.dao.title), BKSensorsManager.getMarkerString("brief_id", data.dao.id));
                    FlashNewsDetailActivity.startActivity(mContext, data.dao.id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            Misc.setTextViewNaturalLinkClickableWithoutMovement(mContext, viewHolder.mRetweet, retweetText);
            viewHolder.mPublishTime.setText(data.dao.getPublishTimeString());
            viewHolder.mTime.setText(data.dao.getSearchTypePublishTime());
            viewHolder.mShare.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The retweet line is rebuilt here with the same "@name text" rule used in
                    // binding, since the bound text is not stored.
                    mRetweet = "";
                    if (data.dao.content.retweet != null && !Misc.isEmptyOrNull(data.dao.content.retweet.text) && !Misc.isEmptyOrNull(data.dao.content.retweet.name)) {
                        String format = "@%1$s %2$s";
                        String realRetweetText = BKStringUtils.removeHtmlTags(data.dao.content.retweet.text);
                        mRetweet = String.format(format, data.dao.content.retweet.name, realRetweetText);
                    }

                    String shareTitle = "";
                    if (!Misc.isEmptyOrNull(data.dao.title)) {
                        shareTitle = data.dao.title;
                    }

                    mShareContent = data.dao.content.text == null ? "" : data.dao.content.text;
                    mSharePublishDate = data.dao.getPublishTimeDate();
                    mShareName = data.dao.name;
                    mShareAvatarUrl = data.dao.avatar_url;

                    // Removes http or https URLs from the content and retweet text. The match is
                    // the scheme, lowercase host letters, dot-separated segments and slash path
                    // segments of letters, digits or underscores, plus one optional following
                    // whitespace. URLs with other characters (digits in the host, query strings)
                    // are only partly removed.
                    Pattern p = Pattern.compile("(https|http){1}\\:\\/\\/[a-z]*(\\.[a-zA-Z]*)*(\\/([a-zA-Z]|[0-9]|_)*)*\\s?");
                    Matcher m = p.matcher(mShareContent);
                    Matcher r = p.matcher(mRetweet);
                    mShareContent = m.replaceAll("");
                    mRetweet = r.replaceAll("");

                    String shareImageUrl = null;
                    // Only the first content picture's big URL is shared; without pictures null is
                    // passed.
                    if (data.dao.content.pic != null && data.dao.content.pic.size() != 0) {
                        BriefDao.BriefContent.BriefPic b = data.dao.content.pic.get(0);
                        shareImageUrl = b.big_pic;
                    }

                    if (mShareListener != null) {
                        // The id is looked up again by the position captured at bind time.
                        mShareListener.onShareClick(recycleData.get(pos).dao.id, pos, shareTitle, mShareContent, shareImageUrl, mSharePublishDate, mShareName, mShareAvatarUrl, mRetweet);
                    }
                }
            });

            viewHolder.mHotCount.setText(FormatUtils.formatVolumeInt(data.getDao().getHotVolume()));
            // The market chip uses the first coin tag and appears only in NORMAL mode when that
            // tag has a price.
            if (data.getDao().getCoinTag() != null && !data.getDao().getCoinTag().isEmpty() && mShowType == NORMAL) {
                viewHolder.mMarketFloat.setVisibility(View.VISIBLE);

                viewHolder.mCoin.setText(((BriefDao.CoinTag) data.getDao().getCoinTag().get(0)).getCoin());

                PriceBean priceBean = ((BriefDao.CoinTag) data.getDao().getCoinTag().get(0)).price;
                if (priceBean != null) {
                    // 0: 24h change, 1: change since today's open, 2: change since UTC open
                    double floatValue = 0;
                    // Change is (last - reference) / reference, where the reference open price is
                    // chosen by chgType. With last 110 and open 100 the value is 0.1. A zero
                    // reference, or an unknown chgType, leaves the value at 0.
                    if (chgType == 0) {
                        if (priceBean.getOpen_24() != 0) {
                            floatValue = (priceBean.getLast() - priceBean.getOpen_24()) / priceBean.getOpen_24();
                        }
                    } else if (chgType == 1) {
                        if (priceBean.getOpen() != 0) {
                            floatValue = (priceBean.getLast() - priceBean.getOpen()) / priceBean.getOpen();
                        }
                    } else if (chgType == 2) {
                        if (priceBean.getOpen_utc() != 0) {
                            floatValue = (priceBean.getLast() - priceBean.getOpen_utc()) / priceBean.getOpen_utc();
                        }
                    }

                    viewHolder.mFloatValue.setText(Misc.Double2Percent(floatValue));
                    // When rising is shown in green, a positive change gets the up icon in green
                    // and zero or negative gets the down icon in red. The other branch swaps the
                    // colors: positive is red with the up icon, and zero or negative is green with
                    // the down icon. A 0 change always shows the down icon.
                    if (Config.getInstance().isGreenRiseColor()) {
                        if (floatValue > 0) {
                            viewHolder.mFloatIc.setText("{bk-price-up}");
                            viewHolder.mFloatValue.setTextColor(mContext.getResources().getColor(R.color.chart_green));
                            viewHolder.mFloatIc.setTextColor(mContext.getResources().getColor(R.color.chart_green));
                        } else {
                            viewHolder.mFloatIc.setText("{bk-price-down}");
                            viewHolder.mFloatValue.setTextColor(mContext.getResources().getColor(R.color.chart_red));
                            viewHolder.mFloatIc.setTextColor(mContext.getResources().getColor(R.color.chart_red));
                        }
                    } else {
                        if (floatValue <= 0) {
                            viewHolder.mFloatIc.setText("{bk-price-down}");
                            viewHolder.mFloatValue.setTextColor(mContext.getResources().getColor(R.color.chart_green));
                            viewHolder.mFloatIc.setTextColor(mContext.getResources().getColor(R.color.chart_green));
                        } else {
                            viewHolder.mFloatIc.setText("{bk-price-up}");
                            viewHolder.mFloatValue.setTextColor(mContext.getResources().getColor(R.color.chart_red));
                            viewHolder.mFloatIc.setTextColor(mContext.getResources().getColor(R.color.chart_red));
                        }
                    }
                } else {
                    viewHolder.mMarketFloat.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mMarketFloat.setVisibility(View.GONE);
            }

            // Opens the quotes screen for the first coin tag's market id when it is present. It
            // then logs the market as symbol with underscores turned into spaces, a slash, and the
            // market currency, so symbol "A_B" with currency "C" logs "A B/C". The event is sent
            // only when a stored pair config exists.
            viewHolder.mMarketFloat.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!Misc.isEmptyOrNull(((BriefDao.CoinTag) data.getDao().getCoinTag().get(0)).getMarketId())) {
                        QuotesDetailActivity.startActivity(mContext, ((BriefDao.CoinTag) data.getDao().getCoinTag().get(0)).getMarketId());
                    }
                    if (!Misc.isEmptyOrNull(((BriefDao.CoinTag) data.getDao().getCoinTag().get(0)).getMarketId())) {
                        MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(((BriefDao.CoinTag) data.getDao().getCoinTag().get(0)).getMarketId());
                        if (config != null) {
                            String market = config.getSymbol().replace("_", " ") + "/" + config.getMarketCurrency();
                            BKSensorsManager.sendEvent("LiveMarketClick",
                                    BKSensorsManager.getMarkerString("trade_name", market),
                                    BKSensorsManager.getMarkerString("market_previous", BKSensorsManager.LIVE_CARD),
                                    BKSensorsManager.getMarkerString(BKSensorsManager.LIVE_ID, data.getDao().id));
                        }
                    }
                }
            });

            // Long-pressing the content or the retweet opens the copy menu from mLongClickCopy.
            if (viewHolder.mContent.getContentTextView() != null) {
                viewHolder.mContent.getContentTextView().setOnLongClickListener(mLongClickCopy);
            }
            viewHolder.mRetweet.setOnLongClickListener(mLongClickCopy);
            // The hide action appears only for admin users. It sends a "hide" operation for this
            // post's id under the "weibo" type.
            if (Config.getInstance().getUserIsAdmin()) {
                viewHolder.mHide.setVisibility(View.VISIBLE);
                viewHolder.mHide.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // 隐藏信息
                        ManagerOperationTask.managerOperation(recycleData.get(pos).dao.id, "weibo", "hide", "", mContext);
                    }
                });
            } else {
                viewHolder.mHide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes effect on the next bind; nothing is refreshed here, so callers need to trigger a
     * rebind.
     */
    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    /**
     * Delegates to BKStringUtils with the theme's bk_bt9 color as the highlight.
     */
    private Spannable getKeyWordSpan(String key, Spannable s) {
        return BKStringUtils.getKeyWordSpan(key, s, mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9)), 0);
    }

    /**
     * Ignores out-of-range positions and header rows, which have no dao. The count is changed in
     * the shared BriefDao and the whole list is redrawn.
     */
    public void addShareCount(int position) {
        if (recycleData != null && recycleData.size() > position && recycleData.get(position).dao != null) {
            recycleData.get(position).dao.share_count++;
            notifyDataSetChanged();
        }
    }

    /**
     * Shared by all rows. A long press shows the menu dialog, and choosing "copy" copies the
     * pressed TextView's current text. It returns false, so the long press is not marked as
     * consumed.
     */
    View.OnLongClickListener mLongClickCopy = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            if (mContext == null) {
                return false;
            }

            TribeMenuDialog.show(mContext, "", "need_copy", new TribeMenuDialog.OnChoiceClickListener() {
                @Override
                public void onChoiceClick(String choice) {
                    switch (choice) {
                        case "copy":
                            if (mContext != null) {
                                TribeMenuDialog.copySomething(mContext, ((TextView) v).getText().toString());
                            }
                            break;
                    }
                }
            });

            return false;
        }
    };

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the footer's index is one past the end of
        // recycleData.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (showHeaderTime) {
            // Without headers, every data row is a post, so recycleData is not consulted.
            boolean isTitle = recycleData.get(position).isTitle;
            return isTitle ? TYPE_TOP : TYPE_NORMAL;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Shows one picture. When the big URL has a query part and Misc reports it as a nine-grid
     * picture, it uses a narrow 81×175 dp FIT_CENTER view with the "-briefV" crop. Otherwise it
     * uses a full-width 175 dp CENTER_CROP view with "-briefH". A tap opens the viewer with just
     * this picture.
     */
    private void refreshContentPictures(LinearLayout container, final BriefDao.BriefContent.BriefPic pic) {
        container.removeAllViews();

        if (pic == null) {
            return;
        }

        boolean isNinePic = false;
        if (pic.big_pic.contains("?")) {
            isNinePic = Misc.getNineGridPicConfig(pic.big_pic);
        }

        ImageView imageView = new ImageView(mContext);
        String picUrl;
        LinearLayout.LayoutParams params;
        if (isNinePic) {
            picUrl = QiNiuUtils.getCropImageURL(pic.big_pic, "-briefV");
            params = new LinearLayout.LayoutParams(Misc.dpToPx(81), Misc.dpToPx(175));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            picUrl = QiNiuUtils.getCropImageURL(pic.big_pic, "-briefH");
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(175));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        params.topMargin = Misc.dpToPx(7);
        params.bottomMargin = Misc.dpToPx(3);
        imageView.setLayoutParams(params);

        container.addView(imageView);

        BKGlideHelper.loadImage(mContext, picUrl, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ArrayList<String> thumbPicList = new ArrayList<>();
                thumbPicList.add(pic.thumbnail_pic);
                ArrayList<String> bigPicList = new ArrayList<>();
                bigPicList.add(pic.big_pic);

                PictureViewerActivity.startActivity(mContext, thumbPicList, bigPicList, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Grid of thumbnails. Sizes 1, 2 and 4 use 2 columns, any other size uses 3, and rows are the
     * ceiling of size over columns. Five pictures give 3 columns and 2 rows, so the sixth cell is
     * an empty ImageView with no click handler. Cell height and margins are raw pixels, not dp.
     */
    private void refreshPictures(LinearLayout l, final List<BriefDao.BriefContent.BriefPic> pics) {
        l.removeAllViews();
        if (pics == null || !pics.iterator().hasNext()) {
            return;
        }

        int size = pics.size();
        int columns;
        if (size == 4 || size == 2 || size == 1) {
            columns = 2;
        } else {
            columns = 3;
        }
        int rows = (size + columns - 1) / columns;

        for (int i = 0; i < rows; i++) {
            LinearLayout hl = new LinearLayout(mContext);
            hl.setOrientation(LinearLayout.HORIZONTAL);
            hl.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            l.addView(hl);

            for (int j = 0; j < columns; j++) {
                ImageView imageView = new ImageView(mContext);
                // Zero width with weight 1 splits each row evenly, so blank trailing cells keep
                // the picture cells the same width as in full rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 180);
                params.weight = 1;
                params.leftMargin = 5;
                params.topMargin = 5;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                hl.addView(imageView);

                final int index = i * columns + j;
                if (index < size) {
                    BriefDao.BriefContent.BriefPic briefPic = pics.get(index);
                    ImageLoader.getInstance().displayImage(briefPic.thumbnail_pic, imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // The viewer gets the full parallel thumbnail and big lists and starts
                            // at this cell's index.
                            PictureViewerActivity.startActivity(mContext, getThumbnailPictureList(pics), getBigPictureList(pics), index);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds its list in the same order as getBigPictureList, so the same index refers to the same
     * picture in both lists.
     */
    private ArrayList<String> getThumbnailPictureList(List<BriefDao.BriefContent.BriefPic> pics) {
        ArrayList<String> tlist = new ArrayList<String>();
        for (BriefDao.BriefContent.BriefPic p : pics) {
            tlist.add(p.thumbnail_pic);
        }

        return tlist;
    }

    private ArrayList<String> getBigPictureList(List<BriefDao.BriefContent.BriefPic> pics) {
        ArrayList<String> tlist = new ArrayList<String>();
        for (BriefDao.BriefContent.BriefPic p : pics) {
            tlist.add(p.big_pic);
        }

        return tlist;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one post row, looked up once from list_item_weibo when the holder is
     * created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPublishTime;
        ExpandableTextView mContent;
        LinearLayout mContentPics;
        TextView mRetweet;
        LinearLayout mRetweetPics;
        LinearLayout mRetweetContainer;
        TextView mName;
        LinearLayout mShare;
        LinearLayout mHotValue;
        View lineUp;
        TextView mShareCount;
        TextView mHotCount;
        TextView mHide;
        /**
         * Market chip: coin name, change percentage and up/down icon; it is hidden in search mode
         * and when there is no priced coin tag.
         */
        ViewGroup mMarketFloat;
        TextView mCoin;
        TextView mFloatValue;
        IconTextView mFloatIc;
        ViewGroup mLine;
        TextView mTime;
        ViewGroup mLayoutContent;
        TextView mShowDetail;
        /**
         * Action row whose visibility follows the expand state of mContent.
         */
        ViewGroup mMenuLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mPublishTime = (TextView) itemView.findViewById(R.id.publish_time);
            mContent = (ExpandableTextView) itemView.findViewById(R.id.content);
            mContentPics = (LinearLayout) itemView.findViewById(R.id.content_pics);
            mRetweet = (TextView) itemView.findViewById(R.id.retweet);
            mRetweetPics = (LinearLayout) itemView.findViewById(R.id.retweet_pics);
            mRetweetContainer = (LinearLayout) itemView.findViewById(R.id.retweet_container);
            mName = (TextView) itemView.findViewById(R.id.name);
            mShare = (LinearLayout) itemView.findViewById(R.id.share);
            mHotValue = (LinearLayout) itemView.findViewById(R.id.hot_value);
            lineUp = itemView.findViewById(R.id.timeline_up);
            mShareCount = (TextView) itemView.findViewById(R.id.share_count);
            mHotCount = (TextView) itemView.findViewById(R.id.hot_count);
            mHide = (TextView) itemView.findViewById(R.id.hide);
            mMarketFloat = (ViewGroup) itemView.findViewById(R.id.market_float);
            mCoin = (TextView) itemView.findViewById(R.id.coin);
            mFloatValue = (TextView) itemView.findViewById(R.id.float_value);
            mFloatIc = (IconTextView) itemView.findViewById(R.id.float_ic);
            mLine = (ViewGroup) itemView.findViewById(R.id.line);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mLayoutContent = (ViewGroup) itemView.findViewById(R.id.layout_content);
            mShowDetail = (TextView) itemView.findViewById(R.id.show_detail);
            mMenuLayout = (ViewGroup) itemView.findViewById(R.id.menu_layout);
        }
    }

    /**
     * Holds the single date label of a header row from weibo_list_item_floating_header.
     */
    static class ViewHolderTitle extends RecyclerView.ViewHolder {
        TextView timeTitle;

        public ViewHolderTitle(View v) {
            super(v);
            timeTitle = (TextView) v.findViewById(R.id.title_textview);
        }
    }
}
