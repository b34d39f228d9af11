package com.ralrinia.app.protocol.chat.enity;

/**
 * One message of a chat as the chat list shows it: its side and kind (type, see Constants), who
 * sent it (avatar), its text or the card of an order (title, image, what it opens), a tip shown
 * above it, its send state (3 sending, 4 failed, 5 sent) and the time shown above it (seconds,
 * 0 for none).
 */
public class MessageInfo {
    private String msgId;
    private int type;
    private String avatar;
    private String content;
    private String title;
    private String imageUrl;
    private String tip;
    private int sendState;
    private long time;
    private boolean link;
    private String typeToGo;
    private String idToGo;
    private String coin;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public String getTypeToGo() {
        return typeToGo;
    }

    public void setTypeToGo(String typeToGo) {
        this.typeToGo = typeToGo;
    }

    public String getIdToGo() {
        return idToGo;
    }

    public void setIdToGo(String idToGo) {
        this.idToGo = idToGo;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
