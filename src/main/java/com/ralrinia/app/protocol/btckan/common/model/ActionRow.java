/*
 * Serializable group of SheetBean items shown under a single title.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;
import java.util.List;

public class ActionRow implements Serializable {
    public String title;
    public List<SheetBean> items;
}
