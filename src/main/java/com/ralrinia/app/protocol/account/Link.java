/*
 * Serializable link of a notification: a relation id plus the anchor it points at.
 */
package com.ralrinia.app.protocol.account;

import java.io.Serializable;

public class Link implements Serializable {

    public String relation_id;
    public Anchor anchor;
}
