/*
 * Feeds a RecyclerView with a mixed list: attachment cards (red packet, voting, trade, strategy,
 * contract, copy-trading, poster and group-chat) at the front of dataList, followed by the images
 * held in mImageList. The card set, remove and get methods only ever look at index 0. A set call
 * replaces a card of the same type found there, or else inserts the new card in front. The image
 * methods take the image block out of dataList, edit mImageList and append it again, which keeps
 * the image tail of dataList equal to mImageList. Binding picks an icon per item type and locale.
 * Card remove buttons report to the matching callback, while image remove buttons delete the image
 * from both lists directly.
 */
package com.ralrinia.app.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.protocol.btckan.CreateVotingTask;
import com.ralrinia.app.protocol.btckan.RedPacketCreateOrderTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions index into dataList, and the view type of a position follows the runtime class of the
 * item stored there. Every card and every image is drawn with the same image-row layout.
 */
public class ImageAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_SPACE = 2;
    private static final int VIEW_TYPE_RED_PACKET = 3;
    private static final int VIEW_TYPE_VOTING = 4;
    private static final int VIEW_TYPE_TRADE = 5;
    private static final int VIEW_TYPE_STRATEGY = 6;
    private static final int VIEW_TYPE_CONTRACT = 7;
    private static final int VIEW_TYPE_COPY_TRADING = 8;
    /**
     * Returned for images and for every card type that getItemViewType does not single out, such
     * as strategy, contract, copy-trading, poster and chat cards.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Side length in pixels of a square image size, computed once when the class is loaded.
     */
    private static final int IMAGE_SIZE_PX = Misc.dpToPx(R.dimen.tribe_image_size_medium);
    private static final ImageSize IMAGE_SIZE = new ImageSize(IMAGE_SIZE_PX, IMAGE_SIZE_PX);
    /**
     * Images in display order. They always sit as the tail of dataList, so removeAll followed by
     * addAll can swap the whole image block without disturbing the cards in front of it.
     */
    private List<UriImage> mImageList;
    /**
     * Cap applied by insertFirst and append, and also the position at which the space holder hides
     * itself.
     */
    private int maxImageCount = 9;  // default 9
    private RedPacketCallback redPacketCallback;
    private VotingCallback votingCallback;
    private SecurityTradeCallback securityTradeCallback;
    private StrategyCallback strategyCallback;
    private ContractCallback contractCallback;
    private CopyTradingCallback copyTradingCallback;
    private CopyTradingPosterCallback mCopyTradingPosterCallback;
    private GroupChatCallback mGroupChatCallback;

    /**
     * Everything the list shows: cards that the set methods put at index 0, then the images.
     * getItemCount and onBindViewHolder read this list, not mImageList.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Optional listener; the space holder click checks it for null before calling it.
     */
    private SpaceHolderClickListener spaceListener;

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter. A
     * null argument gives an adapter with no items. At this point dataList holds only images.
     */
    public ImageAddAdapter(List<UriImage> imageList) {
        mImageList = new ArrayList<>();
        mImageList.clear();
        if (imageList != null) {
            mImageList.addAll(imageList);
        }
        dataList.clear();
        dataList.addAll(mImageList);
    }

    public ImageAddAdapter() {
        this(null);
    }

    /**
     * Any callback may be left unset. Every use checks for null first, so the related button then
     * only reports the click for analytics.
     */
    public void setRedPacketCallback(RedPacketCallback redPacketCallback) {
        this.redPacketCallback = redPacketCallback;
    }

    public void setVotingCallback(VotingCallback votingCallback) {
        this.votingCallback = votingCallback;
    }

    public void setSecurityTradeCallback(SecurityTradeCallback securityTradeCallback) {
        this.securityTradeCallback = securityTradeCallback;
    }

    public void setStrategyCallback(StrategyCallback strategyCallback) {
        this.strategyCallback = strategyCallback;
    }

    public void setContractCallback(ContractCallback mContractCallback) {
        this.contractCallback = mContractCallback;
    }

    public void setCopyTradingCallback(CopyTradingCallback mCopyTradingCallback) {
        this.copyTradingCallback = mCopyTradingCallback;
    }

    public void setCopyTradingPosterCallback(CopyTradingPosterCallback copyTradingPosterCallback) {
        this.mCopyTradingPosterCallback = copyTradingPosterCallback;
    }

    public void setGroupChatCallback(GroupChatCallback mGroupChatCallback) {
        this.mGroupChatCallback = mGroupChatCallback;
    }


    /**
     * Replaces the trade card only when one sits at index 0. Otherwise the new card is inserted in
     * front, pushing any other card to index 1. Example: dataList [voting, img1] becomes [trade,
     * voting, img1], and getVoting then returns null because index 0 now holds the trade card.
     */
    public void setSecurityTrade(TradeDetailResultDao securityTrade) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0 && this.dataList.get(0) instanceof TradeDetailResultDao) {
            this.dataList.set(0, securityTrade);
        } else {
            this.dataList.add(0, securityTrade);
        }
        // A full refresh is used because an insert at index 0 shifts every later position by one.
        notifyDataSetChanged();
    }

    /**
     * Same replace-or-insert rule at index 0 as setSecurityTrade, keyed on the voting type.
     */
    public void setVoting(CreateVotingTask.PostDao voting) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0 && this.dataList.get(0) instanceof CreateVotingTask.PostDao) {
            this.dataList.set(0, voting);
        } else {
            this.dataList.add(0, voting);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces a red packet card at index 0, or else inserts one in front of everything.
     */
    public void setRedPacket(RedPacketCreateOrderTask.RedPacketCreateOrderDao redPacket) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0 && this.dataList.get(0) instanceof RedPacketCreateOrderTask.RedPacketCreateOrderDao) {
            this.dataList.set(0, redPacket);
        } else {
            this.dataList.add(0, redPacket);
        }
        notifyDataSetChanged();
    }

    /**
     * Index-0 replace-or-insert for the strategy share card.
     */
    public void setStrategy(ShareCardInfoDao shareCardInfo) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0 && this.dataList.get(0) instanceof ShareCardInfoDao) {
            this.dataList.set(0, shareCardInfo);
        } else {
            this.dataList.add(0, shareCardInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Index-0 replace-or-insert for the contract card.
     */
    public void setContract(ContractCommonDao mContractCommonDao) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0
                && this.dataList.get(0) instanceof ContractCommonDao) {
            this.dataList.set(0, mContractCommonDao);
        } else {
            this.dataList.add(0, mContractCommonDao);
        }
        notifyDataSetChanged();
    }

    /**
     * Index-0 replace-or-insert for the copy-trading card.
     */
    public void setCopyTrading(CopyTradingCardDao orderCardInfo) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0 && this.dataList.get(0) instanceof CopyTradingCardDao) {
            this.dataList.set(0, orderCardInfo);
        } else {
            this.dataList.add(0, orderCardInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Index-0 replace-or-insert for the poster card, whose icon is chosen later from its type
     * string.
     */
    public void setCopyTradingPoster(BKSiteCommonCardDao orderPosterCardInfo) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0 && this.dataList.get(0) instanceof BKSiteCommonCardDao) {
            this.dataList.set(0, orderPosterCardInfo);
        } else {
            this.dataList.add(0, orderPosterCardInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Index-0 replace-or-insert for the group-chat card.
     */
    public void setChatCard(ChatCardDao chatCardDao) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (this.dataList.size() > 0 && this.dataList.get(0) instanceof ChatCardDao) {
            this.dataList.set(0, chatCardDao);
        } else {
            this.dataList.add(0, chatCardDao);
        }
        notifyDataSetChanged();
    }

    /**
     * imageList must not be null. It is taken as given, with no trimming to maxImageCount, unlike
     * insertFirst and append.
     */
    public void refresh(List<UriImage> imageList) {
        // imageList 和 dataList 的关系: dataList = imageList + red packet
        dataList.removeAll(mImageList);
        mImageList.clear();
        mImageList.addAll(imageList);
        dataList.addAll(mImageList);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and triggers no refresh.
     */
    public void insertFirst(List<UriImage> imageList) {
        if (imageList != null && !imageList.isEmpty()) {
            // The image block leaves dataList first so that it can be re-added in its new order
            // after the cards.
            dataList.removeAll(mImageList);
            mImageList.addAll(0, imageList);
            // Keeps the first maxImageCount entries. With the default cap of 9, seven existing
            // images plus four inserted ones make 11, and the last two of the old images are
            // dropped.
            if (mImageList.size() > maxImageCount) {
                mImageList = mImageList.subList(0, maxImageCount);
            }
            dataList.addAll(mImageList);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds images after the existing ones. The same cap then applies from the front, so it is the
     * newest ones that are lost.
     */
    public void append(List<UriImage> imageList) {
        if (imageList != null && !imageList.isEmpty()) {
            dataList.removeAll(mImageList);
            mImageList.addAll(imageList);
            // With a cap of 9, seven images plus four appended ones make 11. Only the first two of
            // the new images survive.
            if (mImageList.size() > maxImageCount) {
                mImageList = mImageList.subList(0, maxImageCount);
            }
            dataList.addAll(mImageList);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes a trade card only if it is at index 0. A trade card pushed to index 1 by a later set
     * call stays in place.
     */
    public void removeSecurityTrade() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof TradeDetailResultDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes a voting card only when it is the first item.
     */
    public void removeVoting() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof CreateVotingTask.PostDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes a red packet card only when it is the first item; images are never touched.
     */
    public void removeRedPacket() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof RedPacketCreateOrderTask.RedPacketCreateOrderDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Index-0 removal of the strategy card.
     */
    public void removeStrategy() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof ShareCardInfoDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Index-0 removal of the contract card.
     */
    public void removeContract() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof ContractCommonDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Index-0 removal of the copy-trading card.
     */
    public void removeCopyTrading() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof CopyTradingCardDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Index-0 removal of the poster card.
     */
    public void removeCopyTradingPoster() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof BKSiteCommonCardDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Index-0 removal of the group-chat card.
     */
    public void removeChatCard() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof ChatCardDao) {
            dataList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null unless a voting card is at index 0, even if one sits further down the list.
     */
    public CreateVotingTask.PostDao getVoting() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof CreateVotingTask.PostDao) {
            return (CreateVotingTask.PostDao) dataList.get(0);
        }
        return null;
    }

    /**
     * The getters below follow the same rule: the item at index 0 if it has the requested type,
     * otherwise null.
     */
    public TradeDetailResultDao getSecurityTrade() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof TradeDetailResultDao) {
            return (TradeDetailResultDao) dataList.get(0);
        }
        return null;
    }

    public ShareCardInfoDao getStrategyShareCard() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof ShareCardInfoDao) {
            return (ShareCardInfoDao) dataList.get(0);
        }
        return null;
    }

    public ContractCommonDao getContractShareCard() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof ContractCommonDao) {
            return (ContractCommonDao) dataList.get(0);
        }
        return null;
    }

    public CopyTradingCardDao getCopyTradingShareCard() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof CopyTradingCardDao) {
            return (CopyTradingCardDao) dataList.get(0);
        }
        return null;
    }

    public BKSiteCommonCardDao getCopyTradingPosterShareCard() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof BKSiteCommonCardDao) {
            return (BKSiteCommonCardDao) dataList.get(0);
        }
        return null;
    }

    public ChatCardDao getChatCard() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof ChatCardDao) {
            return (ChatCardDao) dataList.get(0);
        }
        return null;
    }

    public RedPacketCreateOrderTask.RedPacketCreateOrderDao getRedPacket() {
        if (dataList != null
                && !dataList.isEmpty()
                && dataList.get(0) instanceof RedPacketCreateOrderTask.RedPacketCreateOrderDao) {
            return (RedPacketCreateOrderTask.RedPacketCreateOrderDao) dataList.get(0);
        }
        return null;
    }

    @IntRange(from = 1)
    public int getMaxImageCount() {
        return maxImageCount;
    }

    /**
     * The new cap is not applied to images already present. It only affects the next insertFirst
     * or append, and the space holder's visibility check.
     */
    public void setMaxImageCount(@IntRange(from = 1) int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    /**
     * Only red packet, voting and trade cards get their own view type; all other items map to
     * VIEW_TYPE_NORMAL. The isEmpty checks guard each get call.
     */
    @Override
    public int getItemViewType(int position) {
        if (!dataList.isEmpty() && dataList.get(position) instanceof RedPacketCreateOrderTask.RedPacketCreateOrderDao) {
            return VIEW_TYPE_RED_PACKET;
        }
        if (!dataList.isEmpty() && dataList.get(position) instanceof CreateVotingTask.PostDao) {
            return VIEW_TYPE_VOTING;
        }
        if (!dataList.isEmpty() && dataList.get(position) instanceof TradeDetailResultDao) {
            return VIEW_TYPE_TRADE;
        }
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Every card and image type inflates list_item_add_image, so the view type only separates the
     * space holder layout from the image row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SPACE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_image_space_holder, parent, false);
            return new SpaceViewHolder(v);
        } else if (viewType == VIEW_TYPE_NORMAL
                || viewType == VIEW_TYPE_RED_PACKET
                || viewType == VIEW_TYPE_VOTING
                || viewType == VIEW_TYPE_TRADE
                || viewType == VIEW_TYPE_STRATEGY
                || viewType == VIEW_TYPE_CONTRACT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_image, parent, false);
            return new ImageViewHolder(v);
        }
        return null;
    }

    /**
     * Binding branches on the holder class and then on the item class. Each card branch loads its
     * icon with Glide and wires the remove button; only red packet, voting and trade cards also
     * react to a tap on the row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof SpaceViewHolder) {
                final SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
                // Reports the tap to spaceListener when one is set, then to the Sensors Data
                // auto-track helper.
                spaceViewHolder.imageSpaceHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (spaceListener != null) {
                            spaceListener.onSpaceClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Hidden when its position equals maxImageCount, for example position 9 with the
                // default cap.
                spaceViewHolder.imageSpaceHolder.setVisibility(position != maxImageCount ? View.VISIBLE : View.GONE);
            } else if (holder instanceof ImageViewHolder) {
                final Object item = dataList.get(position);
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

                // Chat and copy-trading cards are tested with separate ifs before the else-if
                // chain below. Each sets the icon and the remove button, and neither sets a row
                // click.
                if (item instanceof ChatCardDao) {
                    // Only two variants: the English icon, or else the Chinese one.
                    int redPacketIcon = Misc.isEnglish() ? R.drawable.icon_group_chat_en : R.drawable.icon_group_chat_zh;
                    Glide.with(imageViewHolder.image.getContext())
                            .load(redPacketIcon)
                            .into(imageViewHolder.image);
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (mGroupChatCallback != null) {
                                mGroupChatCallback.onRemoveGroupChat();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
                if (item instanceof CopyTradingCardDao) {
                    int redPacketIcon = Misc.isEnglish() ? R.drawable.icon_copy_trading_en : R.drawable.icon_copy_trading_zh;
                    Glide.with(imageViewHolder.image.getContext())
                            .load(redPacketIcon)
                            .into(imageViewHolder.image);
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (copyTradingCallback != null) {
                                copyTradingCallback.onRemoveCopyTrading();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // The card's type string picks the icon. "tribe_contract" gives the contract icon
                // and "tribe_strategy" the strategy icon. Any other value, including null, gives
                // the copy-trading icon.
                if (item instanceof BKSiteCommonCardDao) {
                    BKSiteCommonCardDao mBkSiteCommonCardDao = (BKSiteCommonCardDao) item;
                    String type = mBkSiteCommonCardDao.getType();
                    int redPacketIcon;
                    if ("tribe_contract".equals(type)) {
                        redPacketIcon = Misc.isEnglish() ? R.drawable.icon_contract_en : R.drawable.icon_contract_zh;
                    } else if ("tribe_strategy".equals(type)) {
                        redPacketIcon = Misc.isEnglish() ? R.drawable.icon_strategy_en : R.drawable.icon_strategy_zh;
                    } else {
                        redPacketIcon = Misc.isEnglish() ? R.drawable.icon_copy_trading_en : R.drawable.icon_copy_trading_zh;
                    }
                    Glide.with(imageViewHolder.image.getContext())
                            .load(redPacketIcon)
                            .into(imageViewHolder.image);
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (mCopyTradingPosterCallback != null) {
                                mCopyTradingPosterCallback.onRemoveCopyTradingPoster();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else if (item instanceof ContractCommonDao) {
                    int redPacketIcon = Misc.isEnglish() ? R.drawable.icon_contract_en : R.drawable.icon_contract_zh;
                    Glide.with(imageViewHolder.image.getContext())
                            .load(redPacketIcon)
                            .into(imageViewHolder.image);
                    // The adapter does not change dataList here; the removal request is only
                    // passed to the callback.
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (contractCallback != null) {
                                contractCallback.onRemoveContract();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else if (item instanceof ShareCardInfoDao) {
                    // English is the default. It is replaced by the Simplified or Traditional
                    // Chinese icon when that locale check passes, and Simplified is tested first.
                    int redPacketIcon = R.drawable.icon_strategy_en;
                    if (Misc.isSimplifiedChinese()) {
                        redPacketIcon = R.drawable.icon_strategy_zh;
                    } else if (Misc.isTraditionalChinese()) {
                        redPacketIcon = R.drawable.icon_strategy_zh_hant;
                    }

                    Glide.with(imageViewHolder.image.getContext())
                            .load(redPacketIcon)
                            .into(imageViewHolder.image);
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (strategyCallback != null) {
                                strategyCallback.onRemoveStrategy();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if (item instanceof RedPacketCreateOrderTask.RedPacketCreateOrderDao) {
                    int redPacketIcon = R.drawable.icon_new_red_packet_en;
                    if (Misc.isSimplifiedChinese()) {
                        redPacketIcon = R.drawable.icon_new_red_packet_zh;
                    } else if (Misc.isTraditionalChinese()) {
                        redPacketIcon = R.drawable.icon_new_red_packet_zh_hant;
                    }

                    Glide.with(imageViewHolder.image.getContext())
                            .load(redPacketIcon)
                            .into(imageViewHolder.image);
                    // The remove button only notifies redPacketCallback. The card stays in
                    // dataList until removeRedPacket is called.
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (redPacketCallback != null) {
                                redPacketCallback.onRemoveRedPacket();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // Taps on the card body go through OnMultiClickListener, separately from the
                    // remove button's listener.
                    imageViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (redPacketCallback != null) {
                                redPacketCallback.onClickRedPacket();
                            }
                        }
                    });
                } else if (item instanceof CreateVotingTask.PostDao) {
                    // Uses the same English, Simplified, Traditional order as the red packet icon.
                    int votingIcon = R.drawable.icon_voting_en;
                    if (Misc.isSimplifiedChinese()) {
                        votingIcon = R.drawable.icon_voting_zh;
                    } else if (Misc.isTraditionalChinese()) {
                        votingIcon = R.drawable.icon_voting_zh_hant;
                    }

                    Glide.with(imageViewHolder.image.getContext())
                            .load(votingIcon)
                            .into(imageViewHolder.image);
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (votingCallback != null) {
                                votingCallback.onRemoveVoting();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // The body tap on a voting card reports onClickVoting, kept apart from
                    // onRemoveVoting on the remove button.
                    imageViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (votingCallback != null) {
                                votingCallback.onClickVoting();
                            }
                        }
                    });
                } else if (item instanceof TradeDetailResultDao) {
                    String tradeAction = ((TradeDetailResultDao) item).getTrade_action();
                    // "1" is a buy, "0" a sell
                    int securityTradeIcon = -1;
                    // Only "1" and "0" assign an icon. Each case then applies the same English,
                    // Simplified, Traditional order.
                    switch (tradeAction) {
                        case "1":
                            securityTradeIcon = R.drawable.icon_security_trade_buy_en;
                            if (Misc.isSimplifiedChinese()) {
                                securityTradeIcon = R.drawable.icon_security_trade_buy_zh;
                            } else if (Misc.isTraditionalChinese()) {
                                securityTradeIcon = R.drawable.icon_security_trade_buy_zh_hant;
                            }
                            break;
                        case "0":
                            securityTradeIcon = R.drawable.icon_security_trade_sell_en;
                            if (Misc.isSimplifiedChinese()) {
                                securityTradeIcon = R.drawable.icon_security_trade_sell_zh;
                            } else if (Misc.isTraditionalChinese()) {
                                securityTradeIcon = R.drawable.icon_security_trade_sell_zh_hant;
                            }
                            break;
                    }
                    Glide.with(imageViewHolder.image.getContext())
                            .load(securityTradeIcon)
                            .into(imageViewHolder.image);
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (securityTradeCallback != null) {
                                securityTradeCallback.onRemoveTrade();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // A tap on the trade card body reports onClickTrade, while the remove button
                    // reports onRemoveTrade.
                    imageViewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (securityTradeCallback != null) {
                                securityTradeCallback.onClickTrade();
                            }
                        }
                    });
                } else if (item instanceof UriImage) {
                    UriImage uriImg = (UriImage) item;
                    // The URI string from the image is passed to Glide as is.
                    String uri = uriImg.getUri();
                    Glide.with(imageViewHolder.image.getContext())
                            .load(uri)
                            .into(imageViewHolder.image);
                    // Clears any row click that a recycled holder kept from a red packet, voting
                    // or trade card, so tapping an image row does nothing.
                    imageViewHolder.itemView.setOnClickListener(null);
                    imageViewHolder.actionRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Reads the position at click time, because earlier removals may have
                            // shifted it since binding. NO_POSITION means the holder has no
                            // current position, so the click only gets tracked.
                            int pos = imageViewHolder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                // Removing the same object from both lists keeps mImageList equal
                                // to the image tail of dataList. notifyItemRemoved then updates
                                // only that row instead of rebinding everything.
                                dataList.remove(item);
                                mImageList.remove(item);
                                notifyItemRemoved(pos);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null dataList, for which the list shows nothing.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * Returns a new list on every call, so callers can modify the result without affecting the
     * adapter. The result holds only images, never cards.
     */
    public List<UriImage> getImages() {
        if (mImageList == null || mImageList.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mImageList);
    }

    public SpaceHolderClickListener getSpaceListener() {
        return spaceListener;
    }

    public void setSpaceListener(SpaceHolderClickListener spaceListener) {
        this.spaceListener = spaceListener;
    }

    /**
     * Receives taps on the space holder row.
     */
    public interface SpaceHolderClickListener {
        void onSpaceClick();
    }

    /**
     * Shared by every card and image: image shows the icon or picture, and actionRemove is the
     * remove button wired in onBindViewHolder.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        IconTextView actionRemove;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            actionRemove = itemView.findViewById(R.id.action_remove);
        }
    }

    /**
     * Holds the layout that is bound with spaceListener and hidden at position maxImageCount.
     */
    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout imageSpaceHolder;

        SpaceViewHolder(View itemView) {
            super(itemView);
            imageSpaceHolder = itemView.findViewById(R.id.image_space_holder);
        }
    }

    /**
     * Adds space pixels to the left, right and bottom of every item. The top offset is left as
     * RecyclerView supplies it.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    /**
     * onRemoveRedPacket comes from the card's remove button, and onClickRedPacket from a tap on
     * the card body.
     */
    public interface RedPacketCallback {
        void onRemoveRedPacket();

        void onClickRedPacket();
    }

    /**
     * The remove button and a body tap on the voting card report through these two methods.
     */
    public interface VotingCallback {
        void onRemoveVoting();

        void onClickVoting();
    }

    /**
     * Trade cards report both removal and body taps through this interface.
     */
    public interface SecurityTradeCallback {
        void onRemoveTrade();

        void onClickTrade();
    }

    /**
     * Strategy cards only offer removal; their row has no click of its own.
     */
    public interface StrategyCallback {
        void onRemoveStrategy();
    }

    /**
     * Contract cards, whether a ContractCommonDao or a poster of type "tribe_contract" routed
     * elsewhere, only report removal here for ContractCommonDao items.
     */
    public interface ContractCallback {
        void onRemoveContract();
    }

    /**
     * Called only from the remove button of a CopyTradingCardDao item.
     */
    public interface CopyTradingCallback {
        void onRemoveCopyTrading();
    }

    /**
     * Called from the remove button of every BKSiteCommonCardDao item, whatever its type string.
     */
    public interface CopyTradingPosterCallback {
        void onRemoveCopyTradingPoster();
    }

    /**
     * Called from the remove button of a group-chat card.
     */
    public interface GroupChatCallback {
        void onRemoveGroupChat();
    }
}
