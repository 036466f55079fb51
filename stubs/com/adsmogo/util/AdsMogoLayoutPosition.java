// Stand-in for the ad SDK's banner positions (com.adsmogo.util); only the value the app uses.
package com.adsmogo.util;

public enum AdsMogoLayoutPosition {
	CENTER_TOP
}
