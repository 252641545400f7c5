/*
 * Requests a GCM registration token and relays incoming GCM messages to native code, posting a
 * status-bar notification while the app is not visible. The token request runs on an AsyncTask
 * background thread and always ends in the native register callback, with an empty string if
 * registration fails. A received broadcast reaches native code only after setSingleton has stored
 * a receiver instance and while Main.m_Activity is non-null. The static singleton and isAppVisible
 * fields are shared by every instance of this receiver.
 */
package com.jalnevio.drawdestruction;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class myAndroidNotifications extends BroadcastReceiver {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Project number from Google API console

	//==============================================================================
	static private myAndroidNotifications singleton							= null;
	/**
	 * Written only by setSingleton. While false, onReceive also posts a status-bar notification
	 * for each recognised message type.
	 */
	static private boolean isAppVisible										= false;

	/**
	 * Must run before onReceive can forward anything to native code. It stores this instance
	 * statically, so later broadcasts to any receiver instance use it.
	 */
	public void setSingleton(boolean isVisible)
	{
		Log.i("DrawDestruction", "XXXXXXXXXXXXXXXXXXXX singleton initialized");
		singleton		= this;
		isAppVisible	= isVisible;
	}

	//==============================================================================
	public void myAndroidNotificationsGetRemoteNotificationsToken()
    {
		// Get the token asynchronously (background thread)
    	new AsyncTask<Void, Void, Void>()
    	{
    	    @Override
    	    protected Void doInBackground(Void... params) 
    	    {
    	    	try 
				{
					// Connect to GCM and get the token
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(Main.m_Activity);
					// register blocks on network I/O, which is why it runs in doInBackground.
					// Failure arrives as the IOException handled below.
					String token = gcm.register(SENDER_ID);
    	    		
    	    		// Callback to native code
					myAndroidNotificationsCallbackRegister(token);
				}
    	    	catch (IOException e) 
				{
					// If failed, send an empty token
					myAndroidNotificationsCallbackRegister("");
				}

    	    	// The task produces no result value. The token reaches native code from the worker
    	    	// thread, not the UI thread.
    	    	return null;
    	    }

    	    @Override
    	    protected void onPostExecute(Void result)
			{
			}
    	}.execute(null, null, null);
    }

	// Called when the app receive a notification, works in background too.
	@Override
	public void onReceive(Context context, Intent intent)
	{
        Log.i("DrawDestruction", "new notification received");

		String gcmDescription = "";
		String gcmFullDesc = "";

    	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // Classifies the intent as a message, a send error or a deleted-messages notice. Any other
        // type posts no notification.
        String messageType = gcm.getMessageType(intent);
        
        Bundle extras = intent.getExtras();
        // Missing or empty extras skip forwarding and notification entirely. Only the result code
        // below is still set.
        if (extras != null && !extras.isEmpty() )
        {
        	if(extras.getString("title") != null)
        	{
        		gcmDescription = extras.getString("title");
        	}
        	else
        	{
        		// With no title, the whole bundle's text becomes the notification body.
        		gcmDescription = extras.toString();
        	}

			if(extras.getString("name") != null)
        	{
        		gcmFullDesc = extras.getString("name");
        	}
        	else
        	{
        		// Defaults to "0" so the native callback never receives null.
        		gcmFullDesc = "0";
        	}

			// Native code hears of the message only while the activity exists and has registered the singleton.
			if (Main.m_Activity != null && singleton != null)
			{
				singleton.myAndroidNotificationsCallbackNotification(gcmFullDesc);
			}
        	// A visible app gets no bar notification. Native code was already told above.
        	if(isAppVisible == false)
        	{
        		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
	            {
	            	sendNotification(context, "Send error: " + extras.toString());
	            }
	            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
	            {
	            	sendNotification(context, "Deleted messages on server: " + extras.toString());
	            }
	            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
	            {
	            	sendNotification(context, gcmDescription);
	            }
        	}
        }
        setResultCode(Activity.RESULT_OK);
	}

	// displays a notification in the bar
	private void sendNotification(Context ctx, String msg)
	{
		try
		{
			// Send a pending intent that will start the parent activity
	        String packageName	= ctx.getPackageName();
	        // Request code 0 and flags 0 mean every call resolves to the same pending intent for
	        // Main. Class.forName may throw the ClassNotFoundException caught below.
	        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, Class.forName("com.jalnevio.drawdestruction.Main")), 0);

	        Uri _sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        // The small icon is the application's own icon, looked up by package name. That lookup
	        // can throw NameNotFoundException.
	        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
	        .setSmallIcon(ctx.getPackageManager().getApplicationInfo(packageName, 0).icon)
	        .setContentTitle("Draw Destruction")
	        .setContentText(msg)
	        .setSound(_sound);

	        builder.setContentIntent(contentIntent);
	        Notification notification = builder.build();
	        // Auto-cancel removes the notification once the user taps it.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Activity.NOTIFICATION_SERVICE);
	        // The fixed id 0 makes each new notification replace the previous one instead of
	        // stacking.
	        notificationManager.notify(0, notification);
		}
        catch (PackageManager.NameNotFoundException e) {
        	// Both lookup failures are only logged, so no notification appears.
        	Log.i("DrawDestruction",e.toString());
        } catch (ClassNotFoundException e) {
        	Log.i("DrawDestruction",e.toString());
		}
	}

	//==============================================================================
	// Native Callbacks
	//==============================================================================
	public native void myAndroidNotificationsCallbackRegister(String token);
	public native void myAndroidNotificationsCallbackUnregister(String token);
	public native void myAndroidNotificationsCallbackNotification(String message);
}
