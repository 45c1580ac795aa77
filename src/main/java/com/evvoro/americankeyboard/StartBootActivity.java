/*
 * Runs with no UI: it saves settings, schedules the repeating ShowNotification alarm and fills
 * AppSettings.wordList, then finishes at once. Contact names and user-dictionary words are added
 * on the main thread, each only if not yet present. WordLoadTask then appends the asset word list
 * on a background thread. Its onPostExecute removes duplicates and sets wordsLoaded.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class StartBootActivity extends Activity{

    public static StartBootActivity instance = null;

    private void setAlarm(){
        Log.v("SetAlaram", "Set notification");

        if(!AppSettings.notificationsEnabled){
            return;
        }

        // The default schedule fires daily at a configured time of day. fiveMinMode instead starts
        // from the nextNotificationTime that ShowNotification last stored.
        if(!AppSettings.fiveMinMode){
            Log.v("SevenDay", "Set notification");

            // onCreate, the only caller, sets notificationPending just before the call, so this
            // check passes there. Clearing the flag stops a repeat call from scheduling again.
            if(!AppSettings.notificationPending){
                return;
            }
            AppSettings.notificationPending=false;

            PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            // The PendingIntent matches the one in ShowNotification, so this cancel removes an
            // alarm set by either class.
            alarmManager.cancel(pintent);

            Calendar cal = Calendar.getInstance();
            // First trigger is on the day lastActivationTime + notificationDelay falls on, at the
            // hour, minute and second set below.
            cal.setTimeInMillis(AppSettings.lastActivationTime + AppSettings.notificationDelay);

            // Only the hour, minute and second change; the date and milliseconds of the sum stay.
            // Example: a sum at 15:30:00.250 with hour 9 and minute and second 0 gives
            // 09:00:00.250 that day. That time can already be past, and AlarmManager then fires at
            // once.
            cal.set(Calendar.HOUR_OF_DAY, AppSettings.notificationHour);
            cal.set(Calendar.MINUTE, AppSettings.notificationMinute);
            cal.set(Calendar.SECOND, AppSettings.notificationSecond);

            long timeInterval = AlarmManager.INTERVAL_DAY;
            long startTime = cal.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, timeInterval, pintent);

        }else{
            if(!AppSettings.notificationPending){
                return;
            }
            AppSettings.notificationPending=false;

            Log.v("FiveMin", "Set notification");

            PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pintent);
            long timeInterval = AlarmManager.INTERVAL_DAY;
            long startTime = AppSettings.nextNotificationTime;
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, timeInterval, pintent);
        }
    }
    
    public void loadWordList(){
    	try {
			BufferedReader buffReader = new BufferedReader(new InputStreamReader(this.getAssets().open("wordlist.txt")));
			String line = null;
			while ((line = buffReader.readLine()) != null) 
			{
				// Lines are added with no duplicate check; onPostExecute removes repeats later. An
				// IOException ends the read but keeps the lines read so far.
				AppSettings.wordList.add(line);
			}
			buffReader.close();
			
		} catch (IOException e) {
					
		}
    }
    
    public void loadContactsAndDictionary(){

    	//Load Contacts first
    	ContentResolver cr = getContentResolver();
    	// Any exception, such as a denied query or a null name, ends the contact pass and keeps
    	// the words already added; the dictionary pass still runs.
    	try(Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
	                null, null, null, null)){
    		String word;
	        if (cur.getCount() > 0) {
	            while (cur.moveToNext()) {	        	    
	                String name = cur.getString(cur.getColumnIndex(
	                ContactsContract.Contacts.DISPLAY_NAME));
				
					// Names are split on single spaces and each part is added alone, so "Ann Lee"
					// adds "Ann" and "Lee".
					if(name.contains(" ")){
						
						String[] words = name.split(" ");
						for(int i=0; i<words.length;i++){
							word = words[i];
							if(!AppSettings.wordList.contains(word)) AppSettings.wordList.add(word);
						}							
					}else{					
						if(!AppSettings.wordList.contains(name)) AppSettings.wordList.add(name);
					}			    
	         }
	      }
    	}catch(Exception e){}
    	// ...then the dictionary tagged words    	
        try(Cursor dictCursor = this.getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null,null, null)){
			
			String word;
			while (dictCursor.moveToNext()){
			    String name = dictCursor.getString(dictCursor.getColumnIndex(UserDictionary.Words.WORD));
			   				
				if(name.contains(" ")){
					
					String[] words = name.split(" ");

					for(int i=0; i<words.length;i++){
						word = words[i];
						if(!AppSettings.wordList.contains(word)) AppSettings.wordList.add(word);
					}
									
				}else{					
					if(!AppSettings.wordList.contains(name)) AppSettings.wordList.add(name);
				}
			}	
		}catch(Exception e){}
    }
    
    private class WordLoadTask extends AsyncTask<String, String, String> {
  	  
        private String taskName = "load";
       
        /*
        * when Do in background is called.
        * */
        @Override
        protected String doInBackground(String... urls) {
      	  
      	  loadWordList();

            return taskName;
        }
       
        @Override
        protected void onPreExecute(){
        }
  
        @Override
        protected void onProgressUpdate(String... message){
        }
        
        @Override
        protected void onPostExecute(String message) {

        		// Runs on the main thread after doInBackground. Passing the list through a HashSet
        		// drops repeats across all sources but loses the insertion order.
        		AppSettings.wordsLoaded = true;
                Set<String> set = new HashSet<String>();
                set.addAll(AppSettings.wordList);
                AppSettings.wordList.clear();
                AppSettings.wordList.addAll(set);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Cleared here and set again only in onPostExecute, once the file words are in and
		// deduplicated.
		AppSettings.wordsLoaded = false;
		AppSettings.notificationPending=true;
		
		AppSettings.saveSettings(this.getApplicationContext());
		
		setAlarm();
		
		instance = this; 

        try{
        	loadContactsAndDictionary(); //Contacts and user dictionary
        	new WordLoadTask().execute("load"); //Words from file
        }catch(Exception e){}
		
		// Finishing does not stop WordLoadTask, an inner class that holds this activity until it
		// completes.
		finish(); // I'm finishing the activity! 
	}
	
	@Override
	protected void onDestroy() {
		// The static reference must not keep the finished activity alive.
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Zero animations on pause and resume keep this short-lived activity from showing a
		// transition.
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}
}
