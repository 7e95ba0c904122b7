/*
 * Runs on a worker thread for each message handed over by GcmBroadcastReceiver and saves the
 * answer the message carries against the matching stored question. It finds the question by its
 * text through DatabaseHelper.queryModels, writes an Answer linked by question id, and sends a
 * broadcast so listeners can refresh. Whatever the outcome, it releases the wake lock that the
 * receiver acquired.
 */
package com.misanix.tipsforsexproblems.comms;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.misanix.tipsforsexproblems.models.Answer;
import com.misanix.tipsforsexproblems.models.Model;
import com.misanix.tipsforsexproblems.models.Question;
import com.misanix.tipsforsexproblems.b.TipsUtils;
import com.misanix.tipsforsexproblems.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GcmIntentService extends IntentService {
    public static final String logTag = "COMMS";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
            // A message without its question or answer is dropped.
            if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)
                    && extras.get("gcm.notification.question") != null && extras.get("gcm.notification.answer") != null) {
                Log.i(logTag, "Received: " + extras.toString());
                // Look up the answered question by its content.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // The match is exact on the stored content column, so the pushed question text
                // must equal the saved text character for character.
                map.put("content", extras.get("gcm.notification.question").toString());
                DatabaseHelper db = new DatabaseHelper(this);
                ArrayList<Model> questions = db.queryModels(map, "Question", this);
                // When several stored questions share the text, only the first row returned gets
                // the answer; when none matches, the answer is not stored.
                if (!questions.isEmpty() && questions.get(0) != null) {
                    Question question = (Question) questions.get(0);
                    Log.d(logTag, question.getQuestion_id());
                    Answer answer = new Answer(question.getContext());
                    answer.setQuestion_id(question.getQuestion_id());
                    answer.setResponse(extras.get("gcm.notification.answer").toString());
                    answer.setCreated_on(TipsUtils.getCurrentDateTime());
                    answer.save();
                    // Listeners registered for this action learn that a new answer has been saved.
                    sendBroadcast(new Intent("com.aaa"));
                }
            }
        }
        // This release pairs with startWakefulService in the receiver and is reached on every path
        // through the checks above.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
