/*
 * One-method contract for handing a Boolean view pager status to a hosting fragment.
 */
package com.ralrinia.app.customview.web;

public interface ParentRequestInterface {
    void setViewPagerStatus(Boolean aBoolean);
}
