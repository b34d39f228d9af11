/*
 * Serializable pair of anchor identifiers, filled by Notifications from each notification's link
 * JSON.
 */
package com.ralrinia.app.protocol.account;

import java.io.Serializable;

public class Anchor implements Serializable {

    public String id;
    public String parent_id;

}
