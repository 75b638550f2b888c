/*
 * Singleton that passes broadcast receiver registration straight to the given Context and returns
 * the Intent that registerReceiver yields, which may be null.
 */
package com.baidu.privacy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ReceiverRegistry {

	private static final String TAG = ReceiverRegistry.class.getSimpleName();
	
	private ReceiverRegistry () 
	{
		// 
		// Constructor
		// 
	}
	
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private volatile static ReceiverRegistry instance = null ;
	public static ReceiverRegistry getInstance ()
	{
		// The unlocked check skips locking once the instance exists; the check inside the lock
		// stops two threads from both creating one.
		if (null == instance) 
		{
			synchronized (ReceiverRegistry.class) 
			{
				if (null == instance)
				{
					instance = new ReceiverRegistry () ;
				}
			}
		}
		
		return instance ;
	}
	
	public Intent registerReceiver (
            Context context, BroadcastReceiver receiver, IntentFilter filter)
    {
		return context.registerReceiver (receiver, filter) ;
    }
	

}
