/*
 * Response holding an update_avatar flag and a list of avatar entries, with a helper that flattens
 * the entries into a String array of avatar values.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BkGroupAvatarsDao extends ResultDao implements Serializable {
    public int update_avatar;
    public List<BkGroupAvatarListDao> avatar_list;

    public int getUpdateAvatar(){
        return update_avatar;
    }

    public List<BkGroupAvatarListDao> getAvatarList() {
        return avatar_list;
    }

    /**
     * Keeps list order, one string per entry. avatar_list must be non-null, or the for-each loop
     * throws.
     */
    public String[] getGroupAvatarList(){
        List<String> avatars = new ArrayList<>();
        for (BkGroupAvatarListDao a: avatar_list){
            avatars.add(a.getAvatar());
        }
        return avatars.toArray(new String[avatars.size()]);
    }
}
