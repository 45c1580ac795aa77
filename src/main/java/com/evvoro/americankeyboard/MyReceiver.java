/*
 * Broadcast receiver that, when triggered, starts StartBootActivity in a new task with the boolean
 * extra "boot" set to true, then configures the shared ImageLoader singleton.
 */
package com.evvoro.americankeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyReceiver extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		Intent i = new Intent(context, StartBootActivity.class);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("boot", true);
		context.startActivity(i);
		initImageLoader(this.context);

	}


	/**
	 * Builds an ImageLoaderConfiguration with its Builder and passes it to the shared ImageLoader instance.
	 */
	public static void initImageLoader(Context context)
	{
		// Configures thread priority 3, one cached size per image in memory, MD5-hashed disk-cache
		// file names, and newest-first (LIFO) task order.
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.threadPriority(3);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoaderConfiguration configuration = builder.build();
		imageLoader.init(configuration);
	}

}
