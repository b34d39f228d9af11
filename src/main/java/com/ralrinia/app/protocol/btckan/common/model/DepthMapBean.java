package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

public class DepthMapBean implements Serializable {
    public String key;
    public String value;
}
