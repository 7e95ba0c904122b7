/*
 * Answer is a persisted Model and a ConversationItem. Its constructor records its simple class
 * name as the model name, and Model uses that name to pick the reflected field list when saving or
 * updating.
 */
package com.misanix.tipsforsexproblems.models;

import android.content.Context;

public class Answer extends Model implements ConversationItem {

    private String question_id;
    private String response;
    private String answer_id;
    private String created_on;

    public Answer(Context context) {
        super(context);
        setModel_name(getClass().getSimpleName());
    }

    @Override
    public Object getFieldValue(String fieldName) {
        Object value = null;
        if (fieldName.equals("response")) {
            value = this.getResponse();
        } else if (fieldName.equals("question_id")) {
            value = this.getQuestion_id();
        }else if (fieldName.equals("created_on")) {
            value = this.getCreated_on();
        } else {
            super.getFieldValue(fieldName);
            value = null;
        }
        return value;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getResponse() {
        return response;
    }

    public void setAnswer_id(String _id) {
        this.answer_id = _id;
    }

    public void setQuestion_id(String id) {
        this.question_id = id;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
