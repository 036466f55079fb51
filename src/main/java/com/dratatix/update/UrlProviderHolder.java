/*
 * Holds the single UrlProvider, created when this class loads.
 */
package com.dratatix.update;

final class UrlProviderHolder {

	static final UrlProvider instance = new UrlProvider();

}
