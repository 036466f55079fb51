/*
 * Holds the single ServerConfigManager, created when this class loads.
 */
package com.dratatix.update;

final class ServerConfigManagerHolder {
	
	static final ServerConfigManager instance = new ServerConfigManager();

}
