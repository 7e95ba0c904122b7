/*
 * Builds the main screen in onCreate: the toolbar with its drawer toggle, a drawer list of
 * AppConfig.TAB_TITLES, and the home fragment in the content frame. It then reads the promoted
 * apps from an asset and starts a GCM registration off the main thread. A drawer click goes
 * through openMenuItem, which swaps the content frame through showFragment or starts
 * AskUsActivity, and then closes the drawer. onBackPressed checks the "details" fragment tag and
 * then the AppConfig ad list that loadAds filled, to choose between going home, asking before
 * leaving, or the default back handling. The registration id is shared with other classes through
 * the preferences file named after this class.
 */
package com.misanix.tipsforsexproblems.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.b.TipsUtils;
import com.misanix.tipsforsexproblems.domain.Session;
import com.misanix.tipsforsexproblems.models.Exit;
import com.misanix.tipsforsexproblems.ui.adapters.AdsAdapter;
import com.misanix.tipsforsexproblems.ui.adapters.MenuAdapter;
import com.misanix.tipsforsexproblems.ui.fragments.DetailFragment;
import com.misanix.tipsforsexproblems.ui.fragments.HomeFragment;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's start: the drawer menu, the content frame that shows HomeFragment or DetailFragment,
 * the GCM registration, and the exit screen of promoted apps.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field because openMenuItem, closeDrawer and onBackPressed all use it after
     * onCreate has looked it up.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Registering the toggle as a drawer listener and calling syncState keeps the toolbar's
        // drawer button in step with the drawer's open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        RecyclerView drawer = (RecyclerView) findViewById(R.id.drawer_recycler);
        drawer.setLayoutManager(new LinearLayoutManager(this));
        drawer.setAdapter(new MenuAdapter(AppConfig.TAB_TITLES, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag counts the header row, so the first title is tagged 1.
                openMenuItem(AppConfig.TAB_TITLES[(Integer) v.getTag() - 1]);
            }
        }));

        // The home screen is added without a tag, so findFragmentByTag("details") finds nothing
        // while it shows.
        showFragment(new HomeFragment(), null);
        // loadAds hands the parsed list to AppConfig on each onCreate. registerInBackground
        // returns at once when an id for the current version is already stored.
        loadAds();
        registerInBackground();
    }

    private void openMenuItem(String title) {
        // Home is matched by its literal title and Ask Us by the enum constant's string. Ask Us
        // starts a separate activity instead of changing the frame.
        if (title.equals("Home")) {
            showFragment(new HomeFragment(), null);
        } else if (title.equals(AppConfig.MythType.ASK_US.toString())) {
            startActivity(new Intent(this, AskUsActivity.class));
        } else {
            // A category, opened as MenuCardAdapter opens a card.
            Fragment fragment = new DetailFragment();
            Bundle bundle = new Bundle();
            // The title goes both into the fragment's arguments under "selected" and into the
            // Session application object.
            bundle.putString("selected", title);
            ((Session) getApplication()).setSelectedTitle(title);
            fragment.setArguments(bundle);
            // The "details" tag is what onBackPressed looks for to send Back to the home screen.
            showFragment(fragment, "details");
        }
        // Reached on every branch, including after starting AskUsActivity, so the drawer is closed
        // when the user comes back.
        closeDrawer();
    }

    /**
     * replace removes whatever fragment the frame held. The transaction is not added to the back
     * stack, so onBackPressed handles returning home itself.
     */
    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_contentframe, fragment, tag).commit();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Reads the promoted apps of the exit screen from the ads.json asset into AppConfig.
     */
    private void loadAds() {
        try {
            // The asset is decoded as UTF-8, and Gson fills an Exit object whose list of Ads goes
            // to AppConfig. A missing or unreadable asset only logs the error and leaves
            // AppConfig's list as it was. If that list is null or empty, onBackPressed skips the
            // exit dialog.
            InputStreamReader reader = new InputStreamReader(getAssets().open("ads.json"), "UTF-8");
            Exit exit = new Gson().fromJson(reader, Exit.class);
            reader.close();
            AppConfig.setAds(exit.getAds());
        } catch (IOException e) {
            Log.e("MainActivity", "No promoted apps", e);
        }
    }

    /**
     * Registers with GCM off the main thread when no id is stored for this app version, and
     * stores the id where PostQuestionTask reads it.
     */
    private void registerInBackground() {
        // The id lives in a private preferences file named after this class, under
        // AppConfig.REGISTRATION_ID_KEY.
        final SharedPreferences preferences =
                getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
        final int versionCode = TipsUtils.getVersionCode(this);
        // Registration is skipped only when an id is stored and it was stored under the current
        // version code. The MIN_VALUE default makes a missing version count as a mismatch.
        // Example: an id saved under version 1, read when the app reports version 2, triggers a
        // new registration.
        if (!preferences.getString(AppConfig.REGISTRATION_ID_KEY, "").isEmpty()
                && preferences.getInt(AppConfig.APP_VERSION_KEY, Integer.MIN_VALUE) == versionCode) {
            return;
        }
        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
        // register blocks on the network, so it runs in an AsyncTask. The id and version are
        // written together with apply, so a failed register stores neither and the next onCreate
        // tries again.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String registrationId = gcm.register(AppConfig.SENDER_ID);
                    preferences.edit().putString(AppConfig.REGISTRATION_ID_KEY, registrationId)
                            .putInt(AppConfig.APP_VERSION_KEY, versionCode).apply();
                } catch (IOException e) {
                    Log.e("MainActivity", "GCM registration failed", e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Back on a category page shows the home screen again. Back on the home screen, with the
     * drawer closed and promoted apps present, asks before leaving and lists the promoted apps.
     */
    @Override
    public void onBackPressed() {
        // The checks run in order. An open drawer is closed first, so Back never goes home or
        // leaves while the drawer shows.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else if (getSupportFragmentManager().findFragmentByTag("details") != null) {
            // On a category page, Back replaces the page with a fresh home fragment instead of
            // leaving.
            showFragment(new HomeFragment(), null);
        } else if (getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof HomeFragment
                && AppConfig.getAds() != null && !AppConfig.getAds().isEmpty()) {
            // The list is inflated without a parent because setView makes the dialog its parent.
            // The adapter also receives the recycler view itself.
            RecyclerView recyclerView = (RecyclerView) getLayoutInflater()
                    .inflate(R.layout.include_recycler, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new AdsAdapter(this, AppConfig.getAds(), recyclerView));
            // Exit finishes the activity. Stay has no listener, so it only closes the dialog.
            new AlertDialog.Builder(this)
                    .setView(recyclerView)
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("Stay", null)
                    .show();
        } else {
            // Also reached on the home screen when no promoted apps were loaded, so the app then
            // leaves without asking.
            super.onBackPressed();
        }
    }
}
