/*
 * Every field in the card and in its nested Reward and ActionBean has a getter and none has a
 * setter, so nothing in these classes changes a value once an instance holds it. Reward gives the
 * lines of a card's rewards, and ActionBean gives what a tap on the card leads to.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * One card of the home carousel. Type "1" and "2" are activity cards (image, rewards, a count
 * down in hours), others group chat cards (image, text, recent messages, number of people).
 */
public class CarouselCard {
    private String type;
    private String img;
    private String content;
    private String icon_type;
    /**
     * Kept as a string, so it must be parsed before any arithmetic on it.
     */
    private String count_down;
    private String chat_people_num;
    /**
     * A primitive int, so it reads 0 when unset, never null.
     */
    private int need_login;
    /**
     * Never initialised in this class, so getChat and getReward can return null rather than an
     * empty list.
     */
    private List<String> chat;
    private List<Reward> reward;
    private ActionBean action;

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    /**
     * Gives icon_type under a camel-case name, while the other getters keep the field's underscore
     * form.
     */
    public String getIconType() {
        return icon_type;
    }

    public String getCount_down() {
        return count_down;
    }

    public String getChat_people_num() {
        return chat_people_num;
    }

    public int getNeed_login() {
        return need_login;
    }

    public List<String> getChat() {
        return chat;
    }

    public List<Reward> getReward() {
        return reward;
    }

    public ActionBean getAction() {
        return action;
    }

    public static class Reward {
        private String title;
        private String amount;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class ActionBean {
        private String key;
        private String type;
        private String param_id;
        private String h5_url;

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public String getParam_id() {
            return param_id;
        }

        public String getH5_url() {
            return h5_url;
        }
    }
}
