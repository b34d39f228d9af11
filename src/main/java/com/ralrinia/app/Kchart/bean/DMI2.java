/*
 * Declares an empty class with no fields or methods.
 */
package com.ralrinia.app.Kchart.bean;

public class DMI2 {
}
