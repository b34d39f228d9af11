/*
 * Shows a scrolling list of earn products fetched from a URL carried in the fragment arguments,
 * with optional name and APY sort toggles in a header row. onCreateView reads the arguments,
 * builds the RecyclerView in initView and starts a fetch in getData. Each fetch result is stored
 * in mList, and a copy goes through updateListItems, which reapplies the active sort before
 * handing it to the adapter. The two sort states exclude each other, and each header cycles
 * through descending, ascending and back to fetched order. Item taps require login, open the
 * item's URL in a web view and send an analytics event.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.HomeEarnAdapter;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeEarnListTask;
import com.ralrinia.app.protocol.btckan.GetHomeQuoteListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.SortColumnEntity;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HomeEarnListFragment extends BaseFragment implements IRefreshable {

    private RecyclerView mRv;
    View rootView;

    private HomeEarnAdapter mAdapter;

    private String mPageType;
    private String mDataType;
    private String mSensorKey;
    private String mUrl;
    private String mParentKey;
    private String mKey;

    private View mPlaceHolder;

    private RelativeLayout mSortView;
    private ViewGroup mNameSort;
    private ViewGroup mApySort;

    private TextView mNameSortText;
    private IconTextView mNameUp;
    private IconTextView mNameDown;
    private TextView mApySortText;
    private IconTextView mApyUp;
    private IconTextView mApyDown;

    /**
     * Column descriptors from the arguments. Only index 0 (name header) and index 1 (APY header)
     * are read, and only when at least two entries exist.
     */
    private List<SortColumnEntity> mSortColumnList = new ArrayList<>();
    /**
     * Latest fetched items in server order. Only copies reach the adapter, so in-place sorting
     * never reorders this list, and it is the source used to restore the unsorted view.
     */
    private List<GetHomeEarnListTask.HomeEarnListEntity> mList = new ArrayList<>();
    /**
     * Sort state per header: 0 means unsorted, -1 descending, 1 ascending. After any header click
     * at most one of the two is non-zero.
     */
    private int nameSort =0;
    private int apySort = 0;
    /**
     * Collator for Locale.CHINA used by nameSort, so symbols are ordered by that locale's
     * collation rules rather than raw char codes.
     */
    Collator cmp =Collator.getInstance(Locale.CHINA);

    /**
     * Packs the quote-list entity and the parent key into the arguments bundle under the keys that
     * onCreateView reads back. The entity is stored as a Serializable.
     */
    public static HomeEarnListFragment getInstance(GetHomeQuoteListTask.QuoteListEntity data, String key) {
        HomeEarnListFragment fragment = new HomeEarnListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HomeQuoteListFragment.DATA, data);
        bundle.putString(HomeQuoteListFragment.KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String markTrackerValue() {
        // Fixed tracker name handed to BaseFragment for this screen.
        return "HomeStrategyRankFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView is reused unless it is missing, was inflated under a different theme
        // (the theme id is kept in its tag), or belongs to another context. In those cases the
        // layout is inflated again and tagged with the current theme.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag()) || rootView.getContext() != getContext()) {
            rootView = inflater.inflate(R.layout.fragment_home_earn_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
        }

        // Views are looked up and click listeners attached on every call, because rootView may be
        // a reused layout from an earlier call.
        mRv = rootView.findViewById(R.id.rv);
        mSortView = rootView.findViewById(R.id.sort_view);
        mPlaceHolder = rootView.findViewById(R.id.placeholder);
        mNameSortText = rootView.findViewById(R.id.name);
        mNameUp = rootView.findViewById(R.id.name_up);
        mNameDown = rootView.findViewById(R.id.name_down);
        mApySortText = rootView.findViewById(R.id.apy);
        mApyUp = rootView.findViewById(R.id.apy_up);
        mApyDown = rootView.findViewById(R.id.apy_down);
        mNameSort = rootView.findViewById(R.id.name_sort);
        mApySort = rootView.findViewById(R.id.apy_sort);

        mNameSort.setOnClickListener(this::onViewClick);
        mApySort.setOnClickListener(this::onViewClick);

        // Without arguments mUrl stays null, so getData returns at once and the list stays empty.
        if (getArguments() != null) {
            GetHomeQuoteListTask.QuoteListEntity entity = (GetHomeQuoteListTask.QuoteListEntity) getArguments().getSerializable(HomeQuoteListFragment.DATA);
            mPageType = entity.getPageType();
            mDataType = entity.getDataType();
            mUrl = entity.getUrl();
            mSensorKey = entity.getSensorKey();

            mSortColumnList = entity.getColumns();

            mParentKey = getArguments().getString(HomeQuoteListFragment.KEY);
        }

        // initView must run before getData, because the fetch callback hands its results to
        // mAdapter, which initView creates.
        initView();
        getData();
        return rootView;
    }

    private void initView() {
        mRv.setHasFixedSize(true);
        // Turning off change animations stops the default item animator from cross-fading rows
        // when they are rebound after a sort.
        if (mRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HomeEarnAdapter(getActivity());

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                1, 1, Misc.getThemeResource(getActivity(), R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15));
        // initView runs on every onCreateView against a possibly reused RecyclerView, so the
        // divider is added only once to avoid stacking decorations.
        if (mRv.getItemDecorationCount() == 0) {
            mRv.addItemDecoration(divider);
        }

        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new HomeEarnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logged-out users are sent to the login screen and the tap goes no further, so
                // neither the web page nor the analytics event happens.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(getActivity());
                    return;
                }
                // the adapter may hold a sorted copy, so look the item up there
                GetHomeEarnListTask.HomeEarnListEntity tmp = mAdapter.getListItems().get(position);
                if (!Misc.isEmptyOrNull(tmp.getUrl())) {
                    NewWebViewActivity.startActivity(getActivity(), tmp.getUrl(), false);
                }
                // The click event is sent whether or not the item has a URL to open.
                BKSensorsManager.sendEvent("Home_MarketClick",
                        BKSensorsManager.getMarkerString("list", mSensorKey),
                        BKSensorsManager.getMarkerString("market_previous", "homepage"),
                        BKSensorsManager.getMarkerString("coin", tmp.getSymbol()));
            }
        });
        List<View> sortBtnList = new ArrayList<>();
        sortBtnList.add(mNameSort);
        sortBtnList.add(mApySort);
        boolean hasSortView = false;
        // Column 0 drives the name header and column 1 the APY header. With fewer than two columns
        // neither button is touched, hasSortView stays false and the whole sort row is hidden. A
        // header whose column lacks order support is made INVISIBLE, not GONE, so the other keeps
        // its position.
        if (mSortColumnList.size() >= sortBtnList.size()) {
            for (int i = 0; i < sortBtnList.size(); i++) {
                SortColumnEntity tmp = mSortColumnList.get(i);
                hasSortView |= tmp.getOrderSupport();
                sortBtnList.get(i).setVisibility(tmp.getOrderSupport() ? View.VISIBLE : View.INVISIBLE);
            }
        }
        mSortView.setVisibility(hasSortView ? View.VISIBLE : View.GONE);

        // The placeholder gets a width of 1 and a height of the screen minus 136 dp and the status
        // bar. For example, a 2000 px screen at density 3 with a 75 px status bar gives 2000 - 408
        // - 75 = 1517 px.
        Misc.setViewLayoutParams(mPlaceHolder, 1, (int) (BtckanApplication.mScreenHeight - BtckanApplication.mScreenDensity * 136 - Misc.getStatusBarHeight(getActivity())));
    }

    private void getCache() {
        String homeEarnListJson = "";
        try {
            homeEarnListJson = BKTribeCacheDBManager.getInstance().getData(mUrl);
            if (!Misc.isEmptyOrNull(homeEarnListJson)) {
                GetHomeEarnListTask.HomeEarnListDao dao = new Gson().fromJson(homeEarnListJson, GetHomeEarnListTask.HomeEarnListDao.class);
                if (dao != null) {
                    mList = dao.getItems();
                    updateListItems(new ArrayList<>(mList));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }


    }

    @Override
    public void refresh() {
        getData();
    }

    private void getData() {
        if (Misc.isEmptyOrNull(mUrl)) {
            return;
        }
        GetHomeEarnListTask.execute(mUrl, new OnTaskFinishedListener<GetHomeEarnListTask.HomeEarnListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errMessage, GetHomeEarnListTask.HomeEarnListDao data) {
                // The callback can arrive after the fragment has been detached, so isAdded guards
                // the toast and the adapter update, which need the activity.
                if (isAdded()) {
                    // On failure the error is shown and the list already on screen is left
                    // unchanged; a null payload likewise changes nothing.
                    if (Result.isFail(resultCode)) {
                        Misc.showToast(getActivity(), errMessage);
                        return;
                    }
                    if (data != null) {
                        mList = data.getItems();
                        // A copy is passed so that sorting inside updateListItems cannot reorder
                        // mList.
                        ArrayList<GetHomeEarnListTask.HomeEarnListEntity> tmpData = new ArrayList<>(mList);
                        updateListItems(tmpData);
                    }
                }
            }
        }, null);
    }

    @SensorsDataInstrumented
    public void onViewClick(View v) {
        // Each header cycles 0 → -1 → 1 → 0: the first press sorts descending, the second
        // ascending, and the third restores the fetched order. Pressing one header first resets
        // the other header's state and colours.
        switch (v.getId()) {
            case R.id.name_sort:
                // Clearing the APY state only recolours its header. The list is not restored
                // first, so the name sort then runs on the current adapter order.
                if (apySort != 0) {
                    apySort = 0;
                    setApySortIcon();
                }
                if (nameSort == 0) {
                    nameSort = -1;
                } else if (nameSort == 1) {
                    nameSort = 0;
                } else if (nameSort == -1) {
                    nameSort = 1;
                }
                setNameSortIcon();
                // Non-zero states sort the adapter's own list in place, which is why the adapter
                // must be notified here. State 0 instead goes through updateListItems, which
                // already pushes a fresh list.
                nameSort(nameSort, mAdapter.getListItems());
                if (nameSort != 0)
                    mAdapter.notifyDataSetChanged();
                break;
            case R.id.apy_sort:
                if (nameSort != 0) {
                    nameSort = 0;
                    setNameSortIcon();
                }
                if (apySort == 0) {
                    apySort = -1;
                } else if (apySort == 1) {
                    apySort = 0;
                } else if (apySort == -1) {
                    apySort = 1;
                }
                setApySortIcon();
                apySort(apySort, mAdapter.getListItems());
                if (apySort != 0)
                    mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sorts data in place by symbol using the collator, ascending for a positive select and
     * descending for a negative one. For select 0 it ignores data and rebuilds the list from a
     * copy of mList, fetching again if mList is null.
     */
    public void nameSort(final int select, List<GetHomeEarnListTask.HomeEarnListEntity> data) {
        if (data == null)
            return;
        if (select == 0) {
            if (mList != null) {
                ArrayList<GetHomeEarnListTask.HomeEarnListEntity> tmpData = new ArrayList<>(mList);
                updateListItems(tmpData);
            } else {
                getData();
            }
            return;
        }
        final boolean isAsc = select > 0;
        Collections.sort(data, new Comparator<GetHomeEarnListTask.HomeEarnListEntity>() {
            @Override
            public int compare(GetHomeEarnListTask.HomeEarnListEntity o1, GetHomeEarnListTask.HomeEarnListEntity o2) {
                // Only the sign of the collator result is kept, flipped for descending. For
                // example, with isAsc false, a symbol that collates after another returns -1 and
                // so comes first. Equal symbols return 0, and because Collections.sort is stable
                // they keep their prior order.
                if (cmp.compare(o1.getSymbol(),o2.getSymbol())> 0) {
                    return isAsc ? 1 : -1;
                }else if (cmp.compare(o1.getSymbol(),o2.getSymbol()) < 0) {
                    return isAsc ? -1 : 1;
                }else {
                    return 0;
                }
            }
        });
    }

    /**
     * Orders by getYearProfitMaxDouble, ascending for 1 and descending for -1. Unlike nameSort it
     * does nothing when data is null or empty, including the restore for select 0. Any other
     * select value leaves data unchanged.
     */
    public void apySort(final int select, List<GetHomeEarnListTask.HomeEarnListEntity> data) {
        if (data != null && data.size() > 0) {
            if (select == 1) {
                Collections.sort(data, new Comparator<GetHomeEarnListTask.HomeEarnListEntity>() {
                    @Override
                    public int compare(GetHomeEarnListTask.HomeEarnListEntity lhs, GetHomeEarnListTask.HomeEarnListEntity rhs) {
                        return Double.compare(lhs.getYearProfitMaxDouble(), rhs.getYearProfitMaxDouble());
                    }
                });
            } else if (select == -1) {
                Collections.sort(data, new Comparator<GetHomeEarnListTask.HomeEarnListEntity>() {
                    @Override
                    public int compare(GetHomeEarnListTask.HomeEarnListEntity lhs, GetHomeEarnListTask.HomeEarnListEntity rhs) {
                        // Negating the ascending result reverses the order, so the item with the
                        // largest value comes first.
                        return Double.compare(lhs.getYearProfitMaxDouble(), rhs.getYearProfitMaxDouble()) * -1;
                    }
                });
            } else if (select == 0) {
                if (mList != null) {
                    ArrayList<GetHomeEarnListTask.HomeEarnListEntity> tmpData = new ArrayList<>(mList);
                    updateListItems(tmpData);
                } else {
                    getData();
                }
            }
        }
    }

    /**
     * Colours the name header from nameSort. For 1 the label and up arrow turn blue, and for -1
     * the label and down arrow. The other arrow takes the theme's tertiary text colour. For 0 the
     * label takes the secondary colour and both arrows the tertiary one. It needs an attached
     * context.
     */
    public void setNameSortIcon() {
        if (nameSort == 1) {
            mNameSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameUp.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (nameSort == -1) {
            mNameSortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameDown.setTextColor(getContext().getResources().getColor(R.color.blue));
            mNameUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (nameSort == 0) {
            mNameSortText.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            mNameUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            mNameDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }
    }

    /**
     * Same colouring scheme as setNameSortIcon, driven by apySort for the APY header.
     */
    public void setApySortIcon() {
        if (apySort == 1) {
            mApySortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mApyUp.setTextColor(getContext().getResources().getColor(R.color.blue));
            mApyDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (apySort == -1) {
            mApySortText.setTextColor(getContext().getResources().getColor(R.color.blue));
            mApyDown.setTextColor(getContext().getResources().getColor(R.color.blue));
            mApyUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (apySort == 0) {
            mApySortText.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
            mApyUp.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            mApyDown.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }

    }

    /**
     * Every list handed to the adapter passes through here. The active sort, if any, is applied to
     * listItems in place first. With both states at 0 the list keeps server order, which is how
     * restoring from mList works.
     */
    private void updateListItems(List<GetHomeEarnListTask.HomeEarnListEntity> listItems) {
        if (listItems == null)
            return;

        // Name sort is checked first, though onViewClick keeps at most one of the two states
        // non-zero.
        if (nameSort != 0) {
            nameSort(nameSort, listItems);
        } else if (apySort != 0) {
            apySort(apySort, listItems);
        }
        mAdapter.updateList(listItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
