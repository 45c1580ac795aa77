// Stands in for universal-image-loader's ImageLoaderConfiguration and its Builder.
package c.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class g_2 {
	final ImageLoaderConfiguration configuration;

	g_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a_2 extends ImageLoaderConfiguration.Builder {

		public a_2(Context context) {
			super(context);
		}

		public void a(int priority) {
			threadPriority(priority);
		}

		public void b() {
			denyCacheImageMultipleSizesInMemory();
		}

		public void a(FileNameGenerator generator) {
			diskCacheFileNameGenerator(generator);
		}

		public void a(c.c.a.b.a.g order) {
			tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
		}

		public g_2 a() {
			return new g_2(build());
		}
	}
}
