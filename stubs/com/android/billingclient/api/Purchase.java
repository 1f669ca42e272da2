// Stand-in for the Play Billing Library's Purchase: read from a JSON object with productId,
// orderId, purchaseToken, purchaseState (a Purchase.PurchaseState value) and acknowledged.
// The billing stand-in never makes one; only a test may.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
	public static final class PurchaseState {
		public static final int UNSPECIFIED_STATE = 0;
		public static final int PURCHASED = 1;
		public static final int PENDING = 2;

		private PurchaseState() {
		}
	}

	private final JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		json = new JSONObject(jsonPurchaseInfo);
	}

	public List<String> getProducts() {
		return json.has("productId") ? List.of(json.optString("productId")) : List.of();
	}

	public String getOrderId() {
		return json.optString("orderId", null);
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
	}

	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged");
	}
}
