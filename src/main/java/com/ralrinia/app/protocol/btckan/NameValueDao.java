package com.ralrinia.app.protocol.btckan;

import java.io.Serializable;

/**
 * A choice given by the server: the text shown (name) and what is sent back (value).
 */
public class NameValueDao implements Serializable {
    public String name;
    public String value;
}
