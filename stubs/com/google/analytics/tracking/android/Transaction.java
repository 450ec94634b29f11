// Stand-in for Google Analytics v2 (an analytics service, not served): an order with its items.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
	private final String mTransactionId, mAffiliation;
	private final long mTotalCostInMicros;
	private final List<Item> mItems = new ArrayList<Item>();

	Transaction(final Builder pBuilder) {
		mTransactionId = pBuilder.mTransactionId;
		mAffiliation = pBuilder.mAffiliation;
		mTotalCostInMicros = pBuilder.mTotalCostInMicros;
	}

	public String getTransactionId() {
		return mTransactionId;
	}

	public String getAffiliation() {
		return mAffiliation;
	}

	public long getTotalCostInMicros() {
		return mTotalCostInMicros;
	}

	public void addItem(final Item pItem) {
		mItems.add(pItem);
	}

	public List<Item> getItems() {
		return mItems;
	}

	public static final class Builder {
		final String mTransactionId;
		final long mTotalCostInMicros;
		String mAffiliation;

		public Builder(final String pTransactionId, final long pTotalCostInMicros) {
			mTransactionId = pTransactionId;
			mTotalCostInMicros = pTotalCostInMicros;
		}

		public Builder setAffiliation(final String pAffiliation) {
			mAffiliation = pAffiliation;
			return this;
		}

		public Builder setTotalTaxInMicros(final long pTotalTaxInMicros) {
			return this;
		}

		public Builder setShippingCostInMicros(final long pShippingCostInMicros) {
			return this;
		}

		public Transaction build() {
			return new Transaction(this);
		}
	}
}
