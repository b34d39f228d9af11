/*
 * Response type that adds one OptionsDao to the shared ResultDao status fields, with a plain
 * getter and setter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class RegisterOptionsDao extends ResultDao implements Serializable {

    private OptionsDao options;

    public OptionsDao getOptions() {
        return options;
    }

    public void setOptions(OptionsDao options) {
        this.options = options;
    }
}
