// Stand-in for Google Analytics v2 (an analytics service, not served): one line of a transaction.
package com.google.analytics.tracking.android;

public class Item {
	private final String mName, mProductCategory;

	Item(final Builder pBuilder) {
		mName = pBuilder.mName;
		mProductCategory = pBuilder.mProductCategory;
	}

	public String getName() {
		return mName;
	}

	public String getProductCategory() {
		return mProductCategory;
	}

	public static final class Builder {
		final String mName;
		String mProductCategory;

		/**
		 * SKU, price and quantity are dropped; the real Item keeps them.
		 */
		public Builder(final String pSKU, final String pName, final long pPriceInMicros, final long pQuantity) {
			mName = pName;
		}

		public Builder setProductCategory(final String pProductCategory) {
			mProductCategory = pProductCategory;
			return this;
		}

		public Item build() {
			return new Item(this);
		}
	}
}
