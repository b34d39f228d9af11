/*
 * Declares one callback that hands implementers a boolean enable flag.
 */
package com.ralrinia.app.customview;

public interface IEditTextChangeListener {

    public void textChange(boolean isEnable);

}
