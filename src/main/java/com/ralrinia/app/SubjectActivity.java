/*
 * Lets the user pick a topic from a grouped list and returns its name and id to the caller through
 * setResult. loadSubjects fetches the list, pads the last group and passes the list to
 * updateGroups. updateGroups rebuilds groupTitlesByPosition, which is shared with
 * GroupHeaderDecoration, and groupTitles, which backs the indicator adapter. Scrolling moves the
 * indicator to the group of the item at the top, and tapping an indicator title jumps the list to
 * that group, with ignoreScroll keeping the jump from driving the indicator. The search box
 * filters by topic name and rebuilds the groups from the filtered list.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.adapter.SubjectAdapter;
import com.ralrinia.app.c.SubjectBinding;
import com.ralrinia.app.customview.contact.GroupHeaderDecoration;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSubjectTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.b.b.d.f;

public class SubjectActivity extends BaseActivity{
    public static final String EXTRA_TOPIC_NAME = "topic_name";
    public static final String EXTRA_TOPIC_ID = "topic_id";
    private SubjectBinding binding;
    private SubjectAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Maps each adapter position where a new group starts to that group's name, e.g. groups A, A,
     * B, B, B, C give {0=A, 2=B, 5=C}; LinkedHashMap keeps insertion order, which is ascending
     * position, and groupTitles and the indicator tap loop rely on that order.
     */
    private LinkedHashMap<Integer, String> groupTitlesByPosition = new LinkedHashMap<>();
    private List<String> groupTitles = new ArrayList<>();
    private net.lucode.hackware.magicindicator.b.b.a.a_2 indicatorAdapter;
    /**
     * The full list as loaded, placeholders included; search always filters this list, not the one
     * currently shown.
     */
    private List<GetSubjectTask.Subject.ItemsBean> items;
    private GroupHeaderDecoration itemDecoration;
    /**
     * Set by an indicator tap and cleared when the list starts dragging or settling, so onScrolled
     * skips its indicator update in between.
     */
    private boolean ignoreScroll;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SubjectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subject);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The decoration holds this map instance, which is why updateGroups clears and refills it
        // instead of assigning a new map.
        itemDecoration = new GroupHeaderDecoration(this,groupTitlesByPosition);
        binding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ignoreScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // 点击指示器跳转时不联动指示器
                if (ignoreScroll) return;
                int firstVisible = layoutManager.m();
                // When scrolling down and layoutManager.o() equals the last adapter index, that
                // index is used instead, so at the end of the list the indicator follows the final
                // item's group.
                if (dy > 0 && layoutManager.o() == layoutManager.getItemCount() - 1) {
                    firstVisible = layoutManager.o();
                }
                // Negative values are skipped so no index -1 is read from the data; indexOf picks
                // the first title equal to the item's group name.
                if ( firstVisible >= 0) {
                    binding.indicator.b(groupTitles.indexOf(adapter.getData().get(firstVisible).getGroup_name()));
                }
            }
        });
        binding.recyclerView.addItemDecoration(itemDecoration);
        adapter = new SubjectAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onItemSelected(position);
            }

            @Override
            public void onDetailClick(int position) {
                // Placeholder rows carry an empty id, and that empty id is what gets passed if one
                // is tapped.
                HotTopicActivity.start(SubjectActivity.this,adapter.getData().get(position).getId());
            }
        });
        binding.emptyView.setImageType(8);
        // initIndicator runs before loadSubjects so indicatorAdapter already exists when
        // updateGroups first refreshes it.
        initIndicator();
        initSearch();
        loadSubjects();
    }

    public void loadSubjects() {
        GetSubjectTask.execute(new OnTaskFinishedListener<GetSubjectTask.Subject>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetSubjectTask.Subject data) {
                if (Result.isSuccess(resultCode) && data != null) {
                    // An empty result hides the list and indicator directly; updateEmptyState is
                    // not used on this path.
                    if (data.getItems().size() == 0) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.indicator.setVisibility(View.GONE);
                    } else {
                        // The last entry of the groups list names the group to pad, and only items
                        // in that group are counted.
                        String lastGroupName = data.getGroups().get(data.getGroups().size() - 1);
                        int count = 0;
                        for(GetSubjectTask.Subject.ItemsBean item : data.getItems()) {
                            if (item.getGroup_name().equals(lastGroupName)) {
                                count++;
                            }
                        }
                        // 补足最后一组的条目，使其能滚动到列表顶部
                        int requiredSize = (UiUtils.getScreenSize().y - UiUtils.dp2px(190)) / UiUtils.dp2px(60);
                        if (count < requiredSize) {
                            // The loop runs while count <= requiredSize, so the group ends with
                            // requiredSize + 1 rows: with 7 and 3 real items, five placeholders
                            // with empty id, image and topic name are appended.
                            while(count <= requiredSize) {
                                GetSubjectTask.Subject.ItemsBean itemsBean = new GetSubjectTask.Subject.ItemsBean();
                                itemsBean.setGroup_name(lastGroupName);
                                itemsBean.setId("");
                                itemsBean.setImage("");
                                itemsBean.setTopic_name("");
                                data.getItems().add(itemsBean);
                                count++;
                            }
                        }
                        // Groups are rebuilt before setData so the decoration and indicator match
                        // the list the adapter receives; the padded list is also kept in items as
                        // the search source.
                        updateGroups(data.getItems());
                        items = data.getItems();
                        adapter.setData(data.getItems());
                    }
                } else {
                    UiUtils.showToast(SubjectActivity.this, msg);
                }
            }
        },null);
    }

    public void initIndicator() {
        net.lucode.hackware.magicindicator.b.b.b_2 navigator = new net.lucode.hackware.magicindicator.b.b.b_2(this);
        navigator.setAdjustMode(false);
        indicatorAdapter = new net.lucode.hackware.magicindicator.b.b.a.a_2() {
            @Override
            public int a() {
                // The count is read from groupTitles on every call, so it follows the latest
                // updateGroups run.
                return groupTitles == null ? 0 : groupTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.d_2 a(Context context, final int position) {
                f titleView = new net.lucode.hackware.magicindicator.b.b.d.b_2(context);
                titleView.setText(groupTitles.get(position));
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_secondary)));
                titleView.setSelectedColor(getResources().getColor(UiUtils.getAttrResId(context,R.attr.text_normal)));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.indicator.b(position);
                        // Map keys come in ascending position order, so a group name that appears
                        // in several runs jumps to its first run.
                        for(Integer pos : groupTitlesByPosition.keySet()) {
                            if (groupTitlesByPosition.get(pos).equals(groupTitles.get(position))) {
                                // Set before layoutManager.b is called, so onScrolled returns
                                // early until the next drag or settle.
                                ignoreScroll = true;
                                layoutManager.b(pos, 0);
                                break;
                            }
                        }
                    }
                });
                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.c_2 a(Context context) {
                net.lucode.hackware.magicindicator.b.b.b.b_2 indicator = new net.lucode.hackware.magicindicator.b.b.b.b_2(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(UiUtils.getAttrResId(context,R.attr.button_bg_primary)));
                indicator.setRoundRadius(indicator.getLineHeight() / 2);
                return indicator;
            }
        };
        navigator.setAdapter(indicatorAdapter);
        binding.indicator.setNavigator(navigator);

    }

    private void initSearch() {
        binding.searchView.clearFocus();
        ((TextView) binding.searchView.findViewById(R.id.search_src_text)).setTextSize(14);
        ImageView searchIcon = binding.searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParams = searchIcon.getLayoutParams();
        layoutParams.width = UiUtils.dp2px(16);
        layoutParams.height = UiUtils.dp2px(16);
        searchIcon.setLayoutParams(layoutParams);

        binding.searchView.setOnQueryTextListener(new SearchView.c_2() {
            @Override
            public boolean a(String query) {
                return false;
            }

            @Override
            public boolean b(String newText) {
                // Typing before any data has loaded, or when the loaded list is empty, changes
                // nothing, and the event is still reported as handled.
                if (items == null || items.size() == 0) return true;
                // An empty query restores the full list, placeholders included, and rebuilds its
                // groups.
                if (UiUtils.isEmpty(newText)) {
                    updateGroups(items);
                    adapter.setData(items);
                    updateEmptyState();
                } else {
                    List<GetSubjectTask.Subject.ItemsBean> searchResult = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        GetSubjectTask.Subject.ItemsBean item = items.get(i);
                        // Case-insensitive substring match on topic name, e.g. "alp" matches
                        // "Alpha"; placeholders have empty names, so they never match a non-empty
                        // query.
                        if (item.getTopic_name().toUpperCase().contains(newText.toUpperCase())) {
                            searchResult.add(item);
                        }
                    }
                    updateGroups(searchResult);
                    adapter.setData(searchResult);
                    updateEmptyState();
                }
                return true;
            }
        });
    }

    private void updateGroups(List<GetSubjectTask.Subject.ItemsBean> items) {
        groupTitlesByPosition.clear();
        groupTitles.clear();
        // Returning here leaves both collections empty and skips the indicator refresh; past this
        // point the size check below always holds.
        if (items.isEmpty()) return;
        if (items.size() > 0) {
            groupTitlesByPosition.put(0, items.get(0).getGroup_name());
        }

        for(int i = 1; i < items.size(); i++) {
            // Neighbours are compared ignoring case, so "abc" followed by "ABC" stays one group
            // under the first spelling; a name that comes back after another group starts a new
            // entry and appears twice in the indicator.
            if (!items.get(i - 1).getGroup_name().equalsIgnoreCase(items.get(i).getGroup_name())) {
                groupTitlesByPosition.put(i, items.get(i).getGroup_name());
            }
        }
        // groupTitles follows the map's key order, so indicator index i is the i-th group from the
        // top of the list.
        for (Integer position : groupTitlesByPosition.keySet()) {
            groupTitles.add(groupTitlesByPosition.get(position));
        }
        if (indicatorAdapter != null) {
            indicatorAdapter.b();
        }
    }

    public void updateEmptyState() {
        // Visibility follows the adapter's item count, so a search with no match hides both the
        // list and the indicator.
        if (adapter.getItemCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.indicator.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.indicator.setVisibility(View.VISIBLE);
        }
    }

    public void onItemSelected(int position) {
        Intent intent = new Intent();
        // Name and id come from the adapter's current data, which may be a search result, so
        // position refers to the filtered list.
        intent.putExtra(EXTRA_TOPIC_NAME, adapter.getData().get(position).getTopicName());
        intent.putExtra(EXTRA_TOPIC_ID,adapter.getData().get(position).getId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
