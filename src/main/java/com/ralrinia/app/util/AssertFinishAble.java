/*
 * A single-method interface that receives a boolean finished flag.
 */
package com.ralrinia.app.util;

public interface AssertFinishAble {
    void assertFinished(boolean finished);
}
