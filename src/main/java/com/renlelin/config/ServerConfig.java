/*
 * Process-wide settings kept as mutable static fields, so any class can write a value and any
 * later reader sees the new one.
 */
package com.renlelin.config;

public class ServerConfig {
	// Key for the ad banner; the banner shows no ads, so this is only a placeholder.
	public static String appKey = "none";
	// 首页背景音乐地址 (menu feed's music), written by HomeHandler, read by the music download.
	public static String cachedUrl;
	// VOD server address, set by the upgrade check.
	public static String baseUrl;
}
