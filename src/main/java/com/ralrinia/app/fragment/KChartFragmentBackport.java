/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralrinia.app.fragment;

public final class KChartFragmentBackport {
}
