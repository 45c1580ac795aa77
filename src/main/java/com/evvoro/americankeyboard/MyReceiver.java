package com.evvoro.americankeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.c.a.b.e_2;
import c.c.a.b.g_2;

/**
 * Opens StartBootActivity with a "boot" extra on any broadcast it is registered for, then
 * configures the image loader.
 */
public class MyReceiver extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		Intent i = new Intent(context, StartBootActivity.class);
		// Required when starting an activity from a receiver's context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("boot", true);
		context.startActivity(i);
		// Runs after the start request, so an exception here cannot stop the activity from
		// launching.
		initImageLoader(this.context);

	}


	/**
	 * Builds a g_2 configuration with g_2.a_2 and passes it to the shared e_2 instance.
	 */
	public static void initImageLoader(Context context)
	{
		e_2 imageLoader = e_2.a();
		g_2.a_2 builder = new g_2.a_2(context);
		builder.a(3);
		builder.b();
		builder.a(new c.c.a.a.a.b.c_2());
		builder.a(c.c.a.b.a.g.LIFO);
		g_2 configuration = builder.a();
		imageLoader.a(configuration);
	}

}
