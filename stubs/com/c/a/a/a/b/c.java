// Stand-in for the image loader's disk-cache file-name generator (com.c.a.a.a.b); is Universal
// Image Loader's Md5FileNameGenerator.
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
