// Stands in for the voice-typing trigger library: finds an enabled voice input method. a(), called at
// input start, only lets the keyboard be shown and switches nothing; showForLocale (the mic icon)
// switches to the voice input method.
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
	}

	public void showForLocale(String locale) {
		InputMethodInfo ime = voiceIme();
		if (ime == null) {
			throw new IllegalStateException(": no voice typing app installed");
		}
		service.switchInputMethod(ime.getId());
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
