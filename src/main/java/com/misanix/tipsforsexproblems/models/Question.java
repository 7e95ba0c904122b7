/*
 * Question is a persisted Model shown in the conversation list. Its simple class name becomes the
 * model name, so Model reflects over Question's own declared fields when saving or updating.
 */
package com.misanix.tipsforsexproblems.models;

import android.content.Context;

public class Question extends Model implements ConversationItem {

    private String category;
    private String content;
    private boolean answered;
    private String question_id;
    private String created_on;

    public Question(Context context) {
        super(context);
        setModel_name(getClass().getSimpleName());
        // New questions default to the category android until setCategory changes it.
        this.setCategory("android");
    }

    public String getCategory() {
        return category;
    }

    @Override
    public Object getFieldValue(String fieldName) {
        Object value = null;
        super.getFieldValue(fieldName);
        if (fieldName.equals("content")) {
            value = this.getQuestionContent();
        } else if (fieldName.equals("category")) {
            value = this.getCategory();
        } else if (fieldName.equals("answered")) {
            value = this.isAnswered();
        }else if (fieldName.equals("created_on")) {
            value = this.getCreated_on();
        }
        return value;
    }

    public String getQuestionContent() {
        return content;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQuestionContent(String content) {
        this.content = content;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
