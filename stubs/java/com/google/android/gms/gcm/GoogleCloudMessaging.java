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

    /** Returns the shared instance, bound to the application context when there is one. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleCloudMessaging(app != null ? app : context);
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
     *
     * @throws IOException if no sender id is given
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("No sender id given");
        }
        StringBuilder senders = new StringBuilder();
        for (String senderId : senderIds) {
            if (senderId == null || senderId.isEmpty()) {
                throw new IOException("Empty sender id");
            }
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(senderId);
        }
        return context.getPackageName() + ":" + senders + ":" + UUID.randomUUID();
    }
}
