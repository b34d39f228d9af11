package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserDao;

import java.util.List;

/**
 * The members of a tribe, a page at a time, as the members endpoint answers.
 */
public class TribeMembersTask {

    public static class TribeMemberDao extends ResultDao {
        public int cur_page;
        public int total_pages;
        public List<TribeMemberUserDao> items;
    }
}
