/*
 * A mutable holder with plain getters and setters that each publish screen fills in part by part.
 * It is passed as a Serializable, so every field type, including TagDao, TribeCoinTokenDao and
 * AudioData, must also be Serializable, or writing it throws NotSerializableException. Only
 * setAudioList copies its argument. The other setters store the reference they are given, so later
 * changes the caller makes to those lists show up in the entity.
 */
package com.ralrinia.app.protocol.common;

import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article being published, handed between the publish screens (editor, preview, introduction,
 * pay settings) in an Intent: its text and cover, tags, audio, tribe, topic, publish settings and
 * the coin and amount a reader pays. The intro and preview travel with it; articleId is set when
 * an existing article or draft is edited.
 */
public class PublishArticleCommandEntity implements Serializable {

    private String articleId;
    private String tribeId;
    private TribeCoinTokenDao chooseCoin;
    /**
     * A primitive that is 0 until set, so an amount of zero cannot be told apart from no amount.
     */
    private double coinAmount;
    private String articleTitle;
    private String cover;
    private String content;
    private String excerpt;
    private String intro;
    private String uuid;
    private String preview;
    /**
     * Declared as ArrayList rather than List, so the field type itself is a serializable class.
     */
    private ArrayList<TagDao> tags;
    private List<AudioData> audioList;
    /**
     * Integer codes whose meaning is set by the screens that fill them in.
     */
    private ArrayList<Integer> settingList;
    private String topicId;
    private String topicName;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTribeId() {
        return tribeId;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    public TribeCoinTokenDao getChooseCoin() {
        return chooseCoin;
    }

    public void setChooseCoin(TribeCoinTokenDao chooseCoin) {
        this.chooseCoin = chooseCoin;
    }

    public double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(double coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * Returns the stored list itself, so edits made through it change the entity.
     */
    public ArrayList<TagDao> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagDao> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored copy itself, so edits made through it change the entity but not the
     * caller's original list.
     */
    public List<AudioData> getAudioList() {
        return audioList;
    }

    /**
     * null stays null. Otherwise later changes to the list passed in do not reach the entity.
     */
    public void setAudioList(List<AudioData> audioList) {
        // Kept as an ArrayList so the entity stays serializable in an Intent.
        this.audioList = audioList == null ? null : new ArrayList<>(audioList);
    }

    public ArrayList<Integer> getSettingList() {
        return settingList;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setSettingList(ArrayList<Integer> settingList) {
        this.settingList = settingList;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
