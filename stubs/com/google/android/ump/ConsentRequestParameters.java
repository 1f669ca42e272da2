// Stand-in for the UMP SDK's ConsentRequestParameters: holds what it was built with.
package com.google.android.ump;

public final class ConsentRequestParameters {
	final boolean underAgeOfConsent;

	private ConsentRequestParameters(boolean underAgeOfConsent) {
		this.underAgeOfConsent = underAgeOfConsent;
	}

	public static final class Builder {
		private boolean underAgeOfConsent;

		public Builder setTagForUnderAgeOfConsent(boolean tag) {
			underAgeOfConsent = tag;
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters(underAgeOfConsent);
		}
	}
}
