// Stands in for the voice-typing trigger library: finds an enabled voice input method and switches to it.
package c.b.a.b;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public class n {

	public interface a {
		void a();
	}

	final InputMethodService service;
	a listener;

	public n(InputMethodService service) {
		this.service = service;
	}

	public void a(a listener) {
		this.listener = listener;
	}

	public boolean b() {
		return voiceIme() != null;
	}

	public void a() {
		InputMethodInfo ime = voiceIme();
		if (ime != null) {
			service.switchInputMethod(ime.getId());
		}
	}

	public void showForLocale(String locale) {
		if (!b()) {
			throw new IllegalStateException(": no voice typing app installed");
		}
		a();
	}

	public void a(InputMethodService service) {
		listener = null;
	}

	public void c() {
	}

	private InputMethodInfo voiceIme() {
		InputMethodManager manager = (InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (InputMethodInfo ime : manager.getEnabledInputMethodList()) {
			for (int i = 0; i < ime.getSubtypeCount(); i++) {
				if ("voice".equals(ime.getSubtypeAt(i).getMode())) {
					return ime;
				}
			}
		}
		return null;
	}
}
