/*
 * Serializable holder of four public strings for an action: type, param id, param and main.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ActionBean implements Serializable {
    public String type;
    public String param_id;
    public String param;
    public String main;
}
