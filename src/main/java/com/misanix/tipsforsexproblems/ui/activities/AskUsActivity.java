/*
 * Shows a question-and-answer chat screen. When the screen is built, it reads stored questions
 * from the local database and pairs each with the last stored answer for the same question id. The
 * ordered list goes to a RecyclerView adapter. A question typed into the chat box is saved
 * locally, appended to the adapter's list and then posted by a background task. The chat box stays
 * hidden behind an edit button until the conversation holds more than one item or the button is
 * tapped, which first tries to show an interstitial ad.
 */
package com.misanix.tipsforsexproblems.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.a.JsonArrayCallback;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.b.TipsUtils;
import com.misanix.tipsforsexproblems.database.DatabaseHelper;
import com.misanix.tipsforsexproblems.domain.Session;
import com.misanix.tipsforsexproblems.models.Answer;
import com.misanix.tipsforsexproblems.models.ConversationItem;
import com.misanix.tipsforsexproblems.models.Model;
import com.misanix.tipsforsexproblems.models.Question;
import com.misanix.tipsforsexproblems.network.PostQuestionTask;
import com.misanix.tipsforsexproblems.ui.adapters.MessagesAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class AskUsActivity extends AppCompatActivity implements JsonArrayCallback {
    /**
     * Admob...
     * */
    private InterstitialAd interstitialAd;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    RecyclerView recyclerView;
    MessagesAdapter adapter;
    DatabaseHelper store;
    Session session;
    RelativeLayout chatLayout, chatBox, sendButton;
    CardView editButtonLayout;
    private CardView promptLayout;
    private TextView submitLabel, askTitle, submitText;
    EditText messageInput;
    /**
     * SRC_ATOP tints only the drawable's non-transparent pixels, so the ask image keeps its shape
     * and takes on colorPrimary1.
     */
    PorterDuff.Mode colorMode = PorterDuff.Mode.SRC_ATOP;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so both calls act on this
     * same instance.
     */
    MyReceiver receiver = null;

    /**
     * Receives the custom "com.aaa" action that onCreate registers for, and only logs that it
     * arrived; it changes no screen state.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.aaa")) {
                Log.i("AskUsFragment", "Successfully received broadcast");
            }
        }
    }

    /**
     * Builds the conversation list and wires every view. It reads store and session, so onCreate
     * must assign both before calling it. Its final visibility choice depends on how many items
     * the queries produced.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Ask an expert");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // The "empty"="false" pair is passed to the store as a query filter; matching questions
        // are appended in the order the store returns them.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("empty", "false");
        ArrayList<Model> questions = store.queryModels(params, "Question", this);
        // A null result is treated as no questions, so the adapter is still built, over an empty
        // list.
        if(questions == null) questions = new ArrayList<>();
        for(Model model : questions) {
            Question question = (Question) model;
            conversation.add(question);
            LinkedHashMap<String, String> answerParams = new LinkedHashMap<>();
            answerParams.put("empty", "false");
            answerParams.put("question_id", question.getQuestion_id());
            ArrayList<Model> answers = store.queryModels(answerParams, "Answer", this);

            if(answers != null && answers.size() > 0) {
                // Only the last answer in the returned list is used, and only if its question id
                // matches. A question with three stored answers therefore adds one answer row,
                // placed directly after that question.
                Answer answer = (Answer) answers.get(answers.size() - 1);
                if(answer.getQuestion_id().equals(question.getQuestion_id())) conversation.add(answer);
            }

        }
        // The adapter is built over the conversation field. Its initializer runs before onCreate,
        // so the field is already non-null here even though it is declared further down.
        adapter = new MessagesAdapter(conversation, this);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(adapter);

        /**
         * Test for refresh
         * */
        if(getIntent().getBooleanExtra("refreshAdapter", false)) adapter.notifyDataSetChanged();

        appBar = (AppBarLayout)findViewById(R.id.appbar);

        ImageView askImage = (ImageView)findViewById(R.id.askImage);
        // Tints the drawable itself, using the primary color resource and the SRC_ATOP mode above.
        askImage.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary1),colorMode);

        chatLayout = (RelativeLayout)findViewById(R.id.chat_layout);
        chatBox = (RelativeLayout)findViewById(R.id.chat_box);
        promptLayout = (CardView)findViewById(R.id.prompt_layout);
        promptLayout.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPink));
        TextView chatPrompt = (TextView)findViewById(R.id.chat_prompt);
        chatPrompt.setTypeface(session.loadTypeface(this));

        messageInput = (EditText)findViewById(R.id.send_message);
        sendButton = (RelativeLayout)findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank input only shows a snackbar; nothing is saved or sent.
                if(TipsUtils.isTextBlank(messageInput)) {
                    Snackbar.make(v, "Oi! Your question is empty.", Snackbar.LENGTH_SHORT).show();
                } else {
                    String questionContent = messageInput.getText().toString();
                    Question question = new Question(AskUsActivity.this);
                    question.setQuestionContent(questionContent);
                    question.setCreated_on(TipsUtils.getCurrentDateTime());
                    // Only a positive save() result shows the question, clears the input and
                    // starts the network post, so a failed local save sends nothing.
                    if(question.save() > 0) {
                        adapter.getItems().add(question);
                        adapter.notifyDataSetChanged();
                        messageInput.setText("");
                        // Scrolls to the last index; with five items that is position 4.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        Toast.makeText(AskUsActivity.this, "Thank you for your query." +
                                "You will receive a notification when an expert responds to your question shortly.", Toast.LENGTH_SHORT).show();
                        // The task receives only the question text, and only after the local copy
                        // exists.
                        new PostQuestionTask(AskUsActivity.this).execute(new String[]{question.getQuestionContent()});
                        TipsUtils.hideKeyboard(AskUsActivity.this, v);
                    } else Log.d("alternte>>", "NOT SAVED");
                }
            }
        });

        editButtonLayout = (CardView)findViewById(R.id.editBtnLayout);
        editButtonLayout.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPink));
        editButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preloaded, ready ad is shown, and the chat box opens from its close callback.
                // The listener is attached just after show(), before the user can dismiss the ad.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showChatBox();
                        }

                        @Override
                        public void onAdFailedToLoad(int error) {
                            /**
                             * Ignore error and show the chat box
                             * */
                            showChatBox();
                        }
                    });
                } else {
                    /**
                     * Create a new interstitial ad and load it...
                     * */
                    final InterstitialAd interstitial = new InterstitialAd(AskUsActivity.this);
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
                        public void onAdFailedToLoad(int error) {}
                    });
                    // Runs right after loadAd returns, so the chat box opens at once and the
                    // one-off ad, if it loads, appears over it.
                    showChatBox();
                }


            }
        });

        submitText = (TextView)findViewById(R.id.submit_questions);
        submitText.setTypeface(session.loadTypeface(this));
        askTitle = (TextView)findViewById(R.id.ask_an_expert);
        // The title uses the bold font loaded from assets at the path the enum value's string
        // gives; the other labels use the session's typeface.
        askTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppConfig.FontStyle.CD_BOLD.toString()));
        // Looked up with the same id as submitText, so both fields refer to one view.
        submitLabel = (TextView)findViewById(R.id.submit_questions);
        submitLabel.setTypeface(session.loadTypeface(this));

        // More than one item means a question plus at least one more entry, such as its answer or
        // a second question; the chat then opens as showChatBox does. With zero or one item, only
        // the edit button is visible.
        if(adapter.getItems().size() > 1) {
            editButtonLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            chatBox.setVisibility(View.VISIBLE);
            this.appBar.setExpanded(false, true);
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            editButtonLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
            chatBox.setVisibility(View.GONE);
        }

    }

    /**
     * The rows shown by the adapter: each question followed by at most one answer.
     */
    List<ConversationItem> conversation = new ArrayList<>();

    /**
     * Required by JsonArrayCallback; the array passed here is not used.
     */
    @Override
    public void onJsonArrayReceived(JSONArray array) {
    }

    /**
     * Swaps the edit button for the chat views and prompt and collapses the app bar with
     * animation. It is called from the ad callbacks or straight from the edit button.
     */
    public void showChatBox() {
        editButtonLayout.setVisibility(View.GONE);
        chatLayout.setVisibility(View.VISIBLE);
        chatBox.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
        appBar.setExpanded(false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_ask_us);

        ((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // Throws ClassCastException unless the application object is a Session.
        session = (Session) getApplication();
        store = new DatabaseHelper(this);
        // Must follow the session and store assignments, because initViews uses both.
        initViews();

        /**
         * Register a receiver for broadcasts....
         * */
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aaa");
        registerReceiver(receiver, filter);

    }
    @Override
    protected void onDestroy() {
        /**
         * Unregister broadcast receiver...
         * */
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Refreshes the list and replaces interstitialAd with a newly loading ad each time the screen
     * resumes. Any exception during ad setup is swallowed, so the screen still resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {}
    }

}
