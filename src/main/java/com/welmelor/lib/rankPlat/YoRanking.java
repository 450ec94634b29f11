package com.welmelor.lib.rankPlat;

import android.content.Intent;
import android.net.Uri;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.network.YoWebClient;

/** Sends scores to the ranking server and opens its ranking page. */
public final class YoRanking {
	static final String HOST = "games.example";

	/** Sends order RS with the name, the score and the project name. */
	public static void submit(String pName, int pScore) {
		new YoWebClient(HOST, null, new YoWebClient.Command("o:RS!n:" + pName + "!sc:" + pScore + "!s:"
				+ YoActivity.getBaseActivity().getProjectName()));
	}

	/** Opens the project's ranking page. */
	public static void show() {
		YoActivity base = YoActivity.getBaseActivity();
		base.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + HOST + "/rank/" + base.getProjectName()
				+ ".html")));
	}
}
