// Stand-in for the Play Billing Library's BillingClient: connects at once, owns nothing, finds each
// product asked for, and every purchase flow ends as cancelled by the user. Nothing is sold.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
	/**
	 * Only three of the real library's response codes are defined here.
	 */
	public static final class BillingResponseCode {
		public static final int FEATURE_NOT_SUPPORTED = -2;
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;

		private BillingResponseCode() {
		}
	}

	public static final class ProductType {
		public static final String INAPP = "inapp";

		private ProductType() {
		}
	}

	private final PurchasesUpdatedListener listener;
	private boolean ready;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/**
	 * The context is ignored.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener l) {
			listener = l;
			return this;
		}

		/**
		 * Does nothing here; the real builder turns on pending purchases.
		 */
		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private static BillingResult result(int code, String message) {
		return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public boolean isReady() {
		return ready;
	}

	public void startConnection(BillingClientStateListener l) {
		post(() -> {
			ready = true;
			l.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
		});
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
		post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
		List<ProductDetails> details = new ArrayList<>();
		for (QueryProductDetailsParams.Product p : params.products)
			details.add(new ProductDetails(p.productId, p.productType));
		post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
	}

	/** Returns OK, then reports the flow as cancelled: the stand-in never sells anything. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "stand-in: nothing is sold"), null));
		return result(BillingResponseCode.OK, "");
	}

	/**
	 * Reports OK for any token, even null, and checks nothing, unlike the real library.
	 */
	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
		post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
		post(() -> l.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken));
	}
}
