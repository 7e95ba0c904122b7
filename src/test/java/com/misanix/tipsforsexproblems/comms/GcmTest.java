/*
 * Drives a pushed answer end to end. A GCM receive broadcast about a stored question should start
 * GcmIntentService and post one notification that opens AskUsActivity. The test then runs the
 * service by hand and checks its last broadcast, and the AskUsActivity list must show the answer
 * under the question. A message without the question extra must send no broadcast at all.
 */
package com.misanix.tipsforsexproblems.comms;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.models.Question;
import com.misanix.tipsforsexproblems.ui.activities.AskUsActivity;
import com.misanix.tipsforsexproblems.ui.activities.MainActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Test
    public void aPushedAnswerIsNotifiedStoredUnderItsQuestionAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        Question question = new Question(app);
        question.setQuestionContent("Can stress delay a period?");
        // The question is saved first so the pushed question text can be matched to a stored row.
        question.save();

        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.question", "Can stress delay a period?")
                .putExtra("gcm.notification.answer", "<p>Yes, it can.</p>")
                .addCategory(app.getPackageName());
        // The category names the app's package so the broadcast reaches its receiver. Idling the
        // main looper lets the receiver run before the checks.
        app.sendBroadcast(message);
        shadowOf(app.getMainLooper()).idle();
        // Robolectric only records the started service, so the test builds it and calls
        // onHandleIntent with the same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(AskUsActivity.class.getName(), shadowOf(shadowOf(notifications).getNotification(0)
                .contentIntent).getSavedIntent().getComponent().getClassName());

        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is expected to carry the action "com.aaa".
        assertEquals("com.aaa", broadcasts.get(broadcasts.size() - 1).getAction());

        AskUsActivity activity = Robolectric.setupActivity(AskUsActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Two rows are expected: the stored question, then the answer with its HTML removed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Yes, it can.", ((TextView) MainActivityTest.row(list, 1)
                .findViewById(R.id.received_message)).getText().toString());
    }

    @Test
    public void aMessageWithoutItsQuestionIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.answer", "<p>Yes, it can.</p>");

        Robolectric.buildService(GcmIntentService.class, message).create().get().onHandleIntent(message);

        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
