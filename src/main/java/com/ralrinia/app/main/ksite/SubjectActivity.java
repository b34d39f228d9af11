/*
 * Lets the user pick a topic from a grouped, searchable list and returns its name and ID to the
 * calling activity. getData loads the subjects and pads the last group. It then hands the list to
 * preOperation, which rebuilds mHeaderList and mTabList. The title decoration and the tab
 * indicator both read those two fields. Scrolling the list moves the selected tab, and tapping a
 * tab scrolls the list to that group; isScroll keeps the two from overriding each other. Search
 * filters the cached loadList by topic name and repeats the same preOperation-then-refresh
 * sequence.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SubjectlistAdapter;
import com.ralrinia.app.customview.contact.SubjectTitleDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.databinding.ActivitySubjectBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSubjectTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class SubjectActivity extends BaseActivity {
    /**
     * Intent extra keys under which setSubjectResult hands the chosen topic back to the caller.
     */
    public static final String TOPIC_NAME = "topic_name";
    public static final String TOPIC_ID = "topic_id";
    private ActivitySubjectBinding binding;

    /**
     * Caching subject list
     */
    private List<GetSubjectTask.Subject.ItemsBean> loadList;

    /**
     * Set while scrolling to a tab's group, so the indicator is not synced from the list
     */
    private boolean isScroll;

    /**
     * The group title and the line number of the recycler view
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();

    /**
     * TabTitle
     */
    private List<String> mTabList = new ArrayList<>();

    private SubjectlistAdapter subjectlistAdapter;

    private CommonNavigatorAdapter commonNavigatorAdapter;

    private LinearLayoutManager mLayoutManager;

    private SubjectTitleDecoration subjectTitleDecoration;


    /**
     * The caller receives RESULT_OK with the TOPIC_NAME and TOPIC_ID extras under requestCode once
     * a row is tapped.
     */
    public static void startActivityForResultFromActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SubjectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subject);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mLayoutManager = new LinearLayoutManager(this);
        binding.subjectList.setLayoutManager(mLayoutManager);
        // The decoration gets the same mHeaderList instance that preOperation clears and refills,
        // so headers follow every refresh without re-adding the decoration.
        subjectTitleDecoration = new SubjectTitleDecoration(this, mHeaderList);
        binding.subjectList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A user drag or fling ends a tab-click jump, so from here on the list position
                // drives the selected tab again.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScroll = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While a tab-click scroll is under way, the clicked tab is kept instead of being
                // overwritten by the positions passed through on the way.
                if (isScroll) {
                    return;
                }
                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                // When scrolling down with the final row visible, the last visible row is used
                // instead, so the last group's tab can be selected even if its first row never
                // reaches the top.
                if (dy > 0) {
                    if (mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                        firstPosition = mLayoutManager.findLastVisibleItemPosition();
                    }
                }

                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when there
                // are no rows, and indexing the adapter list with it would fail.
                if (firstPosition < 0) {
                    return;
                }

                // The tab index is the position of the row's group name in mTabList, which
                // preOperation built from the same rows the adapter shows.
                binding.magicIndicator.onPageSelected(mTabList.indexOf(subjectlistAdapter.getmList().get(firstPosition).getGroup_name()));
            }
        });
        binding.subjectList.addItemDecoration(subjectTitleDecoration);
        subjectlistAdapter = new SubjectlistAdapter(this);
        binding.subjectList.setAdapter(subjectlistAdapter);
        subjectlistAdapter.setItemClickListenner(new SubjectlistAdapter.ItemClickListenner() {
            @Override
            public void itemClickListenner(int postion) {
                setSubjectResult(postion);
            }

            @Override
            public void itemDetailClickListenner(int postion) {
                // The detail action opens the topic's own page by its ID instead of returning it
                // as the result.
                HotTopicActivity.startActivity(SubjectActivity.this, subjectlistAdapter.getmList().get(postion).getId());
            }
        });
        binding.noData.setImageType(TribeEmptyView.NO_RESULT);

        // initTab runs before getData so that commonNavigatorAdapter exists by the time
        // preOperation notifies it.
        initTab();
        initSearchView();
        getData();
    }

    public void getData() {
        GetSubjectTask.execute(new OnTaskFinishedListener<GetSubjectTask.Subject>() {
            @Override
            public void onTaskFinished(int code, String message, GetSubjectTask.Subject object) {
                // Any failure code or missing body only shows the server message; the list keeps
                // whatever it showed before.
                if (Result.isSuccess(code) && object != null) {
                    int count = 0;
                    if (object.getItems().size() == 0) {
                        binding.noData.setVisibility(View.VISIBLE);
                        binding.subjectList.setVisibility(View.GONE);
                        binding.magicIndicator.setVisibility(View.GONE);
                    } else {
                        // Only the last group is padded: count is how many real rows share the
                        // final name in getGroups.
                        String groupName = object.getGroups().get(object.getGroups().size() - 1);
                        for (GetSubjectTask.Subject.ItemsBean itemsBean : object.getItems()) {
                            if (itemsBean.getGroup_name().equals(groupName)) {
                                count++;
                            }
                        }
                        // finish is how many 60 dp rows fit below 190 dp of other UI. For example,
                        // with an 800 px screen and 1 px per dp, (800 - 190) / 60 = 10. A last
                        // group of 3 rows then gets blank rows for count 3 through 10, so 8 are
                        // added and the group reaches 11 rows. That gives
                        // scrollToPositionWithOffset room to bring that group's first row to the
                        // top.
                        int finish = (Misc.getScreenSize().y - Misc.dpToPx(190)) / Misc.dpToPx(60);
                        if (count < finish) {
                            for (; count <= finish; count++) {
                                GetSubjectTask.Subject.ItemsBean subject = new GetSubjectTask.Subject.ItemsBean();
                                subject.setGroup_name(groupName);
                                subject.setId("");
                                subject.setImage("");
                                subject.setTopic_name("");
                                object.getItems().add(subject);
                            }
                        }
                        // Headers and tabs are rebuilt before the adapter refresh so the
                        // decoration matches the new rows. The padded list is cached as loadList,
                        // so later searches and a cleared query both start from it.
                        preOperation(object.getItems());
                        loadList = object.getItems();
                        subjectlistAdapter.refresh(object.getItems());
                    }
                } else {
                    Misc.showToast(SubjectActivity.this, message);
                }
            }
        }, null);
    }

    public void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return null == mTabList ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setText(mTabList.get(index));
                commonPagerTitleView.setTextSize(16);
                commonPagerTitleView.setNormalColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                commonPagerTitleView.setSelectedColor(getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tab is selected at once; the list then jumps to the first header
                        // whose name equals this tab's text.
                        binding.magicIndicator.onPageSelected(index);

                        for (int position : mHeaderList.keySet()) {
                            if (mHeaderList.get(position).equals(mTabList.get(index))) {
                                // isScroll is set before the jump so the onScrolled calls it
                                // triggers do not move the indicator to another tab.
                                isScroll = true;
                                mLayoutManager.scrollToPositionWithOffset(position, 0);
                                return;
                            }
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Misc.dpToPx(30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(indicator.getLineHeight() / 2);
                indicator.setColors(getResources().getColor(Misc.getThemeResource(context, R.attr.button_bg_primary)));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
    }

    private void initSearchView() {
        binding.searchSomeone.clearFocus();
        // The AppCompat SearchView's inner query text and magnifier icon are reached through their
        // androidx ids so they can be restyled.
        TextView textView = binding.searchSomeone.findViewById(androidx.appcompat.R.id.search_src_text);
        textView.setTextSize(14);

        ImageView imagearrow = (ImageView) binding.searchSomeone.findViewById(androidx.appcompat.R.id.search_mag_icon);
        imagearrow.setImageResource(R.drawable.ic_tribe_search);
        // Set the size
        ViewGroup.LayoutParams layoutparams = imagearrow.getLayoutParams();
        layoutparams.width = Misc.dpToPx(16);
        layoutparams.height = Misc.dpToPx(16);
        imagearrow.setLayoutParams(layoutparams);

        binding.searchSomeone.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before any data has loaded there is nothing to filter, so the change is consumed
                // and ignored.
                if (loadList == null || loadList.size() == 0) {
                    return true;
                }

                // An empty query restores the whole cached list, blank padding rows included, and
                // rebuilds its headers.
                if (Misc.isEmptyOrNull(newText)) {
                    preOperation(loadList);
                    subjectlistAdapter.refresh(loadList);
                    showSearchResult();
                    return true;
                }

                List<GetSubjectTask.Subject.ItemsBean> searchList = new ArrayList<>();
                for (int i = 0; i < loadList.size(); i++) {
                    GetSubjectTask.Subject.ItemsBean item = loadList.get(i);
                    // Matching is a case-insensitive substring test: "ab" keeps "Abc" and "xAB".
                    // Padding rows have an empty topic name, so any non-empty query drops them.
                    if (item.getTopic_name().toUpperCase().contains(newText.toUpperCase())) {
                        searchList.add(item);
                    }
                }
                preOperation(searchList);
                subjectlistAdapter.refresh(searchList);
                showSearchResult();
                return true;
            }
        });
    }

    /**
     * Rebuilds the header map and tab list from the rows about to be shown; callers run it before
     * refreshing the adapter.
     */
    private void preOperation(List<GetSubjectTask.Subject.ItemsBean> subjectList) {
        mHeaderList.clear();
        mTabList.clear();
        if (subjectList.isEmpty()) {
            return;
        }
        if (subjectList.size() > 0) {
            mHeaderList.put(0, subjectList.get(0).getGroup_name());
        }

        for (int i = 1; i < subjectList.size(); i++) {
            // A header key is added wherever a row's group differs, ignoring case, from the row
            // before it. For example, groups A, A, B, B, B, C give {0: A, 2: B, 5: C}.
            if (!subjectList.get(i - 1).getGroup_name().equalsIgnoreCase(subjectList.get(i).getGroup_name())) {
                mHeaderList.put(i, subjectList.get(i).getGroup_name());
            }
        }
        // LinkedHashMap iterates in insertion order, so the tabs follow list order, for example
        // [A, B, C]. A group split into non-adjacent runs gets one tab per run.
        for (int position : mHeaderList.keySet()) {
            mTabList.add(mHeaderList.get(position));
        }

        // Notifying the navigator redraws the tabs from the refilled mTabList.
        if (commonNavigatorAdapter != null) {
            commonNavigatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty view when the query results are empty
     */
    public void showSearchResult() {
        if (subjectlistAdapter.getItemCount() == 0) {
            binding.noData.setVisibility(View.VISIBLE);
            binding.subjectList.setVisibility(View.GONE);
            binding.magicIndicator.setVisibility(View.GONE);
        } else {
            binding.noData.setVisibility(View.GONE);
            binding.subjectList.setVisibility(View.VISIBLE);
            binding.magicIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the selected topic's name and ID as the result and finishes
     */
    public void setSubjectResult(int postion) {
        Intent intent = new Intent();
        // postion indexes the adapter's current list, which may be a filtered search result rather
        // than loadList.
        intent.putExtra(TOPIC_NAME, subjectlistAdapter.getmList().get(postion).getTopicName());
        intent.putExtra(TOPIC_ID, subjectlistAdapter.getmList().get(postion).getId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
