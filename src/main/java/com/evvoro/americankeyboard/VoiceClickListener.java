package com.evvoro.americankeyboard;

import android.view.View;
import android.widget.Toast;

class VoiceClickListener implements View.OnClickListener {
    final SimpleIME ime;

    VoiceClickListener(SimpleIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View view) {
        // Any exception while starting voice input becomes a toast with its message instead of escaping
        // the click.
        try {
            ime.voiceRecognitionTrigger.startVoiceRecognition(ime.getLocale());
        } catch (Exception e) {
            Toast.makeText(ime.getApplicationContext(), "Error" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
