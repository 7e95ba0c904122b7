/*
 * Runs PostQuestionTask against a local QuestionsServer whose URL is placed in
 * AppConfig.QUESTIONS_URL. The first test checks that the posted question carries the registration
 * id stored in MainActivity's preferences file, and that the reply holds id 1. The second stops
 * the server before posting and checks the apology toast.
 */
package com.misanix.tipsforsexproblems.network;

import android.content.Context;

import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.ui.activities.AskUsActivity;
import com.misanix.tipsforsexproblems.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qaservice.QuestionsServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PostQuestionTaskTest {

    @Test
    public void postsTheQuestionWithTheStoredRegistrationId() throws Exception {
        // Port 0 lets the server take any free port, and getUrl then supplies the address.
        QuestionsServer server = new QuestionsServer(0);
        server.start();
        AppConfig.QUESTIONS_URL = server.getUrl();
        AskUsActivity activity = Robolectric.setupActivity(AskUsActivity.class);
        // commit writes synchronously, so the id is stored before postQuestion reads it.
        activity.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit()
                .putString(AppConfig.REGISTRATION_ID_KEY, "reg-42").commit();

        String reply = new PostQuestionTask(activity).postQuestion(new String[]{"What is an IUD?"});

        server.stop();
        assertEquals(1, server.getQuestions().size());
        assertEquals("What is an IUD?", server.getQuestions().get(0).getContent());
        assertEquals("reg-42", server.getQuestions().get(0).getDevRegId());
        assertEquals(1, new org.json.JSONObject(reply).getInt("id"));
    }

    @Test
    public void tellsTheUserWhenTheServiceCannotBeReached() throws Exception {
        QuestionsServer server = new QuestionsServer(0);
        server.start();
        AppConfig.QUESTIONS_URL = server.getUrl();
        server.stop();
        AskUsActivity activity = Robolectric.setupActivity(AskUsActivity.class);
        PostQuestionTask task = new PostQuestionTask(activity);

        // postQuestion and onPostExecute are called directly on the test thread, so the toast
        // exists before the assertion.
        task.onPostExecute(task.postQuestion(new String[]{"What is an IUD?"}));

        assertEquals("Sorry, your question could not be sent to our experts. Please try again later.",
                ShadowToast.getTextOfLatestToast());
    }
}
