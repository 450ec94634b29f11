// Stand-in for GameAnalytics (an analytics service, not served): keeps the design events it was
// sent, readable by a test.
package com.gameanalytics.android;

import java.util.ArrayList;
import java.util.List;

public class GameAnalytics {
	private static final List<String> sDesignEvents = new ArrayList<String>();

	public static void newDesignEvent(final String pEventId) {
		synchronized (sDesignEvents) {
			sDesignEvents.add(pEventId);
		}
	}

	public static void newDesignEvent(final String pEventId, final float pValue) {
		newDesignEvent(pEventId + "=" + pValue);
	}

	public static List<String> getDesignEvents() {
		synchronized (sDesignEvents) {
			return new ArrayList<String>(sDesignEvents);
		}
	}
}
