// Stand-in for Google Analytics v2 (an analytics service, not served): an order with its items.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
	private final String mAffiliation;
	private final List<Item> mItems = new ArrayList<Item>();

	Transaction(final Builder pBuilder) {
		mAffiliation = pBuilder.mAffiliation;
	}

	public String getAffiliation() {
		return mAffiliation;
	}

	public void addItem(final Item pItem) {
		mItems.add(pItem);
	}

	public List<Item> getItems() {
		return mItems;
	}

	public static final class Builder {
		String mAffiliation;

		/**
		 * Transaction id, total, tax and shipping are dropped here; the real Transaction keeps
		 * them.
		 */
		public Builder(final String pTransactionId, final long pTotalCostInMicros) {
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
