/*
 * Stand-in for the JPush private-cloud SDK (not served by any registry here; push is not rebuilt).
 * Holds only what the app calls, so its push code compiles and runs without the vendor service.
 */
package cn.jiguang.privates.push.api;

/**
 * The answer to a tag request: the request's sequence, a result code, the tags, and for a query
 * the tag asked about and whether it is set.
 */
public class TagMessage {
    private final int sequence;
    private final int code;
    private final String[] tags;
    private final String queryTag;
    private final boolean queryTagValid;

    public TagMessage(int sequence, int code, String[] tags, String queryTag, boolean queryTagValid) {
        this.sequence = sequence;
        this.code = code;
        this.tags = tags;
        this.queryTag = queryTag;
        this.queryTagValid = queryTagValid;
    }

    public int getSequence() {
        return sequence;
    }

    public int getCode() {
        return code;
    }

    public String[] getTags() {
        return tags;
    }

    public String getQueryTag() {
        return queryTag;
    }

    public boolean isQueryTagValid() {
        return queryTagValid;
    }
}
