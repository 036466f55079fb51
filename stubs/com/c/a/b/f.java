// Stand-in for the image loader's display-options builder (com.c.a.b); hands on to Universal Image
// Loader's DisplayImageOptions.Builder. Mapping of the obfuscated calls (by position):
//   a(int) -> showImageOnLoading, b(int) -> showImageForEmptyUri, c(int) -> showImageOnFail,
//   a() -> cacheInMemory(true), b() -> cacheOnDisk(true), a(displayer) -> displayer, c() -> build.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f {

	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public f a(int loadingRes) {
		builder.showImageOnLoading(loadingRes);
		return this;
	}

	public f b(int emptyUriRes) {
		builder.showImageForEmptyUri(emptyUriRes);
		return this;
	}

	public f c(int failRes) {
		builder.showImageOnFail(failRes);
		return this;
	}

	public f a() {
		builder.cacheInMemory(true);
		return this;
	}

	public f b() {
		builder.cacheOnDisk(true);
		return this;
	}

	public f a(com.c.a.b.c.c displayer) {
		builder.displayer(displayer);
		return this;
	}

	public d_2 c() {
		return new d_2(builder.build());
	}
}
