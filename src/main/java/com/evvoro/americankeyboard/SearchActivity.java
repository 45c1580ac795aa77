/*
 * Shows a top-aligned, full-width text-entry screen that keeps the soft keyboard visible, and
 * marks itself open through AppSettings.searchActive. The flag is set in onCreate and cleared on
 * back, on the Done button, in onPause and in onDestroy. The screen also finishes itself as soon
 * as its window loses focus.
 */
package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cheetahl.keyboard.emoji.theme.info.R;

public class SearchActivity extends Activity {
	/**
	 * Set in onCreate and cleared only in onBackPressed.
	 */
	public static Activity instance = null;
    EditText searchField;

    @Override
    public void onBackPressed() {
       AppSettings.searchActive = false;
       instance = null;

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden with the field's window token before finish, while that window
        // still exists.
        imm.hideSoftInputFromWindow(searchField.getWindowToken(),0);

        finish();
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = LayoutParams.MATCH_PARENT;

        AppSettings.searchActive = true;

        instance=this;
        
        searchField = (EditText) findViewById(R.id.editText1);
        Button btn = (Button) findViewById(R.id.DoneBtn);
        btn.setOnClickListener(new DoneClickListener());
    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AppSettings.searchActive = false; 
            finish();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Unlike back, Done toggles the soft input with SHOW_FORCED instead of hiding it, and
            // leaves instance set.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    protected void onDestroy() {
        AppSettings.searchActive = false; 
        super.onDestroy();
    }

    @SuppressLint("NewApi")
	@Override
    protected void onPause() {
        AppSettings.searchActive = false; 
        super.onPause();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	Log.d("FINISH", "FOCUS = "+hasFocus);
    	// Any loss of focus, such as another window coming on top, finishes the screen.
    	if (!hasFocus){
    		finish();
    	}
    }
}
