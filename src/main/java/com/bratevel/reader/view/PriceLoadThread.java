/*
 * Behaves exactly as OrderThread: the same "order" request and the same what 1 or what 2 replies.
 */
package com.bratevel.reader.view;

final class PriceLoadThread extends OrderThread {
	PriceLoadThread(BookbuyView view, String query) {
		super(view, query);
	}
}
