// Stands in for universal-image-loader's ImageLoader: hands on to it.
package c.c.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import c.c.a.b.a.b_2;
import c.c.a.b.f.a_2;

public class e_2 {
	static e_2 instance;
	final ImageLoader loader = ImageLoader.getInstance();

	public static synchronized e_2 a() {
		if (instance == null) {
			instance = new e_2();
		}
		return instance;
	}

	public void a(g_2 configuration) {
		loader.init(configuration.configuration);
	}

	public void a(String uri, ImageView view, d_2 options, final a_2 listener) {
		loader.displayImage(uri, view, options.options, new ImageLoadingListener() {
			public void onLoadingStarted(String uri, View view) {
				listener.a(uri, view);
			}

			public void onLoadingFailed(String uri, View view, FailReason reason) {
				listener.a(uri, view, new b_2(reason));
			}

			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				listener.a(uri, view, bitmap);
			}

			public void onLoadingCancelled(String uri, View view) {
				listener.b(uri, view);
			}
		});
	}
}
