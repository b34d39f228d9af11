/*
 * Shows a tribe hub with three sections: the user's own tribes, featured content, and active
 * tribes with "hot" and "latest" tabs. Each section is filled by its own task, whose callback
 * updates the backing list, the adapter and the section's visibility. The root view is kept and
 * only rebuilt when the theme id changes; a rebuild first shows the user's tribes from
 * CacheManager. tagType picks which list the shared tribeListAdapter shows and which list click
 * positions index into. Joins and incoming RefreshEvents update join flags in both lists in place.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ItemClickAdapter;
import com.ralrinia.app.adapter.MyTribesAdapter;
import com.ralrinia.app.adapter.TribeFeaturedContentAdapter;
import com.ralrinia.app.adapter.TribeListAdapter;
import com.ralrinia.app.customview.MyRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.i.CacheManager;
import com.ralrinia.app.main.chat.MyTribesActivity;
import com.ralrinia.app.main.ksite.TribeArticleDetailActivity;
import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.main.ksite.TribeMenuActivity;
import com.ralrinia.app.main.ksite.TribeNeedAuditToJoinActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.p.ResponseCodes;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.TribeActiveTask;
import com.ralrinia.app.protocol.btckan.TribeFeaturedContentsTask;
import com.ralrinia.app.protocol.btckan.TribeJoinTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeJoinStatusType;
import com.ralrinia.app.protocol.common.TribeJoinType;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TribeCenterFragment extends BaseFragment2
{

    @Bind(R.id.my_tribe_title)
    TextView mMyTribeTitle;
    @Bind(R.id.my_tribe_more)
    IconTextView mMyTribeMore;
    @Bind(R.id.my_tribe_header)
    LinearLayout mMyTribeHeader;
    @Bind(R.id.my_tribe)
    MyRecyclerView mMyTribeRecyclerView;
    @Bind(R.id.layout_my_tribe)
    LinearLayout mLayoutMyTribe;
    @Bind(R.id.featured_content_title)
    TextView mFeaturedTribeTitle;
    @Bind(R.id.featured_content_refresh)
    IconTextView mFeaturedContentRefresh;
    @Bind(R.id.featured_content_header)
    LinearLayout mFeaturedTribeHeader;
    @Bind(R.id.featured_content)
    RecyclerView mFeaturedContentRecyclerView;
    @Bind(R.id.layout_featured_tribe)
    LinearLayout mLayoutFeaturedTribe;
    @Bind(R.id.active_tribe_title)
    TextView mActiveTribeTitle;
    @Bind(R.id.latest_tribe_title)
    TextView mLatestTribeTitle;
    @Bind(R.id.active_tribe_refresh)
    IconTextView mActiveTribeRefresh;
    @Bind(R.id.active_tribe_header)
    LinearLayout mActiveTribeHeader;
    @Bind(R.id.active_tribe)
    RecyclerView mActiveTribeRecyclerView;
    @Bind(R.id.layout_active_tribe)
    LinearLayout mLayoutActiveTribe;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;

    String tagType;//标签类型(latest-最新;hot-当前热点)
    @Bind(R.id.line_vertical)
    View mLineVertical;
    private MyTribesAdapter myTribesAdapter;//我的部落
    /**
     * True only when the last reply had canCreateGroup above 0 and my_group equal to 0. While
     * true, position 0 of the my-tribes adapter is the create entry, so every tribe sits one
     * position later.
     */
    private boolean canCreateGroup;//是否可创建部落
    /**
     * Page size for the "mine" request, and also part of the cache key, giving "MyTribesTask10".
     */
    private int pageSize=10;
    /**
     * Kept across onDestroyView so a returning fragment reuses the same hierarchy. Its tag holds
     * the theme id it was built with.
     */
    private View rootView;
    private TribeFeaturedContentAdapter featuredAdapter;
    /**
     * Replaced by the reply's items list on each load rather than filled in place.
     */
    private List<TribeDao> myTribes = new ArrayList<>();
    private List<SourceDao> featuredContents = new ArrayList<>();
    private List<TribeDao> hotTribes = new ArrayList<>();
    private List<TribeDao> latestTribes=new ArrayList<>();
    /**
     * Tags from the latest active-tribes reply; the first two feed the two tab titles.
     */
    private List<TribeActiveTask.TribeTag> tags=new ArrayList<>();
    private TribeListAdapter tribeListAdapter;
    public static int NO_POSITION=-1;
    /**
     * Set on each join tap. joinTribe skips the local list update while it equals NO_POSITION and
     * resets it after a no-audit join succeeds.
     */
    private int clickedPosition=NO_POSITION;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //主题变化时重建视图
        if(rootView==null||(rootView.getTag()!=null&&(Config.getInstance().getThemeConfig().getThemeId()!=((Integer) rootView.getTag()).intValue()))) {
            // Reached when there is no view yet, or when the id stored in the tag differs from the
            // current theme. Everything below, including adapters and listeners, is built only on
            // this path.
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            rootView.setTag(Config.getInstance().getThemeConfig().getThemeId());

            ButterKnife.bind(this, rootView);

            // The my-tribes strip scrolls sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mMyTribeRecyclerView.setLayoutManager(layoutManager);
            mMyTribeRecyclerView.setHasFixedSize(true);

            ((SimpleItemAnimator) mMyTribeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            myTribesAdapter = new MyTribesAdapter(getActivity(),true);
            myTribesAdapter.setOnItemClickListener(new MyTribesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Example: with canCreateGroup true, position 0 opens tribe creation and
                    // position 3 opens myTribes.get(2). With it false, position 3 opens
                    // myTribes.get(3).
                    if (position == 0 && canCreateGroup) {//创建部落
                        TribeMenuActivity.start(getActivity(), "create");
                    } else {
                        int index = canCreateGroup ? position - 1 : position;
                        TribeDao tribe = myTribes.get(index);
                        TribeHomeActivity.start(getActivity(), tribe);
                        // Clears the new-content count on the opened tribe's entry in myTribes.
                        myTribes.get(index).new_contents = 0;
                    }
                }
            });
            mMyTribeRecyclerView.setAdapter(myTribesAdapter);

            //精选内容
            LinearLayoutManager featuredLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mFeaturedContentRecyclerView.setLayoutManager(featuredLayoutManager);
            // One-pixel divider from the theme's divider_default attribute, inset 15dp on both
            // sides.
            DividerItemDecoration divider1 = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, 1, UiUtils.getAttrResId(getActivity(), R.attr.divider_default));
            divider1.setMarginLeft(UiUtils.dp2px(15.0F));
            divider1.setMarginRight(UiUtils.dp2px(15.0F));
            mFeaturedContentRecyclerView.addItemDecoration(divider1);
            mFeaturedContentRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) mFeaturedContentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            featuredAdapter = new TribeFeaturedContentAdapter(getActivity());
            featuredAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions index featuredContents directly; a null entry is ignored.
                    SourceDao sourceDao = featuredContents.get(position);
                    if (sourceDao == null) {
                        return;
                    }
                    TribeArticleDetailActivity.start(getActivity(), sourceDao, position);
                }
            });
            mFeaturedContentRecyclerView.setAdapter(featuredAdapter);
            // Stops this list from taking part in nested scrolling with its parent.
            mFeaturedContentRecyclerView.setNestedScrollingEnabled(false);


            //活跃部落
            mActiveTribeRecyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) mActiveTribeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            // Default orientation is vertical.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
            mActiveTribeRecyclerView.setLayoutManager(layoutManager1);

            DividerItemDecoration divider = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, 1, UiUtils.getAttrResId(getActivity(), R.attr.divider_default));
            // The 102dp left inset starts the divider past each row's leading part; the right
            // inset is 15dp.
            divider.setMarginLeft(UiUtils.dp2px(102.0F));
            divider.setMarginRight(UiUtils.dp2px(15.0F));
            mActiveTribeRecyclerView.addItemDecoration(divider);

            tribeListAdapter = new TribeListAdapter(getActivity());
            tribeListAdapter.setShowJoinButton(true);
            tribeListAdapter.setOnTribeClickListener(new TribeListAdapter.OnTribeClickListener() {
                @Override
                public void onTribeClick(View view, int position) {
                    // Any tagType other than "hot", including null before the first reply, reads
                    // from latestTribes.
                    final TribeDao tribeDao = ("hot".equals(tagType)) ? hotTribes.get(position) : latestTribes.get(position);
                    if (tribeDao != null) {
                        TribeHomeActivity.open(TribeCenterFragment.this.getActivity(), tribeDao, false);
                    }
                }
            });
            tribeListAdapter.setOnJoinClickListener(new TribeListAdapter.OnJoinClickListener() {
                @Override
                public void onJoinClick(View view, int position) {
                    // Recorded before the login and pay checks, so it holds the tap even when no
                    // join follows.
                    clickedPosition = position;
                    final TribeDao tribeDao = ("hot".equals(tagType)) ? hotTribes.get(position) : latestTribes.get(position);
                    if (tribeDao == null) return;
                    // A logged-out user is sent to login and nothing else happens.
                    if(!Config.getInstance().getUserIsLogin()){
                        UiUtils.startLogin(getActivity());
                        return;
                    }
                    // A free tribe with NOT_AUDIT join type is joined at once. A free tribe of any
                    // other join type opens the audit request screen with its name, nickname,
                    // avatar and gid. For a paid tribe, only a user without a security password is
                    // sent to set one.
                    if(tribeDao.getNeedPay()==TribeNeedPayType.FREE){//免费
                        if(tribeDao.getJoinTypeValue()== TribeJoinType.NOT_AUDIT) {
                            joinTribe(tribeDao);//加入
                        }else {
                            TribeNeedAuditToJoinActivity.start(getActivity(), tribeDao.getName(), tribeDao.getNickname(), tribeDao.getAvatar_url(), tribeDao.getGid());
                        }
                    }else {//需要付费才能加入
                        if (!Config.getInstance().getSecurityPasswordSetted()) {//未设置安全密码，提醒设置
                            SetupSecurityPasswordActivity.start(getActivity());
                        }
                    }
                }
            });
            mActiveTribeRecyclerView.setAdapter(tribeListAdapter);
            mActiveTribeRecyclerView.setNestedScrollingEnabled(false);
            try {
                // Reads the my-tribes list cached under "MyTribesTask" plus pageSize, so the strip
                // shows before the network reply.
                String json = CacheManager.getInstance().getString("MyTribesTask" + pageSize);
                if (!UiUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    TribeListDao dao = gson.fromJson(json, TribeListDao.class);
                    if (dao != null && dao.items != null && !dao.items.isEmpty()) {
                        mLayoutMyTribe.setVisibility(View.VISIBLE);
                        myTribes.clear();
                        // Example: canCreateGroup 1 with my_group 0 gives true; my_group 1 gives
                        // false.
                        if (dao.getCanCreateGroup() > 0 && dao.getMy_group() == 0) {
                            canCreateGroup = true;
                        } else {
                            canCreateGroup = false;
                        }
                        myTribes = dao.items;
                        myTribesAdapter.setData(myTribes, canCreateGroup);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Bad JSON clears the whole cache, so the next rebuild finds nothing and waits for
                // the network.
                CacheManager.getInstance().clear();
            }

        }
        // Needed on every call: onDestroyView's unbind set the view fields to null while rootView
        // was kept, so a reused view must be bound again.
        ButterKnife.bind(this, rootView);
        // Fetches only for a logged-in user with an empty list. A list loaded from cache skips
        // this request.
        if(Config.getInstance().getUserIsLogin()&&myTribes.isEmpty()){
            loadMyTribes();
        }
        // onCreateView runs once per view lifetime, so the check keeps repeated calls from
        // registering twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. The kept rootView still holds the views for the next
        // onCreateView.
        ButterKnife.unbind(this);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    //加入部落
    private void joinTribe(final TribeDao tribeDao){
        // The gid is the only request value given; the second and last arguments are null.
        TribeJoinTask.execute(tribeDao.getGid(), null, new OnTaskFinishedListener<TribeJoinTask.TribeJoinDao>() {
            @Override
            public void onTaskFinished(int result, String message, TribeJoinTask.TribeJoinDao dao) {
                // A failed join shows the server message and leaves every list unchanged.
                if(ResponseCodes.isFail(result)){
                    UiUtils.showToast(getActivity(), message);
                    return;
                }
                if (dao == null) return;
                // NEED_AUDIT means the request awaits approval; the server's info text is shown
                // only for free tribes.
                if (TribeJoinStatusType.NEED_AUDIT == dao.getJoinStatus()) {
                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_APPLY_TO_JOIN);
                    if(tribeDao.getNeedPay()==TribeNeedPayType.FREE) {//免费加入才显示
                        UiUtils.showToast(getActivity(), dao.getInfo());
                    }
                } else if (TribeJoinStatusType.NO_DEED_AUDIT == dao.getJoinStatus()) {//不需审核
                    // The join took effect at once. Both the success toast and the broadcast below
                    // run even if no row tap was recorded.
                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_JOIN_FREE);
                    UiUtils.showToastRes(getActivity(), R.string.tribe_join_success);
                    //更新加入状态
                    TribeStatusDao tribeStatusDao = new TribeStatusDao(tribeDao.join_type, 1, tribeDao.getGid());
                    // Broadcasts the new joined state so other screens holding this tribe can
                    // refresh.
                    EventBus.getDefault().post(new RefreshEvent("square", "tribes",true,tribeStatusDao));
                    // Without a recorded tap there is no row to update, so the method stops here.
                    if(clickedPosition==NO_POSITION) return;
                    // Marks the tapped entry joined. Lists that hold this same object show it even
                    // without a gid match below.
                    tribeDao.setGroup_is_join(1);
                    // The same group may appear in both tabs. Only the first match in each
                    // list is updated, so both tabs show the joined state without a reload.
                    for(TribeDao item:hotTribes){
                        if(tribeDao.getGid().equals(item.getGid())){
                            item.setGroup_is_join(1);
                            break;
                        }
                    }
                    for(TribeDao item:latestTribes){
                        if(tribeDao.getGid().equals(item.getGid())){
                            item.setGroup_is_join(1);
                            break;
                        }
                    }
                    // Redisplays whichever tab is current, so its join button reflects the new
                    // state.
                    tribeListAdapter.setData("hot".equals(tagType) ? hotTribes : latestTribes);
                    clickedPosition=NO_POSITION;
                }

            }
        },null);
    }

    @Override
    protected String getPageName() {
        return "TribeCenterFragment";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout whose ids the binder and the @Bind fields use.
        return inflater.inflate(R.layout.fragment_tribe_center, container, false);
    }

    @Override
    protected int[] getRefreshViewIds() {
        // No views are registered as refresh views.
        return new int[0];
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void loadData() {
        // A logged-in user gets a fresh fetch. Otherwise the my-tribes list is emptied, the
        // adapter is notified, and the section is hidden.
        if (Config.getInstance().getUserIsLogin()) {//登录了
            loadMyTribes();
        } else {//没有登录
            myTribes.clear();
            myTribesAdapter.notifyDataSetChanged();
            mLayoutMyTribe.setVisibility(View.GONE);
        }
        //精选内容
        loadFeaturedContents();
        //活跃部落
        loadActiveTribes();

    }


    @Override
    public boolean isLazyLoad() {
        // Returns false.
        return false;
    }


    /**
     * 订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefresEvent(RefreshEvent event){
        // Handles only events whose main or other type is "tribes" and that ask for a refresh.
        // ThreadMode.MAIN runs this on the UI thread, so the adapter can be touched directly.
        if(("tribes".equals(event.getEvent_type())||"tribes".equals(event.getOtherEventType()))&&event.getIsNeedRefresh()) {
            Object obj = event.getObject();
            // Events carrying any other payload are ignored.
            if (obj instanceof TribeStatusDao) {
                // The matching group in each list takes the event's join state, first match only.
                // Each setData call makes the adapter show the list passed, so a match in
                // latestTribes ends with that list displayed.
                for (TribeDao item : hotTribes) {
                    if (item.getGid().equals(((TribeStatusDao) obj).getTribe_id())) {
                        item.setGroup_is_join(((TribeStatusDao) obj).getGroup_is_join());
                        tribeListAdapter.setData(hotTribes);
                        break;
                    }
                }
                for (TribeDao item : latestTribes) {
                    if (item.getGid().equals(((TribeStatusDao) obj).getTribe_id())) {
                        item.setGroup_is_join(((TribeStatusDao) obj).getGroup_is_join());
                        tribeListAdapter.setData(latestTribes);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to analytics each time the fragment resumes.
        GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.K_SITE_MY_SITES, getClass().getSimpleName());
    }

    public void loadMyTribes() {
        // Requests page 1 of the user's own tribes, pageSize items.
        MyTribesTask.execute("mine", "", "", 1, pageSize, new OnTaskFinishedListener<TribeListDao>() {
            @Override
            public void onTaskFinished(int result, String message, TribeListDao dao) {
                // The loading indicator is hidden before the isAdded check, so it goes away even
                // when the reply is dropped.
                hideLoading();
                // The reply can arrive after the fragment is detached, when getActivity would no
                // longer give a usable context.
                if (!isAdded()) return;

                // The not-available code empties myTribes and clears the whole cache.
                if (ResponseCodes.isNotAvailableTrie(result)) {
                    myTribes.clear();
                    CacheManager.getInstance().clear();
                } else if (ResponseCodes.isFail(result)) {
                    UiUtils.showToast(getActivity(), message);
                } else {
                    // An empty or missing list hides the whole my-tribes section.
                    if (dao == null || dao.items == null || dao.items.isEmpty()) {//隐藏
                        mLayoutMyTribe.setVisibility(View.GONE);
                    } else {
                        myTribes.clear();
                        if (dao.getCanCreateGroup() > 0 && dao.getMy_group() == 0) {
                            canCreateGroup = true;
                        } else {
                            canCreateGroup = false;
                        }
                        mLayoutMyTribe.setVisibility(View.VISIBLE);
                        myTribes = dao.items;
                        myTribesAdapter.setData(myTribes, canCreateGroup);
                    }
                }

            }
        }, null);
    }

    @OnClick({R.id.active_tribe_refresh, R.id.featured_content_refresh_tip, R.id.featured_content_refresh,
            R.id.my_tribe_header, R.id.active_tribe_title,R.id.active_tribe_refresh_tip,R.id.latest_tribe_title})
    public void onViewClicked(View view) {
        // Every bound click in the layout arrives here and is told apart by view id.
        switch (view.getId()) {
            case R.id.my_tribe_header://我的部落
                MyTribesActivity.start(getActivity(), "");
                break;
            case R.id.featured_content_refresh:
            case R.id.featured_content_refresh_tip:
                // Starts the icon spinning; the load callback stops it.
                UiUtils.startRefreshIcon(mFeaturedContentRefresh,"{bk-common-history-thin spin}");
                loadFeaturedContents();
                break;
            case R.id.active_tribe_refresh_tip:
            case R.id.active_tribe_refresh:
                UiUtils.startRefreshIcon(mActiveTribeRefresh,"{bk-common-history-thin spin}");
                loadActiveTribes();
                break;
            case R.id.active_tribe_title:
                // Switches to the hot tab and fetches only when hotTribes is still empty;
                // otherwise it shows the stored list.
                tagType = "hot";
                if(hotTribes.isEmpty()){
                    loadActiveTribes();
                }else{
                    tribeListAdapter.setData(hotTribes);
                }
                updateTabStyles();
                break;
            case R.id.latest_tribe_title:
                // Same as the hot case, for latestTribes.
                tagType="latest";
                if(latestTribes.isEmpty()){
                    loadActiveTribes();
                }else{
                    tribeListAdapter.setData(latestTribes);
                }
                updateTabStyles();
                break;
        }
    }

    public void loadActiveTribes() {
        // Sends the current tagType, which is null until a reply or a tab click sets it.
        TribeActiveTask.execute(tagType, new OnTaskFinishedListener<TribeActiveTask.TribeActiveDao>() {
            @Override
            public void onTaskFinished(int result, String message, TribeActiveTask.TribeActiveDao dao) {
                hideLoading();
                if (!isAdded()) return;
                // The spinner stops whatever the result, even on failure.
                UiUtils.stopRefreshIcon(mActiveTribeRefresh, "{bk-common-history-thin}");
                // The not-available code empties only the list for the current tab.
                if (ResponseCodes.isNotAvailableTrie(result)) {
                    if ("hot".equals(tagType)) {
                        hotTribes.clear();
                    } else {
                        latestTribes.clear();
                    }
                } else if (ResponseCodes.isFail(result)) {
                    UiUtils.showToast(getActivity(), message);
                } else {
                    if (dao != null && dao.getTags() != null && !dao.getTags().isEmpty()) {
                        // The reply's tag_type replaces tagType, so the server decides which tab
                        // the list below belongs to.
                        tagType = dao.getTag_type();
                        tags=dao.getTags();
                        // With one tag, only the first title shows, carrying that tag's name and
                        // type. The second title and the separator line are hidden, and tab styles
                        // are left as they were.
                        if(tags.size()==1){//只有最新或者热点
                            mActiveTribeTitle.setText(tags.get(0).getTag_name());
                            mActiveTribeTitle.setTag(tags.get(0).getTag_type());
                            mLatestTribeTitle.setVisibility(View.GONE);
                            mLineVertical.setVisibility(View.GONE);
                            mActiveTribeTitle.setVisibility(View.VISIBLE);
                        }else{//有最新和热点
                            // The first two tags fill the two titles in order; any further tags
                            // are not shown.
                            mActiveTribeTitle.setText(tags.get(0).getTag_name());
                            mActiveTribeTitle.setTag(tags.get(0).getTag_type());

                            mLatestTribeTitle.setText(tags.get(1).getTag_name());
                            mLatestTribeTitle.setTag(tags.get(1).getTag_type());

                            mLineVertical.setVisibility(View.VISIBLE);
                            mLatestTribeTitle.setVisibility(View.VISIBLE);
                            mActiveTribeTitle.setVisibility(View.VISIBLE);
                            updateTabStyles();

                        }
                        mLayoutActiveTribe.setVisibility(View.VISIBLE);
                        // Empty items leave the previously shown list in place.
                        if (dao.getItems() == null || dao.getItems().isEmpty()) {
                            //do nothing;
                        } else {
                            if ("hot".equals(tagType)) {
                                hotTribes = dao.getItems();
                                tribeListAdapter.setData(hotTribes);
                            } else {
                                latestTribes = dao.getItems();
                                tribeListAdapter.setData(latestTribes);
                            }
                        }
                        setDataLoaded(true);
                    } else {
                        // A reply with no tags hides the titles, the separator and the whole
                        // active section.
                        mLineVertical.setVisibility(View.GONE);
                        mActiveTribeTitle.setVisibility(View.GONE);
                        mLatestTribeTitle.setVisibility(View.GONE);
                        mLayoutActiveTribe.setVisibility(View.GONE);
                    }
                }
            }

        }, null);
    }

    /**
     * 加载精选内容
     */
    public void loadFeaturedContents() {
        TribeFeaturedContentsTask.execute(new OnTaskFinishedListener<TribeFeaturedContentsTask.TribeFeaturedContentsDao>() {
            @Override
            public void onTaskFinished(int result, String message, TribeFeaturedContentsTask.TribeFeaturedContentsDao dao) {
                hideLoading();
                if (!isAdded()) return;
                // The spinner stops before the result is checked, so it also stops on failure.
                UiUtils.stopRefreshIcon(mFeaturedContentRefresh, "{bk-common-history-thin}");
                if (ResponseCodes.isNotAvailableTrie(result)) {
                    featuredContents.clear();
                } else if (ResponseCodes.isFail(result)) {
                    UiUtils.showToast(getActivity(), message);
                } else {
                    // An empty or missing list hides the featured section; otherwise the reply's
                    // list replaces featuredContents.
                    if (dao == null || dao.getItems() == null || dao.getItems().isEmpty()) {
                        mLayoutFeaturedTribe.setVisibility(View.GONE);
                    } else {
                        mLayoutFeaturedTribe.setVisibility(View.VISIBLE);
                        featuredContents = dao.getItems();
                        featuredAdapter.setData(featuredContents);
                    }
                    setDataLoaded(true);
                }
            }
        }, null);
    }

    public void updateEmptyState() {
        // The empty view shows only when all four lists are empty. Otherwise all three sections
        // are made visible, including any whose own list is empty.
        if (myTribes.isEmpty() && hotTribes.isEmpty() && latestTribes.isEmpty() && featuredContents.isEmpty()) {//无数据的状态
            mEmptyView.setText(R.string.nodata);
            mEmptyView.setVisibility(View.VISIBLE);
            mLayoutMyTribe.setVisibility(View.GONE);
            mLayoutFeaturedTribe.setVisibility(View.GONE);
            mLayoutActiveTribe.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mLayoutMyTribe.setVisibility(View.VISIBLE);
            mLayoutFeaturedTribe.setVisibility(View.VISIBLE);
            mLayoutActiveTribe.setVisibility(View.VISIBLE);
        }
    }

    private void updateTabStyles() {
        // Nothing is styled until tagType is set.
        if(UiUtils.isEmpty(tagType)) return;
        // "hot" makes the active-tribe title bold, in the normal color and disabled, and the
        // latest title tertiary and enabled. Any other value does the reverse. The disabled title
        // is the selected tab and takes no clicks.
        if(tagType.equals("hot")){
            mLatestTribeTitle.setTextColor(getResources().getColor(UiUtils.getAttrResId(getActivity(),R.attr.text_tertiary)));
            mLatestTribeTitle.getPaint().setFakeBoldText(false);
            mActiveTribeTitle.setTextColor(getResources().getColor(UiUtils.getAttrResId(getActivity(),R.attr.text_normal)));
            mActiveTribeTitle.getPaint().setFakeBoldText(true);
            mLatestTribeTitle.setEnabled(true);
            mActiveTribeTitle.setEnabled(false);
        }else{
            mLatestTribeTitle.setTextColor(getResources().getColor(UiUtils.getAttrResId(getActivity(),R.attr.text_normal)));
            mLatestTribeTitle.getPaint().setFakeBoldText(true);
            mActiveTribeTitle.setTextColor(getResources().getColor(UiUtils.getAttrResId(getActivity(),R.attr.text_tertiary)));
            mActiveTribeTitle.getPaint().setFakeBoldText(false);
            mLatestTribeTitle.setEnabled(false);
            mActiveTribeTitle.setEnabled(true);
        }
    }
}
