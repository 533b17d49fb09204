// Stand-in for Google Play Games: leaderboards on a connected client; the Games server is not here, so scores are logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	public static final Api API = new Api();

	public static final Leaderboards Leaderboards = new Leaderboards();

	public static class Leaderboards {

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			check(client);
			// Only logs the score, unlike Play Games, which sends it to the server.
			Log.d("Games", "submitScore " + leaderboardId + " " + score);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			check(client);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").setPackage("com.google.android.gms");
		}

		private static void check(GoogleApiClient client) {
			if (!client.isConnected() || !client.hasApi(API)) {
				throw new IllegalStateException("GoogleApiClient must be connected with Games.API");
			}
		}
	}
}
