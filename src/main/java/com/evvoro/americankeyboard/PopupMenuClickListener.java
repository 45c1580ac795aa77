/*
 * Handles clicks on the popup menu that ThemeActivity shows from its settings button, using the
 * activity as the context for every intent, toast and resource lookup. Privacy opens
 * PrivacyPolicyActivity, rate-us opens this package's store page, tell-a-friend shares a text
 * message through a chooser, and "more" opens the developer page only when
 * ThemeActivity.isNetworkAvailable reports a connection. Each click returns true, including ids
 * that match no branch.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	final ThemeActivity settingsListener;
	
	PopupMenuClickListener(ThemeActivity activity) {
		settingsListener = activity;		
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(item.getItemId() == R.id.privacy) {
			Intent privacyIntent = new Intent(settingsListener , PrivacyPolicyActivity.class);
			settingsListener.startActivity(privacyIntent);
			
		} else if(item.getItemId() == R.id.rateus) {
			   try{
		           Intent marketIntent = new Intent("android.intent.action.VIEW");
		           marketIntent.setData(Uri.parse("market://details?id="+settingsListener.getPackageName()));
		           settingsListener.startActivity(marketIntent);
		           
		       }catch(Exception e){
		           Toast.makeText(settingsListener.getApplicationContext(),"Playstore is Not Installed...!",2).show();
		       }
			
		} else if(item.getItemId() == R.id.tellfriend) {
			  
			   Intent intent = new Intent();
		       intent.setAction(Intent.ACTION_SEND);
		       intent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
		       // The shared text is the tellafriend string resource with the package name appended
		       // directly after it.
		       intent.putExtra(Intent.EXTRA_TEXT, settingsListener.getResources().getString(R.string.tellafriend) + settingsListener.getPackageName()); 
		       intent.setType("text/plain");
		       settingsListener.startActivity(Intent.createChooser(intent, "Share using"));
		       
		} else if(item.getItemId() == R.id.more) {
			if(settingsListener.isNetworkAvailable()){
				settingsListener.openDeveloperPage();
				
			} else {
				Toast.makeText(settingsListener,"No Internet Connection..", Toast.LENGTH_SHORT).show();
				
			}
		}
		
		// Returning true marks the click as consumed, so the menu does no further handling of it.
		return true;                                                                        
		
	}                                                                                        

}
