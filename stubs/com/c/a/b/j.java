// Stand-in for the image loader's configuration builder (com.c.a.b); hands on to Universal Image
// Loader's ImageLoaderConfiguration.Builder. Mapping of the obfuscated calls:
//   a(int) -> threadPoolSize, a() -> denyCacheImageMultipleSizesInMemory,
//   a(generator) -> diskCacheFileNameGenerator, a(order) -> tasksProcessingOrder, b() -> build.
// (a(int) is read as the thread count; UIL's default pool size and thread priority are both 3,
// so the value MyApplication passes gives the same result either way.)
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class j {

	private final ImageLoaderConfiguration.Builder builder;

	public j(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	public j a(int threadPoolSize) {
		builder.threadPoolSize(threadPoolSize);
		return this;
	}

	public j a() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public j a(com.c.a.a.a.b.c generator) {
		builder.diskCacheFileNameGenerator(generator);
		return this;
	}

	public j a(com.c.a.b.a.j order) {
		builder.tasksProcessingOrder(order.type);
		return this;
	}

	public h b() {
		return new h(builder.build());
	}
}
