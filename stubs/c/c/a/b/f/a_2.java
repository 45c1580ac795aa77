// Stands in for universal-image-loader's ImageLoadingListener.
package c.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import c.c.a.b.a.b_2;

public interface a_2 {
	void a(String uri, View view);

	void a(String uri, View view, b_2 reason);

	void a(String uri, View view, Bitmap bitmap);

	void b(String uri, View view);
}
