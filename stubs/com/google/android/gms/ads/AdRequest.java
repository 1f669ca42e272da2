// Stand-in for the Google Mobile Ads SDK's AdRequest: holds the network extras it was built with;
// nothing is sent.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {
	private final Map<Class<?>, Bundle> extras;

	private AdRequest(Map<Class<?>, Bundle> extras) {
		this.extras = extras;
	}

	/** The bundle given for the adapter class, or null. */
	public Bundle getNetworkExtrasBundle(Class<?> adapter) {
		return extras.get(adapter);
	}

	public static final class Builder {
		private final Map<Class<?>, Bundle> extras = new HashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
			extras.put(adapter, bundle);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new HashMap<>(extras));
		}
	}
}
