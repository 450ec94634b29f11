// Stand-in for Google Analytics v2 (an analytics service, not served): keeps the transactions it
// was sent, readable by a test.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
	private final List<Transaction> mTransactions = new ArrayList<Transaction>();

	public synchronized void trackTransaction(final Transaction pTransaction) {
		mTransactions.add(pTransaction);
	}

	public synchronized List<Transaction> getTransactions() {
		return new ArrayList<Transaction>(mTransactions);
	}
}
