// Stand-in for Google Analytics v2 (an analytics service, not served): hands out one tracker per
// tracking id, each keeping what it was sent.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;
	private final HashMap<String, Tracker> mTrackers = new HashMap<String, Tracker>();

	public static synchronized GoogleAnalytics getInstance(final Context pContext) {
		if (sInstance == null)
			sInstance = new GoogleAnalytics();
		return sInstance;
	}

	public synchronized Tracker getTracker(final String pTrackingId) {
		Tracker tracker = mTrackers.get(pTrackingId);
		if (tracker == null) {
			tracker = new Tracker();
			mTrackers.put(pTrackingId, tracker);
		}
		return tracker;
	}
}
