/*
 * Serializable record of one account notification: type, text, timestamp and link.
 */
package com.ralrinia.app.protocol.account;

import java.io.Serializable;
import java.util.Date;

public class Notification implements Serializable {

    public String type;
    public String content;
    public Date time;
    public Link link;

}
