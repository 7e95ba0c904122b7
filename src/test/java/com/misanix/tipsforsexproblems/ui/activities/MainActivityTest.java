/*
 * Robolectric tests drive MainActivity through its navigation: the home category cards, the drawer
 * rows, a category's three detail cards, the registration id saved at start, and the back-button
 * path that ends in an exit dialog listing promoted apps. The helpers share one path: content()
 * drains the main looper so pending fragment changes land before the content frame is read, and
 * row() forces a measure and layout so the RecyclerView has bound view holders before a position
 * is looked up. Each test builds a fresh activity with setupActivity. It then checks navigation
 * through the activity title, the Session application object and the shadow's next started intent.
 */
package com.misanix.tipsforsexproblems.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.domain.Session;
import com.misanix.tipsforsexproblems.ui.fragments.DetailFragment;
import com.misanix.tipsforsexproblems.ui.fragments.HomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric runs no layout pass by itself, so without this exact measure and layout no rows
     * are bound and findViewHolderForAdapterPosition returns null. The 1080x1920 area must be tall
     * enough to hold every position a test asks for, because rows outside it are not bound.
     */
    public static RecyclerView laidOut(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    /**
     * Lays out again on every call, so a row taken after a navigation reflects the adapter's
     * current contents rather than an older pass.
     */
    public static View row(RecyclerView recyclerView, int position) {
        return laidOut(recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling first runs work queued on the main looper, such as a committed fragment transaction;
     * reading the frame before that could still return the previous fragment.
     */
    static Fragment content(MainActivity activity) {
        shadowOf(activity.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    static String cardTitle(RecyclerView recyclerView, int position) {
        return ((TextView) row(recyclerView, position).findViewById(R.id.menu_name)).getText().toString();
    }

    /**
     * Depth-first search that returns the first RecyclerView it finds, or null when the tree holds
     * none. It is used on a dialog's decor view, where the test knows no id for the list.
     */
    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void startsOnHomeWithTheFourCategoryCards() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment home = content(activity);
        assertTrue(home instanceof HomeFragment);
        assertEquals("AskWithoutShame", activity.getTitle().toString());
        RecyclerView cards = (RecyclerView) home.getView();
        assertEquals(4, cards.getAdapter().getItemCount());
        String[] titles = {"Pregnancy", "Sex", "Health", "My Body"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], cardTitle(cards, i));
        }
    }

    @Test
    public void drawerRowsLeadWhereTheySayAndTheHeaderClosesTheDrawer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawer_recycler);
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        // Drawer positions as checked here: 0 is the header, 1 leads home, 3 opens the "Sex"
        // category and 6 starts AskUsActivity.
        row(drawer, 3).performClick();
        assertTrue(content(activity) instanceof DetailFragment);
        assertEquals("Sex", activity.getTitle().toString());
        assertEquals("Sex", ((Session) activity.getApplication()).getSelectedTitle());

        row(drawer, 1).performClick();
        assertTrue(content(activity) instanceof HomeFragment);

        row(drawer, 6).performClick();
        assertEquals(AskUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        row(drawer, 0).performClick();
        // Fifty steps of 20 ms advance the looper clock by one second in total. The computeScroll
        // call after each step moves the drawer's slide forward, so the close animation has
        // finished before isDrawerOpen is read.
        for (int frame = 0; frame < 50; frame++) {
            // Robolectric draws no frames: settle the drawer's slide as drawing would.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aCategoryCardShowsItsThreeCardsWhichOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        row((RecyclerView) content(activity).getView(), 2).performClick();
        Fragment detail = content(activity);
        assertTrue(detail instanceof DetailFragment);
        assertEquals("Health", activity.getTitle().toString());
        assertEquals("Health", ((Session) activity.getApplication()).getSelectedTitle());

        RecyclerView cards = (RecyclerView) detail.getView();
        assertEquals(3, cards.getAdapter().getItemCount());
        // Card order within a category: 0 starts DetailActivity with "Myths", 1 with "Did You
        // Know", and 2 opens AskUsActivity.
        row(cards, 0).performClick();
        Intent myths = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), myths.getComponent().getClassName());
        assertEquals("Myths", myths.getStringExtra(DetailActivity.EXTRA_DETAIL));
        row(cards, 1).performClick();
        assertEquals("Did You Know",
                shadowOf(activity).getNextStartedActivity().getStringExtra(DetailActivity.EXTRA_DETAIL));
        row(cards, 2).performClick();
        assertEquals(AskUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storesARegistrationIdAtStart() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The id may be stored after setupActivity returns, so the test polls up to 100 times at
        // 50 ms intervals, about five seconds in all, and stops at the first non-empty value.
        String id = "";
        for (int i = 0; i < 100 && id.isEmpty(); i++) {
            Thread.sleep(50);
            id = activity.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                    .getString(AppConfig.REGISTRATION_ID_KEY, "");
        }
        // Passing id as the message shows the actual value on failure; the expected prefix is the
        // package name plus a colon, matching how register starts its result.
        assertTrue(id, id.startsWith("com.misanix.tipsforsexproblems:"));
        assertEquals(1, activity.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                .getInt(AppConfig.APP_VERSION_KEY, 0));
    }

    @Test
    public void backOnACategoryShowsHomeThenBackListsThePromotedAppsAndATapOpensTheStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        row((RecyclerView) content(activity).getView(), 0).performClick();
        assertTrue(content(activity) instanceof DetailFragment);
        // The first back press from a category returns home without finishing. The second opens
        // the exit dialog, and the activity still does not finish.
        activity.onBackPressed();
        assertTrue(content(activity) instanceof HomeFragment);
        assertEquals("AskWithoutShame", activity.getTitle().toString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        RecyclerView apps = findRecycler(dialog.getWindow().getDecorView());
        assertEquals(2, apps.getAdapter().getItemCount());
        View first = row(apps, 0);
        assertEquals(AppConfig.getAds().get(0).getName(),
                ((TextView) first.findViewById(R.id.name)).getText().toString());
        first.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first ad's link is used as the package id in the store URL, so the intent's data
        // string must match exactly.
        assertEquals("market://details?id=" + AppConfig.getAds().get(0).getLink(), store.getDataString());

        // Finishing happens only through the dialog's positive button; idling runs any work the
        // click queued before isFinishing is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
