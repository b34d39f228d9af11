/*
 * Backs an ExpandableListView of history entries, keywords and users, with one group per type code
 * in mTypes, in that order. Callers fill the lists of the Data object returned by getData. Every
 * group and child lookup maps a group position to its type code and then to the list Data.get
 * returns for it. Child views are built per type, text rows are highlighted for mKeyWord, and taps
 * and history deletes go to the Listener set through setManyListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseExpandableListAdapter{

    public final static Integer TYPE_HISTORY = 0;
    public final static Integer TYPE_KEYWORD = 2;
    public final static Integer TYPE_USER = 3;

    /**
     * The single Data instance shared with callers through getData; all group and child views read
     * from it.
     */
    private Data mTestData = new Data();

    /**
     * Holds the last user grid built; getChildView reassigns it on each user-row bind.
     */
    private GridView gridView;

    /**
     * Holds the three child lists. get maps a type code to its list, and any code other than
     * TYPE_HISTORY or TYPE_USER yields words.
     */
    public class Data {
        public ArrayList<String> histories = new ArrayList<>();
        public ArrayList<KeyWordDao> words = new ArrayList<>();
        public ArrayList<TribeUserSimpleDao> users = new ArrayList<>();
        public ArrayList<?> get(Integer type){
            if (type == TYPE_HISTORY){
                return histories;
            } else if (type == TYPE_USER) {
                return users;
            } else {
                return words;
            }
        }
    }

    public Data getData(){
        return mTestData;
    }

    /**
     * Receives taps on history, user and keyword rows, plus history deletions with the child
     * index. It must be set before any tap, since the click handlers call it without a null check.
     */
    public interface Listener {
        public void onHistoryClick(String name);
        public void OnUserClick(TribeUserSimpleDao userId);
        public void onArticleClick(String title);
        public void onHistoryDelete(View v, int index);
    }

    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<Integer> mTypes;
    private Listener mListener;
    private String mKeyWord = null;

    /**
     * types sets the number and order of groups, e.g. [TYPE_HISTORY, TYPE_KEYWORD] makes history
     * group 0 and keywords group 1.
     */
    public HistoryAdapter(Context c, List<Integer> types){
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mTypes = types;
    }

    public void setKeyWord(String key) {
        mKeyWord = key;
    }

    public void setManyListener(Listener l){
        mListener = l;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mTestData.get(mTypes.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The user group always has exactly one child, a grid that shows the users itself. Other
        // groups have one child per entry in their list.
        if (mTestData.get(mTypes.get(groupPosition)) == null) return 0;
        else if(mTypes.get(groupPosition) == TYPE_USER) return 1;
        else return mTestData.get(mTypes.get(groupPosition)).size();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return getGroupType(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        return getGroupTypeCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTestData.get(mTypes.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public int getGroupCount() {
        return mTypes.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Each group position is its own view type, so getGroupTypeCount and getChildTypeCount
        // both equal the number of groups and recycled views are matched per group.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return mTypes.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the header with no parent. Its divider is hidden when the group's list is
            // empty and shown otherwise, and this is set on every call because headers are reused.
            convertView = layoutInflater.inflate(R.layout.serach_result_group_layout,
                    null);
        }
        if (mTestData.get(mTypes.get(groupPosition)).size() == 0) {
            convertView.findViewById(R.id.divider_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        int type = mTypes.get(groupPosition);

        if (type == TYPE_HISTORY) {
            HistoryHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.history_item_layout, parent, false);
                holder = new HistoryHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (HistoryHolder) convertView.getTag();
            }
            // Highlights mKeyWord within the history text. The delete handler reports the view and
            // childPosition to the listener.
            final String history = mTestData.histories.get(childPosition);
            holder.text.setText(getKeyWordSpan(mKeyWord, history));
            holder.text.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    mListener.onHistoryClick(history);
                    // 插入神策代码，请勿修改
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    mListener.onHistoryDelete(v, childPosition);
                    // 插入神策代码，请勿修改
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        } else if (type == TYPE_USER){
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.user_item_layout, parent, false);
            }
            // The user row's view is the GridView itself. A fresh MyGridAdapter is set on every
            // call and fed at most the first five users, e.g. 8 users show entries 0 to 4.
            gridView = (GridView)convertView;
            final MyGridAdapter adapter = new MyGridAdapter(mContext);
            gridView.setAdapter(adapter);

            if(mTestData.users != null){
                if (mTestData.users.size() >5){
                    adapter.update(mTestData.users.subList(0, 5));
                }else{
                    adapter.update(mTestData.users);
                }
            }

            // Grid positions match indices in mTestData.users because the grid shows only the
            // leading entries, so the tapped user is looked up directly.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    if(mTestData.users.get(position) != null){
                        mListener.OnUserClick(mTestData.users.get(position));
                    }
                    // 插入神策代码，请勿修改
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            return convertView;

        } else if (type == TYPE_KEYWORD) {
            ArticleHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.article_item_layout, parent, false);
                holder = new ArticleHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ArticleHolder) convertView.getTag();
            }
            // Keyword rows show the keywords field of each KeyWordDao, highlighted the same way as
            // history, and report that text on tap.
            final String keyword = mTestData.words.get(childPosition).keywords;
            holder.title.setText(getKeyWordSpan(mKeyWord, keyword));
            holder.title.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    mListener.onArticleClick(keyword);
                    // 插入神策代码，请勿修改
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }
        // A type code not handled above returns convertView unchanged, which is null when no view
        // was recycled.
        return convertView;
    }

    static class HistoryHolder{
        public HistoryHolder(View convertView) {
            delete = convertView.findViewById(R.id.history_delete);
            text = convertView.findViewById(R.id.history_text);
        }
        View delete;
        TextView text;
    }

    static class ArticleHolder{
        public ArticleHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.article_title);
        }

        TextView title;
    }

    static class TribeHolder{
        public TribeHolder(View convertView) {
            layout = (View) convertView.findViewById(R.id.layout);
            vipAvatar = (VipAvatarView) convertView.findViewById(R.id.vip_avatar);
            name = (TextView) convertView.findViewById(R.id.tribe_name);
            mMemberInfo = (TextView) convertView.findViewById(R.id.member_info);
            intro = (TextView) convertView.findViewById(R.id.introduction);
        }

        View layout;
        VipAvatarView vipAvatar;
        TextView name;
        TextView mMemberInfo;
        TextView intro;
    }

    /**
     * Resolves the theme attribute text_normal to a colour resource and then to a colour, and lets
     * BKStringUtils mark the key within word using that colour.
     */
    private Spannable getKeyWordSpan(String key, String word) {
        int color = mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal));
        return BKStringUtils.getKeyWordSpan(key, word, color);
    }
}
