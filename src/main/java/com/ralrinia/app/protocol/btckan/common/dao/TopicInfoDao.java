/*
 * Represents one topic with its counts, flags, avatars and optional vote. The count getters
 * substitute "--" for empty values, and the flags are true only for the string "1".
 * getDecoratedName prefixes the name with two-character markers in the fixed order hot, new, vote.
 * getSpannableName then lays image spans over those markers, using character offsets that depend
 * on that exact order and marker length.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AlignCenterImageSpan;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicInfoDao implements Serializable {

    public String id;
    public String topic_name;
    public String image;
    private String view_nums;
    private String content_nums;
    public String is_hot; // 0/1
    public String is_new; // 0/1
    public ArrayList<String> users_avatar;
    public VoteDao voting_info; // 投票

    /**
     * Each marker is one letter plus a space, two characters, which is why getSpannableName places
     * later icons at 2 or 4; changing a marker's length shifts those offsets.
     */
    public static final String SPAN_NEW = "n ";
    public static final String SPAN_HOT = "h ";
    public static final String SPAN_VOTE = "v ";

    public String getId() {
        return id;
    }

    public ArrayList<String> getUsersAvatar() {
        return users_avatar;
    }

    public String getViewNums() {
        // TextUtils.isEmpty treats null and "" alike, so both show as "--".
        if(TextUtils.isEmpty(view_nums)) {
           return "--";
        }
        return view_nums;
    }

    public String getContentNums() {
        if(TextUtils.isEmpty(content_nums)) {
            return "--";
        }
        return content_nums;
    }

    public boolean isHot() {
        // Only the exact string "1" is true; "true", " 1" or null give false.
        return "1".equals(is_hot);
    }

    public boolean isNew() {
        return "1".equals(is_new);
    }

    public boolean isVoting() {
        // The vote marker needs voting_info with a non-empty id and at least one option; any
        // missing piece leaves it out.
        return voting_info != null && !Misc.isEmptyOrNull(voting_info.getId()) && voting_info.getOptions() != null && voting_info.getOptions().size() > 0;
    }

    public String getOriginalName() {
        return topic_name;
    }

    /**
     * With appendPrefix, a null topic_name becomes "#null" through string concatenation; without
     * it, null is returned as is.
     */
    public String getName(boolean appendPrefix) {
        if (appendPrefix) {
            return "#" + getOriginalName();
        }
        return getOriginalName();
    }

    /**
     * The append order must match the offsets in getSpannableName. Example: a hot, not new, voting
     * topic gives "h v #name" with appendPrefix true.
     */
    private SpannableString getDecoratedName(boolean appendPrefix) {
        StringBuilder prefix = new StringBuilder();
        if (isHot()) {
            prefix.append(SPAN_HOT);
        }
        if (isNew()) {
            prefix.append(SPAN_NEW);
        }
        if (isVoting()) {
            prefix.append(SPAN_VOTE);
        }
        prefix.append(getName(appendPrefix));
        SpannableString spannableString = new SpannableString(prefix.toString());
        return spannableString;
    }

    public CharSequence getSpannableName(boolean appendPrefix, int placeHolderSize) {
        SpannableString spannableString = getDecoratedName(appendPrefix);

        if (isHot()) {
            // The hot icon is 0.643 times as wide as it is tall. With placeHolderSize 28, the
            // bounds come out 18 by 28 after truncation.
            int width = (int) (placeHolderSize * 0.643);
            // Loads a fresh Drawable through the application context on each call, so each span
            // gets its own bounds.
            Drawable hotDrawable = BtckanApplication.getAppContext().getResources().getDrawable(R.drawable.icon_hot);
            hotDrawable.setBounds(0, 0, width, placeHolderSize);
            AlignCenterImageSpan hotSp = new AlignCenterImageSpan(hotDrawable, 0);
            // Covers only the letter at index 0; the following space stays as a gap before the
            // next icon or the name.
            spannableString.setSpan(hotSp, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (isNew()) {
            // With placeHolderSize 28, this gives 33 by 28 (28 times 1.19 is 33.32, truncated).
            int width = (int) (placeHolderSize * 1.19);
            Drawable newDrawable = BtckanApplication.getAppContext().getResources().getDrawable(R.drawable.icon_new);
            newDrawable.setBounds(0, 0, width, placeHolderSize);
            AlignCenterImageSpan newSp = new AlignCenterImageSpan(newDrawable, 0);
            // The new marker follows the two-character hot marker when present, so it sits at
            // index 2, else at 0.
            int start = isHot() ? 2 : 0;
            spannableString.setSpan(newSp, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (isVoting()) {
            int width = (int) (placeHolderSize * 0.82);
            Drawable voteDrawable = BtckanApplication.getAppContext().getResources().getDrawable(R.drawable.icon_vote);
            // The vote icon is square and uses width for both sides: placeHolderSize 28 gives 22
            // by 22.
            voteDrawable.setBounds(0, 0, width, width);
            AlignCenterImageSpan hotSp = new AlignCenterImageSpan(voteDrawable, 0);
            // The offset counts the markers before it: 0 with none, 4 with both hot and new, and 2
            // with exactly one of them.
            int start = 0;
            if (!isHot() && !isNew()) {
                start = 0;
            } else if (isHot() && isNew()) {
                start = 4;
            } else {
                start = 2;
            }
            spannableString.setSpan(hotSp, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
