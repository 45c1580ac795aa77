// Stands in for universal-image-loader's DisplayImageOptions and its Builder.
package c.c.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 extends DisplayImageOptions.Builder {

		public void a(int emptyUriColor) {
			showImageForEmptyUri(new ColorDrawable(emptyUriColor));
		}

		public void b(int failColor) {
			showImageOnFail(new ColorDrawable(failColor));
		}

		public void c(int loadingImageRes) {
			showImageOnLoading(loadingImageRes);
		}

		public void a(boolean inMemory) {
			cacheInMemory(inMemory);
		}

		public void b(boolean onDisk) {
			cacheOnDisk(onDisk);
		}

		public void a(Bitmap.Config config) {
			bitmapConfig(config);
		}

		public d_2 a() {
			return new d_2(build());
		}
	}
}
