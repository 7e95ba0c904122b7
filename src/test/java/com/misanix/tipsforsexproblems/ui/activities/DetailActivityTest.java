/*
 * Opens DetailActivity for a category and a detail kind, then checks its list, its description
 * line and its button. The category goes in through the Session application object and the kind
 * through the DetailActivity.EXTRA_DETAIL extra. The open helper sets both before building the
 * activity.
 */
package com.misanix.tipsforsexproblems.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.domain.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Stores the category in Session before setup creates and resumes the activity, so the
     * category is in place when the activity starts.
     */
    private DetailActivity open(String category, String detail) {
        ((Session) RuntimeEnvironment.getApplication()).setSelectedTitle(category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_DETAIL, detail);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private String rowText(DetailActivity activity, int position, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        return ((TextView) MainActivityTest.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMythsOrTheFactsOfTheSelectedCategory() {
        DetailActivity myths = open("My Body", "Myths");
        // "Myths" lists the category's two myths, and the description names the category. "Did You
        // Know" lists the category's facts instead.
        assertEquals(2, ((RecyclerView) myths.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("Some interesting myths about My Body",
                ((TextView) myths.findViewById(R.id.page_desc)).getText().toString());
        assertTrue(rowText(myths, 0, R.id.title).equals("Penis size can be judged from shoe size."));

        DetailActivity facts = open("Pregnancy", "Did You Know");
        assertEquals("Some interesting facts about Pregnancy",
                ((TextView) facts.findViewById(R.id.page_desc)).getText().toString());
        assertTrue(rowText(facts, 1, R.id.title).equals("Folic acid matters before conception."));
    }

    @Test
    public void itsButtonOpensAskUsAndBackClosesItWithoutAnAd() {
        DetailActivity activity = open("Sex", "Myths");
        // The floating button starts AskUsActivity, which Robolectric records instead of
        // launching.
        activity.findViewById(R.id.fab_discuss).performClick();
        assertEquals(AskUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back finishes this activity directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
