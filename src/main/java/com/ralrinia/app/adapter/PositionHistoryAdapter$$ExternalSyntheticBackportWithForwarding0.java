/*
 * Declares an empty, final class in the adapter package that has no fields or methods.
 */
package com.ralrinia.app.adapter;

public final class PositionHistoryAdapter$$ExternalSyntheticBackportWithForwarding0 {
}
