/*
 * Stand-in for the old ad SDK's banner view, which no registry serves: an ad service is not
 * rebuilt here. It is a plain, empty view that the screens add to their layouts; loadAd and
 * destroy fetch and show nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
