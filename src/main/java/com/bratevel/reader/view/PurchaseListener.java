/*
 * A single-method callback, onPurchased, which takes no arguments and returns nothing.
 */
package com.bratevel.reader.view;

public interface PurchaseListener {
	void onPurchased();
}
