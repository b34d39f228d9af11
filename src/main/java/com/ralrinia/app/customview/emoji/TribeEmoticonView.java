/*
 * Builds an emoji picker: a ViewPager with one page per emoji category, each page a grid of emoji
 * strings, plus a horizontal row of category tab icons and a delete button. Pages and tabs stay in
 * step both ways: a page change calls updateIndicator to move the tab highlight, and a tab click
 * sets the pager's current item. Taps on an emoji or on the delete icon go to the
 * OnClickEmoticonListener, and taps outside the history page also record the emoji in the history
 * database. Page 0 is the history category, which is rebuilt on each page change so that its list
 * is fetched again.
 */
package com.ralrinia.app.customview.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.db.BKEmojjDBManager;
import com.ralrinia.app.protocol.common.EmotionCode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择框
 * <p>
 * use ViewPager,RecyclerView,CenterLayoutManager,TribeEmotionTabAdapter,OnItemClickListener
 */
public class TribeEmoticonView extends FrameLayout {
    private OnClickEmoticonListener emoticonListener;
    private EmoticonViewPaperAdapter adapter;
    /**
     * Nine pages match the nine category names in getEmojjType and the nine tab icons in ids.
     */
    private static int DEFAULT_PAGE_COUNT = 9;
    private int totalPageCount = DEFAULT_PAGE_COUNT;
    private ViewPager viewPager;
    private RecyclerView indicator;
    private CenterLayoutManager tabManager;
    private TribeEmotionTabAdapter tabAdapter;
    private ImageView delIcon;
    /**
     * Icon order must match page order, since a tab's position is passed straight to
     * setCurrentItem.
     */
    private int[] ids = new int[]{R.drawable.emojj_tab_1, R.drawable.emojj_tab_2, R.drawable.emojj_tab_3, R.drawable.emojj_tab_4,
            R.drawable.emojj_tab_5, R.drawable.emojj_tab_6, R.drawable.emojj_tab_7, R.drawable.emojj_tab_8, R.drawable.emojj_tab_9};


    public TribeEmoticonView(@NonNull Context context) {
        this(context, null);
    }

    public TribeEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TribeEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_emotion_list, this, true);
        indicator = findViewById(R.id.indicator);
        delIcon = findViewById(R.id.delete_icon);
        // The tab adapter must exist before any page change, because the page listener calls
        // updateIndicator, which uses tabAdapter.
        initIndicator();
        viewPager = findViewById(R.id.viewpager_emoji);
        // emoticonListener is still null during construction, so setClickEmoticonListener later
        // pushes the real listener into this adapter, and pages built afterwards use it.
        adapter = new EmoticonViewPaperAdapter(totalPageCount, viewPager.getContext(), emoticonListener);
        // From any position, a limit of 9 covers all eight other pages, so category pages are
        // built once and kept; only the history page is recreated through getItemPosition.
        viewPager.setOffscreenPageLimit(9);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens on page 1, "Smileys-And-People", instead of the history page.
        viewPager.setCurrentItem(1);
        delIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != emoticonListener) {
                    emoticonListener.onDelEmojj();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds one page per category, each with its own grid and EmoticonAdapter filled from
     * EmotionCode for that category name.
     */
    private static class EmoticonViewPaperAdapter extends PagerAdapter {
        private OnClickEmoticonListener listener;
        private static int DEFAULT_LINE_COUNT = 4;
        private int lineCount = DEFAULT_LINE_COUNT;
        private static int DEFAULT_COLUMN_COUNT = 8;
        private int columnCount = DEFAULT_COLUMN_COUNT;
        private int pageCount;
        private Context context;

        EmoticonViewPaperAdapter(int pageCount, Context context, OnClickEmoticonListener listener) {
            this.pageCount = pageCount;
            this.context = context;
            this.listener = listener;
        }

        public void setListener(OnClickEmoticonListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // Zero pages is reported as one, so the pager always has a page to show.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View pageView = LayoutInflater.from(context).inflate(R.layout.tribe_emotion_view_page, container, false);
            RecyclerView recyclerView = pageView.findViewById(R.id.recycler);
            // The position tag is read back by getItemPosition to recognise the history page.
            pageView.setTag(position);
            // Uses a vertical grid with columnCount columns, which is 8.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columnCount, RecyclerView.VERTICAL, false));
            List<String> data = new ArrayList<>();
            String type = getEmojjType(position);
            data.addAll(EmotionCode.getInstance().getEmotionsList(type));
            EmoticonAdapter adapter = new EmoticonAdapter(data, type);
            adapter.setListener(listener);
            recyclerView.setAdapter(adapter);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            View view = (View) object;
            int pos = (int) view.getTag();
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate the history
            // page, which reloads its list; every other page is kept as it is.
            return pos == 0 ? PagerAdapter.POSITION_NONE : PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * Maps pages 0 to 8 to category names; any other position falls back to the history
         * category.
         */
        private String getEmojjType(int pos) {
            switch (pos) {
                case 0:
                    return "Emotion-History";
                case 1:
                    return "Smileys-And-People";
                case 2:
                    return "Animals-And-Nature";
                case 3:
                    return "Food-And-Drink";
                case 4:
                    return "Activity";
                case 5:
                    return "Travel-And-Places";
                case 6:
                    return "Objects";
                case 7:
                    return "Symbols";
                case 8:
                    return "Flags";
                default:
                    return "Emotion-History";
            }
        }
    }

    /**
     * Copies the given emoji strings into its own list, so later changes to the caller's list do
     * not affect it.
     */
    public static class EmoticonAdapter extends RecyclerView.Adapter<EmoticonAdapter.ViewHolder> {
        List<String> emoticonList;
        private OnClickEmoticonListener listener;
        private String mSelectType;

        EmoticonAdapter(@NonNull List<String> data, String type) {
            emoticonList = new ArrayList<>();
            emoticonList.clear();
            mSelectType = type;
            emoticonList.addAll(data);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            holder.tvEmoticon.setText(emoticonList.get(position));
            holder.tvEmoticon.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (null != listener) {
                        // Reads the holder's position at click time instead of the bound position.
                        listener.onClickEmoticon(emoticonList.get(holder.getAdapterPosition()));
                        // Emojis tapped on the history page are not recorded again. Other taps
                        // convert the emoji with getEmojiUnicode and insert it as a one-item list.
                        // Recording happens only when a listener is set.
                        if (!"Emotion-History".equals(mSelectType)) {
                            List<String> temp = new ArrayList<>();
                            temp.add(EmotionCode.getInstance().getEmojiUnicode(mSelectType, emoticonList.get(holder.getAdapterPosition())));
                            BKEmojjDBManager.getInstance().insertEmojjHistory(temp);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emoticonList == null ? 0 : emoticonList.size();
        }

        public void setListener(OnClickEmoticonListener listener) {
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private EmojiTextView tvEmoticon;

            public ViewHolder(View itemView) {
                super(itemView);
                tvEmoticon = itemView.findViewById(R.id.tv_emoji);
            }
        }
    }

    public interface OnClickEmoticonListener {
        /**
         * 点击表情
         *
         * @param emoticon 表情字符串
         */
        void onClickEmoticon(String emoticon);

        void onDelEmojj();
    }

    /**
     * Sets up the tab row with a CenterLayoutManager; a tab click moves the pager, and the
     * resulting page change then calls updateIndicator.
     */
    public void initIndicator() {
        tabAdapter = new TribeEmotionTabAdapter(getContext(), ids);
        indicator.setAdapter(tabAdapter);
        tabManager = new CenterLayoutManager(getContext());
        tabManager.setOrientation(RecyclerView.HORIZONTAL);
        indicator.setLayoutManager(tabManager);
        tabAdapter.setItemClickListener(new TribeEmotionTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String locale) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Highlights the tab, scrolls the tab row to it, and refreshes the pager so that the history
     * page is rebuilt.
     */
    public void updateIndicator(int position) {
        tabAdapter.updateSelectedPos(position);
        indicator.smoothScrollToPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The pager adapter keeps its own copy of the listener, so it must be updated here as well.
     */
    public void setClickEmoticonListener(OnClickEmoticonListener listener) {
        this.emoticonListener = listener;
        if (adapter != null)
            adapter.setListener(listener);
    }

}
