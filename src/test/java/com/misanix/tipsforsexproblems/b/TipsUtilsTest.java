/*
 * Exercises TipsUtils' static helpers against the app's own resources under Robolectric. They
 * cover a category's myths or facts, HTML rendered into a TextView, blank-text checks, relative
 * time, the version code, typefaces, date strings, sample data and hiding the keyboard. Each test
 * calls a helper directly and compares the output with what the bundled data and manifest are
 * expected to give.
 */
package com.misanix.tipsforsexproblems.b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.models.Myth;
import com.misanix.tipsforsexproblems.models.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TipsUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadMythsReadsTheCategorySection() {
        // false asks for the category's myths. The Health call below passes true and gets its fact
        // entries, each with a headline from getMyth and a body from getContent.
        List<Myth> myths = TipsUtils.loadMyths(context, "My Body", false);
        assertEquals(2, myths.size());
        assertEquals("Penis size can be judged from shoe size.", myths.get(0).getMyth());
        assertEquals("Studies find no reliable link between shoe size and penis size.",
                myths.get(0).getContent());

        List<Myth> facts = TipsUtils.loadMyths(context, "Health", true);
        assertEquals(2, facts.size());
        assertEquals("A vaccine protects against HPV.", facts.get(0).getMyth());
        assertEquals("The HPV vaccine lowers the risk of genital warts and several cancers.",
                facts.get(0).getContent());

        // A category with no section gives null, not an empty list.
        assertNull(TipsUtils.loadMyths(context, "Cooking", false));
    }

    @Test
    public void setHtmlTextRendersAndTrims() {
        TextView view = new TextView(context);
        TipsUtils.setHtmlText(view, "<p>Hi</p>");
        // The paragraph markup must render as plain text, with no trailing line breaks left over.
        assertEquals("Hi", view.getText().toString());

        TipsUtils.setHtmlText(view, "");
        assertEquals("", view.getText().toString());
    }

    @Test
    public void isTextBlankIgnoresWhitespace() {
        EditText editText = new EditText(context);
        editText.setText("   ");
        assertTrue(TipsUtils.isTextBlank(editText));
        editText.setText(" a ");
        assertFalse(TipsUtils.isTextBlank(editText));
    }

    @Test
    public void timeAgoShowsLargestUnit() {
        TipsUtils.TimeAgoFormatter formatter = new TipsUtils.TimeAgoFormatter();
        // 90,000,000 ms is 25 hours, which shows as whole days only. 7,200,000 ms is exactly 2
        // hours. Zero uses the singular unit.
        assertEquals("1 day ago", formatter.formatTimeAgo(90_000_000L));
        assertEquals("2 hours ago", formatter.formatTimeAgo(7_200_000L));
        assertEquals("0 second ago", formatter.formatTimeAgo(0));
    }

    @Test
    public void versionCodeComesFromManifest() {
        // The test build's manifest is expected to declare version code 1.
        assertEquals(1, TipsUtils.getVersionCode(context));
    }

    @Test
    public void loadTypefaceFallsBackForUnknownKey() {
        assertNotNull(TipsUtils.loadTypeface(context, "cd_bold"));
        // An unknown key still yields a typeface.
        assertNotNull(TipsUtils.loadTypeface(context, "unknown"));
    }

    @Test
    public void currentDateTimeUsesDefaultFormat() throws Exception {
        assertNotNull(DateFormat.getDateTimeInstance().parse(TipsUtils.getCurrentDateTime()));

        Locale locale = Locale.getDefault();
        // The short form is parsed after the default locale is switched, which shows it follows
        // Locale.getDefault. The finally block restores the locale so later tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertNotNull(DateFormat.getDateTimeInstance().parse(TipsUtils.getCurrentDateTimeShort()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void sampleData() {
        List<Question> questions = TipsUtils.getSampleQuestions(context);
        assertEquals(2, questions.size());
        assertEquals("1", questions.get(0).getQuestion_id());
        // The first sample question carries id "1" and is answered. The second has no id.
        assertTrue(questions.get(0).isAnswered());
        assertNull(questions.get(1).getQuestion_id());

        assertEquals(context.getString(R.string.cheese_ipsum),
                TipsUtils.getSampleAnswers(context).get(0).getResponse());
    }

    @Test
    public void hideKeyboardHidesSoftInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // The soft input is shown first so the hide call has a visible effect on the shadow's
        // state.
        imm.showSoftInput(editText, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        TipsUtils.hideKeyboard(activity, editText);

        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
