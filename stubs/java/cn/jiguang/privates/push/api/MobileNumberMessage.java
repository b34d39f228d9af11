/*
 * Stand-in for the JPush private-cloud SDK (not served by any registry here; push is not rebuilt).
 * Holds only what the app calls, so its push code compiles and runs without the vendor service.
 */
package cn.jiguang.privates.push.api;

/**
 * The answer to setting the mobile number: the request's sequence and a result code.
 */
public class MobileNumberMessage {
    private final int sequence;
    private final int code;

    public MobileNumberMessage(int sequence, int code) {
        this.sequence = sequence;
        this.code = code;
    }

    @Override
    public String toString() {
        return "MobileNumberMessage{sequence=" + sequence + ", code=" + code + "}";
    }
}
