// Stand-in for the Play Billing Library's QueryProductDetailsParams: holds the products asked for.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
	final List<Product> products;

	private QueryProductDetailsParams(List<Product> products) {
		this.products = products;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<Product> products = List.of();

		/**
		 * An empty list or one mixing product types is taken here; the real builder rejects both.
		 */
		public Builder setProductList(List<Product> list) {
			products = List.copyOf(list);
			return this;
		}

		public QueryProductDetailsParams build() {
			return new QueryProductDetailsParams(products);
		}
	}

	public static final class Product {
		final String productId;
		final String productType;

		private Product(String productId, String productType) {
			this.productId = productId;
			this.productType = productType;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private String productId;
			private String productType;

			public Builder setProductId(String id) {
				productId = id;
				return this;
			}

			public Builder setProductType(String type) {
				productType = type;
				return this;
			}

			/**
			 * Builds with the id or type unset; the real builder throws for either.
			 */
			public Product build() {
				return new Product(productId, productType);
			}
		}
	}
}
