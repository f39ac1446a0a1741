// Stand-in for Universal Image Loader's Md5FileNameGenerator (shortened name com.f.a.a.a.b.c_2).
package com.f.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
