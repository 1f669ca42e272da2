// Stand-in for the Play Billing Library's BillingFlowParams: holds what it was built with.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
	final List<ProductDetailsParams> productDetailsParams;
	final boolean offerPersonalized;

	private BillingFlowParams(List<ProductDetailsParams> productDetailsParams, boolean offerPersonalized) {
		this.productDetailsParams = productDetailsParams;
		this.offerPersonalized = offerPersonalized;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<ProductDetailsParams> productDetailsParams = List.of();
		private boolean offerPersonalized;

		public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
			productDetailsParams = List.copyOf(list);
			return this;
		}

		public Builder setIsOfferPersonalized(boolean personalized) {
			offerPersonalized = personalized;
			return this;
		}

		/**
		 * Builds even with no products set; the real builder rejects an empty list.
		 */
		public BillingFlowParams build() {
			return new BillingFlowParams(productDetailsParams, offerPersonalized);
		}
	}

	public static final class ProductDetailsParams {
		final ProductDetails productDetails;

		private ProductDetailsParams(ProductDetails productDetails) {
			this.productDetails = productDetails;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private ProductDetails productDetails;

			public Builder setProductDetails(ProductDetails details) {
				productDetails = details;
				return this;
			}

			/**
			 * A missing ProductDetails is accepted here; the real builder throws.
			 */
			public ProductDetailsParams build() {
				return new ProductDetailsParams(productDetails);
			}
		}
	}
}
