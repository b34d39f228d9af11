/*
 * Empty class that carries the data binding BindingBuildInfo annotation.
 */
package com.ralrinia.app;

import androidx.databinding.BindingBuildInfo;

@SuppressWarnings("RestrictTo")
@BindingBuildInfo
public class DataBindingTriggerClass {
}
