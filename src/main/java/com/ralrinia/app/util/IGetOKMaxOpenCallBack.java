/*
 * Callback that hands back a maximum open amount as a long.
 */
package com.ralrinia.app.util;

public interface IGetOKMaxOpenCallBack {
    public void getOKMaxOpenCallBack(long maxOpen);
}
