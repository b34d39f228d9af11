package com.ralrinia.app.protocol.common;

import com.ralrinia.app.R;

/**
 * 群成员角色: the level of a tribe member (is_admin / group_user.level).
 */
public class TribeMembersLevelType {
    public static int MEMBER = 0;//普通成员
    public static int ADMIN = 1;//管理员
    public static int EDITOR = 2;//编辑

    /**
     * The string resource naming the role of a level, or 0 for a plain member (no badge).
     */
    public static int getLevelName(int level) {
        if (level == ADMIN) {
            return R.string.ksite_tribe_admin;
        } else if (level == EDITOR) {
            return R.string.ksite_tribe_editor;
        }
        return 0;
    }
}
