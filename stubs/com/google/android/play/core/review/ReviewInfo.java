// Stand-in for the Play In-App Review library's ReviewInfo: an empty token for one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
	ReviewInfo() {
	}
}
