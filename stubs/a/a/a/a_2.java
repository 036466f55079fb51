// Stand-in for the image loader used by com.renlelin.view.ImageLoader (a.a.a); hands on to its own
// Universal Image Loader instance, built on the first a(ImageView, String) from the settings:
//   b(int) -> thread pool size, a(String) -> disk-cache folder, a(int) -> disk-cache size in bytes,
//   a(boolean) -> whether loaded images are kept in the disk cache.
package a.a.a;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

public class a_2 {

	/** ImageLoader.getInstance() is one shared loader; this gives a loader of its own. */
	private static class OwnLoader extends ImageLoader {
	}

	private final Context context;
	private int threads = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
	private String cacheDir;
	private int cacheSize;
	private boolean cacheOnDisk;
	private ImageLoader loader;

	private a_2(Context context) {
		this.context = context;
	}

	public static a_2 a(Context context) {
		return new a_2(context);
	}

	public void b(int threads) {
		this.threads = threads;
	}

	public void a(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public void a(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public void a(boolean cacheOnDisk) {
		this.cacheOnDisk = cacheOnDisk;
	}

	public void a(ImageView view, String url) {
		if (loader == null) {
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(threads)
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisk(cacheOnDisk).build());
			if (cacheDir != null) {
				try {
					builder.diskCache(new LruDiskCache(new File(cacheDir), new Md5FileNameGenerator(), cacheSize));
				} catch (IOException e) {
					Log.w("ImageLoader", "disk cache " + cacheDir + " unavailable, using the default", e);
				}
			}
			loader = new OwnLoader();
			loader.init(builder.build());
		}
		loader.displayImage(url, view);
	}
}
