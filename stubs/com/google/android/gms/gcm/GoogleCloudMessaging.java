// Stand-in for Google Cloud Messaging: issues a random token per app and sender, kept in SharedPreferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Issues tokens without contacting any server, unlike Google Cloud Messaging: register makes a
 * random UUID for each comma-joined sender list and reuses it from SharedPreferences on later
 * calls.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) { this.context = context.getApplicationContext(); }

    public static GoogleCloudMessaging getInstance(Context context) { return new GoogleCloudMessaging(context); }

    public String register(String... senderIds) throws IOException {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) throw new IOException("SERVICE_NOT_AVAILABLE");
        SharedPreferences tokens = context.getSharedPreferences("gcm_tokens", Context.MODE_PRIVATE);
        String sender = TextUtils.join(",", senderIds);
        String token = tokens.getString(sender, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(sender, token).commit();
        }
        return token;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
