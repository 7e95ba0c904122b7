/*
 * Shows a list of myth or fact entries for the topic held in the session, with the screen title
 * taken from the "detail" intent extra. onCreate chooses the mode by comparing that title with
 * "Myths" and sets the matching header image and description. populateList then loads entries
 * through TipsUtils and wraps each one in a DetailItem row for the inner ItemAdapter. Pressing
 * back tries to show an interstitial before closing, and a floating button opens AskUsActivity.
 */
package com.misanix.tipsforsexproblems.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.b.TipsUtils;
import com.misanix.tipsforsexproblems.domain.Session;
import com.misanix.tipsforsexproblems.models.Myth;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity {
    /**
     * Intent extra key for the screen title. The extra must be present, since onCreate calls
     * equals on the value and would throw NullPointerException on null.
     */
    public static final String EXTRA_DETAIL = "detail";
    String detailTitle;
    Session session;
    private InterstitialAd interstitialAd;
    private FloatingActionButton discussFab;
    RelativeLayout didYouKnowLayout, mythLayout;
    TextView titleText, descText;
    /**
     * Set in onCreate before populateList reads it to choose which entries to load.
     */
    boolean isMyth;
    /**
     * Row data: a plain-text title and content that is rendered as HTML.
     */
    class DetailItem {
        String title, content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


    /**
     * Shows one row per DetailItem, using the list reference it was given.
     */
    public class ItemAdapter extends RecyclerView.Adapter {

        private List<DetailItem> items;
        public class RowViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView, contentView;
            public RowViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.title);
                contentView = (TextView)itemView.findViewById(R.id.content);
            }

        }


        public ItemAdapter(List<DetailItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public RowViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach, so the RecyclerView
            // can add the row itself.
            return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates RowViewHolder instances.
            bindHolder((RowViewHolder)holder, position);
        }

        public void bindHolder(RowViewHolder holder, int position) {
            DetailItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            // The title is set as plain text, while the content goes through TipsUtils so its HTML
            // markup is rendered.
            TipsUtils.setHtmlText(holder.contentView, item.getContent());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    public void populateList(RecyclerView recyclerView) {
        // The third argument is !isMyth, so myth mode passes false and fact mode passes true.
        List<Myth> dbItems = TipsUtils.loadMyths(this, session.getSelectedTitle(), !isMyth);
        List<DetailItem> items = new ArrayList<>();
        // If loadMyths returns null, the for-each throws NullPointerException, which is caught
        // here; the screen then gets an empty adapter. An exception partway through keeps the rows
        // added so far.
        try {
            for (Myth myth : dbItems) {
                DetailItem item = new DetailItem();
                item.setTitle(myth.getMyth());
                item.setContent(myth.getContent());
                items.add(item);
            }
        } catch (Exception e) {}
        ItemAdapter adapter = new ItemAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * super is not called; every branch closes the screen with finish() instead.
     */
    @Override
    public void onBackPressed() {

        // Uses the ad preloaded in onCreate when it is ready and finishes only after it closes or
        // reports a load failure.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    DetailActivity.this.finish();
                }
                @Override
                public void onAdFailedToLoad(int error) {
                    /**
                     * Ignore error and close the screen
                     * */
                    DetailActivity.this.finish();
                }
            });
        } else {
                    /**
                     * Create a new interstitial ad and load it...
                     * */
            final InterstitialAd interstitial = new InterstitialAd(DetailActivity.this);
            interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
            final AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    /**
                     * Display ad as soon as it gets loaded...
                     * */
                    if (interstitial.isLoaded()) interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int error) {
                }
            });
            // Finishes without waiting for the new ad, so it can only appear once this screen has
            // started closing.
            DetailActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = (Session)getApplication();
        setContentView(R.layout.activity_detail);
        /**
         * Admob...
         * */
        try {
            // Preloads one interstitial per activity instance, for use by onBackPressed; a failure
            // during setup is swallowed.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {}

        ((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        discussFab = (FloatingActionButton)findViewById(R.id.fab_discuss);
        discussFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DetailActivity.this, AskUsActivity.class));
            }
        });
        detailTitle = getIntent().getStringExtra(EXTRA_DETAIL);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The same title drives the collapsing toolbar, the page title and the mode choice below.
        collapsingToolbar.setTitle(detailTitle);

        didYouKnowLayout = (RelativeLayout)findViewById(R.id.didYouKnowImage);
        mythLayout = (RelativeLayout)findViewById(R.id.mythImage);
        titleText = (TextView)findViewById(R.id.page_title);
        titleText.setText(detailTitle);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), AppConfig.FontStyle.CD_BOLD.toString()));
        descText = (TextView)findViewById(R.id.page_desc);
        descText.setTypeface(session.loadTypeface(this));
        // Exact, case-sensitive match; any other title selects fact mode.
        if(detailTitle.equals("Myths")) {
            isMyth = true;
            didYouKnowLayout.setVisibility(View.GONE);
            mythLayout.setVisibility(View.VISIBLE);
            descText.setText("Some interesting myths about " + session.getSelectedTitle());
        } else {
            isMyth = false;
            didYouKnowLayout.setVisibility(View.VISIBLE);
            mythLayout.setVisibility(View.GONE);
            descText.setText("Some interesting facts about " + session.getSelectedTitle());
        }
        // Runs last because it reads isMyth, which the branch above sets.
        populateList((RecyclerView)findViewById(R.id.recyclerview));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the action menu; returning true displays it.
        getMenuInflater().inflate(R.menu.sample_actions, menu);
        return true;
    }
}
