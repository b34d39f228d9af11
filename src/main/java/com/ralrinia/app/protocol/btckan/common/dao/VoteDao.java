/*
 * Holds one poll record as plain fields with getters and setters, plus a list of OptionsDao
 * choices. isFinish compares the stored finish time against the system clock. The separate voting
 * flag is set by callers and is never derived from the time. Each OptionsDao stores its count as
 * given but reads it back divided by 100, so set and get are not symmetric.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * Java serialization of an instance also walks the options list, which is why the nested
 * OptionsDao implements Serializable as well.
 */
public class VoteDao implements Serializable {

    private String id;
    private String type;
    private String row_id;
    private String title;
    private String option_type;
    private String userid;
    private int voting_nums;
    /**
     * isFinish reads this as seconds on the same epoch as System.currentTimeMillis.
     */
    private long finish_time;
    private String ctime;
    private String status;
    private String nickname;
    private String choice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRowId() {
        return row_id;
    }

    public void setRowId(String row_id) {
        this.row_id = row_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOptionType() {
        return option_type;
    }

    public void setOptionType(String option_type) {
        this.option_type = option_type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getVotingNums() {
        return voting_nums;
    }

    public void setVotingNums(int voting_nums) {
        this.voting_nums = voting_nums;
    }

    public long getFinishTime() {
        return finish_time;
    }

    public void setFinishTime(long finish_time) {
        this.finish_time = finish_time;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it change this
     * record.
     */
    public List<OptionsDao> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsDao> options) {
        this.options = options;
    }

    /** finish_time is in seconds */
    public boolean isFinish(){
        // Scales seconds to milliseconds and reports finished once that instant is at or before
        // now. For example, a finish_time of 100 becomes 100000 ms, which any present clock
        // passes, so the result is true. An unset finish_time of 0 also counts as finished.
        return ((getFinishTime()) * 1000 - System.currentTimeMillis()) <= 0;
    }

    /**
     * This flag is independent of isFinish: it changes only through setVoting.
     */
    private boolean voting;

    public boolean isVoting() {
        return voting;
    }

    public void setVoting(boolean voting) {
        this.voting = voting;
    }

    /**
     * Stays null until setOptions is called; getOptions does not substitute an empty list.
     */
    private List<OptionsDao> options;

    /**
     * One selectable choice of the enclosing record, linked back to it by voting_id.
     */
    public static class OptionsDao implements Serializable,Comparator<OptionsDao>{

        private String id;
        private String voting_id;
        private String value;
        /**
         * Holds the raw value passed to setNums; only the getter scales it.
         */
        private double nums;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVotingId() {
            return voting_id;
        }

        public void setVotingId(String voting_id) {
            this.voting_id = voting_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public double getNums() {
            // Divides by 100 on every read, so a stored 2550 reads back as 25.5, and calling
            // setNums(getNums()) shrinks the value a hundredfold each time.
            return nums / 100;
        }

        public void setNums(double nums) {
            this.nums = nums;
        }

        @Override
        public int compare(OptionsDao optionsDao, OptionsDao t1) {

            return 0;
        }
    }
}
