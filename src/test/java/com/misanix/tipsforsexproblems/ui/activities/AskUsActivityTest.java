/*
 * Tests the Ask Us screen against a local QuestionsServer that is started before and stopped after
 * each test, with AppConfig.QUESTIONS_URL pointed at it. The first test types a blank question,
 * then a real one. It checks the snackbar, the stored row, the list, the cleared field and the
 * server's copy. The second test binds one view holder to different rows to check that each row
 * hides the other bubble.
 */
package com.misanix.tipsforsexproblems.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.database.DatabaseHelper;
import com.misanix.tipsforsexproblems.models.Answer;
import com.misanix.tipsforsexproblems.models.Model;
import com.misanix.tipsforsexproblems.models.Question;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;

import qaservice.QuestionsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskUsActivityTest {

    private QuestionsServer server;

    @Before
    public void startServer() throws Exception {
        server = new QuestionsServer(0);
        server.start();
        AppConfig.QUESTIONS_URL = server.getUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the question rows whose empty column holds 'false', the column's default for saved
     * rows.
     */
    static List<Model> storedQuestions(AskUsActivity activity) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("empty", "false");
        return new DatabaseHelper(activity).queryModels(params, "Question", activity);
    }

    @Test
    public void refusesAnEmptyQuestionThenStoresListsAndPostsOne() throws InterruptedException {
        AskUsActivity activity = Robolectric.setupActivity(AskUsActivity.class);
        // The chat box becomes visible only after the edit button layout is clicked.
        activity.findViewById(R.id.editBtnLayout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_box).getVisibility());

        ((EditText) activity.findViewById(R.id.send_message)).setText("   ");
        activity.findViewById(R.id.send).performClick();
        // Idling the main looper lets the snackbar appear before its text is read. The blank
        // question must leave the table empty.
        shadowOf(activity.getMainLooper()).idle();
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Oi! Your question is empty.", snackbar.getText().toString());
        assertTrue(storedQuestions(activity).isEmpty());

        ((EditText) activity.findViewById(R.id.send_message)).setText("Is spotting normal?");
        activity.findViewById(R.id.send).performClick();
        List<Model> stored = storedQuestions(activity);
        assertEquals(1, stored.size());
        assertEquals("Is spotting normal?", ((Question) stored.get(0)).getQuestionContent());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertEquals("Is spotting normal?", ((TextView) MainActivityTest.row(list, 0)
                .findViewById(R.id.sent_message)).getText().toString());
        // After a send, the question is stored, shown at position 0, and the input field is
        // cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.send_message)).getText().toString());
        // The post runs off the main thread, so the test polls up to 100 times at 50 ms, about 5
        // seconds, before reading the server's list.
        for (int i = 0; i < 100 && server.getQuestions().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("Is spotting normal?", server.getQuestions().get(0).getContent());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnBubble() {
        Question question = new Question(RuntimeEnvironment.getApplication());
        question.setQuestionContent("Can stress delay a period?");
        Answer answer = new Answer(RuntimeEnvironment.getApplication());
        // The answer is tied to the question through the row id that save returns.
        answer.setQuestion_id(String.valueOf(question.save()));
        answer.setResponse("Yes, it can.");
        answer.save();
        RecyclerView list = (RecyclerView) Robolectric.setupActivity(AskUsActivity.class).findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is rebound across positions, as a recycled row would be: position 0 is the
        // question and 1 its answer.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        // Binding the question after the answer must hide the answer bubble again, and the reverse
        // must hide the question bubble.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.answer_layout).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.question_layout).getVisibility());
    }
}
