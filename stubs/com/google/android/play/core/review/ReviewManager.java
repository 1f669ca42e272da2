// Stand-in for the Play In-App Review library's ReviewManager: every request succeeds, and a
// launch only counts itself; no review flow is shown.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
	/** Stand-in record: how many review flows were launched in this process. */
	public static int launches;

	ReviewManager() {
	}

	public Task<ReviewInfo> requestReviewFlow() {
		return Tasks.forResult(new ReviewInfo());
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
		launches++;
		return Tasks.forResult(null);
	}
}
