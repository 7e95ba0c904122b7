// Stand-in for Google Cloud Messaging. Here it reads the message type from an intent and makes up
// a registration id locally for this app and sender; nothing is sent anywhere.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Local GCM client: message type lookup and a self-made registration id.
 */
public class GoogleCloudMessaging {
    /** Type of an ordinary downstream message. */
    public static final String MESSAGE_TYPE_GCM = "gcm";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /** Returns the shared instance, bound to the application context. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The "message_type" string extra of the intent if present, else MESSAGE_TYPE_GCM for an
     * ordinary message.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_GCM;
    }

    /**
     * Makes a registration id for this app and the given senders: package name, sender ids and a
     * random UUID. Nothing goes over the network; MainActivity still calls it off the main thread.
     */
    public String register(String... senderIds) throws IOException {
        return context.getPackageName() + ":" + String.join(",", senderIds) + ":" + UUID.randomUUID();
    }
}
