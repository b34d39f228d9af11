/*
 * Carries a single credProps flag through a setter and a getter; it defaults to false until set.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ExtensionsDao implements Serializable {
    //是否开启扩展  true - 开启/false
    private boolean credProps;

    public void setCredProps(boolean credProps) {
        this.credProps = credProps;
    }

    public boolean getCredProps() {
        return credProps;
    }
}
