/*
 * Looks for a test upgrade properties file on a fixed list of mount points, in order. From the
 * first usable file, it publishes the server and port in static fields.
 */
package com.dratatix.update.net;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpgradeTestConfig {
	
	private static String []upgradePaths ={
						"/mnt/usb_storage/USB_DISK0/udisk0/",
						"/mnt/usb_storage/USB_DISK1/udisk0/",
						"/mnt/usbhost0/",
						"/mnt/usbhost1/",
						"/mnt/usbhost2/",
						"/mnt/sda/sda1/",
						"/sdcard/",
						"/mnt/uhost/",
						"/mnt/uhost1/",
						"/mnt/uhost2/"};
	
	private static String propertyFileName="kingvon_product_upgrade.properties";
	
	public static String testUpgradeServer="";
	
	public static int testUpgradePort=0;
	
	public static boolean findTestProperties()
	{
		for (String path : upgradePaths)
		{
			File file =new File(path+propertyFileName);
			
			if(file.exists())
			{
				Properties properties =new Properties();
				
				try (InputStream propFile =new FileInputStream(file)) {
					properties.load(propFile);
					
					// The fields are assigned before validation, so after a rejected file they
					// keep its values until a later file overwrites them.
					testUpgradeServer=properties.getProperty("testUpgradeServer");
					
					String httpState=properties.getProperty("testUpgradeHttpPort");
					
					// A missing port defaults to 80. A non-numeric port throws
					// NumberFormatException out of the method, since only I/O errors are caught.
					if(httpState==null)
					{
						testUpgradePort=80;
					}
					else
					{
						testUpgradePort=Integer.parseInt(httpState);
					}
					
					// A file with an empty server or port 0 is skipped; continue still closes the
					// stream through try-with-resources.
					if(testUpgradeServer == null || "".equals(testUpgradeServer) || testUpgradePort==0)
					{
						continue;
					}
					
					Log.i("UpgradeProductTestUtil", "find test property file,do test");
					
					return true;
				} catch (FileNotFoundException e) {
					Log.e("UpgradeProductTestUtil", "Property file not found!");
				} catch (IOException e) {
					Log.e("UpgradeProductTestUtil", "Property file IO exception");
					e.printStackTrace();
				}
			}
		}
		
		Log.i("UpgradeProductTestUtil", "do not find test property file");
		
		return false;
	}
	
	
}
