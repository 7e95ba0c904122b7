/*
 * Renders a conversation of Question and Answer items in one row layout that holds both a question
 * card and an answer card. Binding checks each item's type, shows the matching card, hides the
 * other, then fills in the text and the created_on string. Fonts come from the same asset. They
 * are loaded once per holder for the message texts and again on each bind for the time label. Card
 * colours are set once when each holder is built.
 */
package com.misanix.tipsforsexproblems.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.b.TipsUtils;
import com.misanix.tipsforsexproblems.domain.Session;
import com.misanix.tipsforsexproblems.models.Answer;
import com.misanix.tipsforsexproblems.models.ConversationItem;
import com.misanix.tipsforsexproblems.models.Question;

import java.util.Collections;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter {

    Context context;
    Session session;

    /**
     * This placeholder is replaced by the constructor. getItems returns this same list object, so
     * callers that edit it edit the adapter's data.
     */
    List<ConversationItem> items = Collections.emptyList();

    public MessagesAdapter(List<ConversationItem> items, Context context) {
        this.items = items;
        this.context = context;
        // The context must be an Activity whose application is Session, or the casts throw
        // ClassCastException.
        session = (Session) ((Activity) context).getApplication();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.messages_layout, parent, false);

        // Message-text fonts are set once per created holder. Binding later changes only the text.
        TextView senderTextView = (TextView) v.findViewById(R.id.sent_message);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), AppConfig.FontStyle.CD_REGULAR.toString());
        senderTextView.setTypeface(typeface);

        TextView recipientTextView = (TextView) v.findViewById(R.id.received_message);
        recipientTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConfig.FontStyle.CD_REGULAR.toString()));

        return new MessageViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }


    public void bindMessage(MessageViewHolder holder, int position) {
        Question q = null;
        Answer a = null;
        boolean isAnswer = false;

        // Anything that is not a Question is cast to Answer. The list may hold only these two
        // types, or binding throws ClassCastException.
        if (items.get(position) instanceof Question) {
            q = (Question) items.get(position);
            isAnswer = false;
        } else {
            a = (Answer) items.get(position);
            isAnswer = true;
        }


        if (isAnswer) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the hidden card takes no space in the reused row.
            holder.questionLayout.setVisibility(View.GONE);
            // Answer text goes through TipsUtils.setHtmlText, while question text is set as plain
            // text.
            TipsUtils.setHtmlText(holder.receivedMessage, a.getResponse());
            // created_on is shown exactly as stored, with no formatting here.
            holder.receivedTimeAgo.setText(a.getCreated_on());
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    AppConfig.FontStyle.CD_REGULAR.toString());

            holder.receivedTimeAgo.setTypeface(typeface);
        } else {
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.answerLayout.setVisibility(View.GONE);
                // A reused row may last have shown an answer, so both visibilities are set on
                // every bind.
                holder.sentMessage.setText(q.getQuestionContent());
                holder.sentTimeAgo.setText(q.getCreated_on());
                Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                        AppConfig.FontStyle.CD_REGULAR.toString());
                holder.sentTimeAgo.setTypeface(typeface);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }


    public List<ConversationItem> getItems() {
        return this.items;
    }


    /**
     * Inner, non-static class, so it can read the adapter's context for colours.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        FrameLayout questionLayout;
        CardView senderBg;
        TextView sentMessage;
        TextView sentTimeAgo;


        FrameLayout answerLayout;
        CardView recipientBg;
        TextView receivedMessage;
        TextView receivedTimeAgo;

        MessageViewHolder(View itemView) {
            super(itemView);
            //Card(question)
            questionLayout = (FrameLayout) itemView.findViewById(R.id.question_layout);
            senderBg = (CardView) itemView.findViewById(R.id.sender_bg);
            // Colours are applied once per holder: question cards use redA100 and answer cards use
            // lightBlue500.
            senderBg.setCardBackgroundColor(ContextCompat.getColor(context, R.color.redA100));
            sentMessage = (TextView) itemView.findViewById(R.id.sent_message);
            sentTimeAgo = (TextView) itemView.findViewById(R.id.sent_time_ago);

            //Card (Answer)
            recipientBg = (CardView) itemView.findViewById(R.id.recipient_bg);
            recipientBg.setCardBackgroundColor(ContextCompat.getColor(context, R.color.lightBlue500));

            answerLayout = (FrameLayout) itemView.findViewById(R.id.answer_layout);
            receivedMessage = (TextView) itemView.findViewById(R.id.received_message);

            receivedTimeAgo = (TextView) itemView.findViewById(R.id.rcvd_time_ago);

        }

    }
}
