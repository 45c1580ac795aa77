/*
 * Builds an alert dialog holding a colour swatch above three 0 to 255 bars seeded from the start
 * colour's red, green and blue parts. Any bar change rebuilds color from all three bars and
 * repaints the swatch, so color matches the bars; OK passes that value to the listener, while
 * Cancel only closes the dialog. show opens the dialog first and only then calls onPickerReady, so
 * the listener sees it already visible.
 */
package com.evvoro.americankeyboard.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour chooser: red, green and blue bars over a preview swatch. OK hands the colour to the
 * listener.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {

    /**
     * Callbacks to the caller; both receive this picker, so one listener can serve several
     * pickers.
     */
    public interface ColorPickerListener {
        void onPickerReady(ColorPickerDialog dialog);

        void onColorSet(ColorPickerDialog dialog, int color);
    }

    final ColorPickerListener listener;
    final AlertDialog dialog;
    final View swatch;
    /**
     * Index 0 is red, 1 green, 2 blue; they are added to the layout after the swatch, so there
     * they sit at children 1 to 3.
     */
    final SeekBar[] bars = new SeekBar[3];
    int color;

    // landscape is accepted as the caller passes it; the layout is the same either way.
    public ColorPickerDialog(Context context, int color, boolean landscape, ColorPickerListener listener) {
        this.color = color;
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        swatch.setBackgroundColor(color);
        // 48 dp tall, e.g. 96 pixels at density 2.0.
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density)));
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(values[i]);
            // Each listener is attached after that bar's setProgress, so seeding the bars does not
            // recompute color.
            bars[i].setOnSeekBarChangeListener(this);
            layout.addView(bars[i]);
        }
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    public void show() {
        dialog.show();
        listener.onPickerReady(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rebuilt from all three bars, not just the one that moved. Color.rgb sets full alpha, so
        // a translucent start colour turns opaque after any move (0x80FF0000 becomes 0xFFFF0000),
        // while OK without a move returns the start colour unchanged.
        color = Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
        swatch.setBackgroundColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the positive button is wired to this, so which is BUTTON_POSITIVE here.
        listener.onColorSet(this, color);
    }
}
