// Stand-in for Flurry's agent: logs (tag Flurry) when a session starts and when it ends.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) { Log.i("Flurry", "session started"); }
    public static void onEndSession(Context context) { Log.i("Flurry", "session ended"); }
}
