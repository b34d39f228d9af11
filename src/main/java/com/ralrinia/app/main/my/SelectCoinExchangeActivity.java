/*
 * Declares an empty class with no fields or methods.
 */
package com.ralrinia.app.main.my;

public class SelectCoinExchangeActivity {}
