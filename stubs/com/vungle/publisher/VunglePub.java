// Stand-in for the Vungle ad SDK, which is not rebuilt here: no ad is ever playable.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

	private static final VunglePub instance = new VunglePub();

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
	}

	public boolean isAdPlayable() {
		return false;
	}

	public void playAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
