// Stands in for universal-image-loader's Md5FileNameGenerator (disk cache file names).
package c.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
