// Stand-in for the Play Billing Library's ProductDetails: only the id and type that were asked for.
package com.android.billingclient.api;

public final class ProductDetails {
	private final String productId;
	final String productType;

	ProductDetails(String productId, String productType) {
		this.productId = productId;
		this.productType = productType;
	}

	public String getProductId() {
		return productId;
	}
}
