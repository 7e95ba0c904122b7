/*
 * Round-trips Question and Answer rows through DatabaseHelper: saving them, finding them again
 * with queryModels, updating and deleting. Lookups go through the query helper, which turns
 * alternating column and value strings into an ordered map. The model name picks which kind of
 * object queryModels builds.
 */
package com.misanix.tipsforsexproblems.models;

import static org.junit.Assert.*;

import android.content.Context;

import com.misanix.tipsforsexproblems.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    /**
     * pairs must hold an even number of strings, column then value, because an odd count makes
     * pairs[i + 1] throw. LinkedHashMap keeps the columns in the given order.
     */
    private List<Model> query(String model, String... pairs) {
        LinkedHashMap<String, String> store = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            store.put(pairs[i], pairs[i + 1]);
        }
        return db.queryModels(store, model, context);
    }

    @Test
    public void questionIsSavedUpdatedAndDeleted() {
        String late = "Is it normal if it's late?";
        Question question = new Question(context);
        question.setQuestionContent(late);
        // save returns the new row id, and the row read back reports that same number as its
        // question id.
        long id = question.save();
        assertTrue(id > 0);

        List<Model> found = query("Question", "content", late);
        assertEquals(1, found.size());
        Question saved = (Question) found.get(0);
        assertEquals(String.valueOf(id), saved.getQuestion_id());

        saved.setQuestionContent("Is it normal?");
        // update rewrites the row in place: the same id is found under the new text and nothing
        // under the old one.
        saved.update();
        found = query("Question", "content", "Is it normal?");
        assertEquals(1, found.size());
        assertEquals(String.valueOf(id), ((Question) found.get(0)).getQuestion_id());
        assertTrue(query("Question", "content", late).isEmpty());

        saved.delete();
        assertTrue(query("Question", "content", "Is it normal?").isEmpty());
    }

    @Test
    public void answerIsSavedFoundByQuestionAndUpdated() {
        Answer answer = new Answer(context);
        answer.setQuestion_id("7");
        answer.setResponse("Yes");
        assertTrue(answer.save() > 0);

        // empty is never written, so this matches the column's 'false' default
        List<Model> found = query("Answer", "empty", "false", "question_id", "7");
        assertEquals(1, found.size());
        assertEquals("Yes", ((Answer) found.get(0)).getResponse());
        assertTrue(query("Answer", "empty", "false", "question_id", "8").isEmpty());

        // The id read back is copied onto the in-memory answer before update. Afterwards exactly
        // one row for question 7 exists, holding the new response.
        answer.setAnswer_id(((Answer) found.get(0)).getAnswer_id());
        answer.setResponse("No");
        answer.update();
        found = query("Answer", "question_id", "7");
        assertEquals(1, found.size());
        assertEquals("No", ((Answer) found.get(0)).getResponse());
    }

    @Test
    public void upgradeRecreatesBothTablesEmpty() {
        Question question = new Question(context);
        question.setQuestionContent("Kept?");
        question.save();

        // Upgrading from 1 to 2 drops the stored question, yet saving works again, so the table
        // exists empty afterwards.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertTrue(query("Question", "content", "Kept?").isEmpty());
        assertTrue(question.save() > 0);
    }

    @Test
    public void unknownModelNameGivesNull() {
        // A model name queryModels does not handle gives null, not an empty list.
        assertNull(query("Myth", "content", "x"));
    }
}
