/*
 * Chooses where ad files are stored by comparing free bytes on external storage and on the data
 * partition, and creates the chosen ad directory when it is missing.
 */
package com.dratatix.screenSaver;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class StorageUtil {

	public static long getDataAvailableSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Both values are held as long before multiplying, so large partitions do not overflow
		// int; e.g. 1000 blocks of 4096 bytes give 4096000.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public static String getAdDirectory(Context context, int adCacheSize) {
		long sdcardAvailableSize = getSdcardAvailableSize(); // 获取SD卡可用空间大小
		long dataAvailableSize = getDataAvailableSize(); // 获取data目录可用空间大小
		String adDirectory = null;

		// External storage wins when adCacheSize is below its free bytes, and unmounted storage
		// counts as 0. Otherwise the app's files directory is used if the data partition has more
		// than 13631488 bytes free; failing both, the result is null.
		if (adCacheSize < sdcardAvailableSize) { // SD卡容量满足需求，默认把广告放在sd卡中
			adDirectory = Environment.getExternalStorageDirectory().getPath() + "/ad/";
		} else if (dataAvailableSize > 13631488) {// sd卡容量不够，但是/data/data目录中的空间满足广告存储
			adDirectory = context.getFilesDir().getAbsolutePath() + "/ad/";
		}

		if (adDirectory != null) {
			File dir = new File(adDirectory);
			if (!dir.exists()) {
				// mkdir creates one level only; when it fails the method returns null.
				boolean flag = dir.mkdir();
				if (!flag) {
					return null;
				} else {
					return adDirectory;
				}
			}
		}
		L.i("sdcardAvailableSize:" + sdcardAvailableSize + "======dataAvailableSize:" + dataAvailableSize);
		return adDirectory;
	}

	/**
	 * 获得Sd卡的可用空间大小
	 */
	public static long getSdcardAvailableSize() {
		long availableSize = 0;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();// 获得sd卡空间的路径
			StatFs sf = new StatFs(sdcardDir.getPath());// 获得一个StatFs的对象
			long count = sf.getAvailableBlocks(); // 获得sd卡可用block的数量
			long size = sf.getBlockSize();// 获得每个block的容量
			availableSize = count * size;// sd卡剩余空间大小
		}
		return availableSize;
	}
}
