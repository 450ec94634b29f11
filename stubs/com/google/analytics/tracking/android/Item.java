// Stand-in for Google Analytics v2 (an analytics service, not served): one line of a transaction.
package com.google.analytics.tracking.android;

public class Item {
	private final String mSKU, mName, mProductCategory;

	Item(final Builder pBuilder) {
		mSKU = pBuilder.mSKU;
		mName = pBuilder.mName;
		mProductCategory = pBuilder.mProductCategory;
	}

	public String getSKU() {
		return mSKU;
	}

	public String getName() {
		return mName;
	}

	public String getProductCategory() {
		return mProductCategory;
	}

	public static final class Builder {
		final String mSKU, mName;
		String mProductCategory;

		public Builder(final String pSKU, final String pName, final long pPriceInMicros, final long pQuantity) {
			mSKU = pSKU;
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
