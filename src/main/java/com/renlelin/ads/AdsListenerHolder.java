/*
 * Holds one shared static ad-banner listener whose anonymous body overrides none of the listener's
 * callbacks.
 */
package com.renlelin.ads;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * The app's listener for the ad banner.
 */
public class AdsListenerHolder {
	public static AdsMogoListener listener = new AdsMogoListener() {
	};
}
