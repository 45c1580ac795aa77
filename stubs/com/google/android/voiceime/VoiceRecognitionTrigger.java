// Stands in for the voice-typing trigger library: finds an enabled voice input method. isEnabled(),
// called at input start, switches nothing; startVoiceRecognition (the mic icon) switches to the voice
// input method.
package com.google.android.voiceime;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public class VoiceRecognitionTrigger {

	public interface Listener {
		void onVoiceImeEnabledStatusChange();
	}

	final InputMethodService service;
	Listener listener;

	public VoiceRecognitionTrigger(InputMethodService service) {
		this.service = service;
	}

	public void register(Listener listener) {
		this.listener = listener;
	}

	public boolean isInstalled() {
		return voiceIme() != null;
	}

	public boolean isEnabled() {
		return voiceIme() != null;
	}

	public void startVoiceRecognition(String language) {
		InputMethodInfo ime = voiceIme();
		if (ime == null) {
			throw new IllegalStateException(": no voice typing app installed");
		}
		service.switchInputMethod(ime.getId());
	}

	public void unregister(Context context) {
		listener = null;
	}

	public void onStartInputView() {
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
