/*
 * Base for database-backed records. Each instance opens its own DatabaseHelper on construction and
 * stamps created_on with the current time. Subclasses set model_name, which getClassVariables
 * turns into the field list handed to the helper. save and update both refresh updated_on before
 * calling the helper.
 */
package com.misanix.tipsforsexproblems.models;

import android.content.Context;

import com.misanix.tipsforsexproblems.b.TipsUtils;
import com.misanix.tipsforsexproblems.database.DatabaseHelper;

import java.lang.reflect.Field;

public class Model {

    private String model_name;

    private Field[] fields = null;
    public String created_on;
    public String updated_on;

    private Context mContext = null;
    private DatabaseHelper dbUtils = null;

    public Model(Context context) {
        mContext = context;
        dbUtils = new DatabaseHelper(mContext);
        setCreated_on(TipsUtils.getCurrentDateTime());
    }


    public void delete() {
        dbUtils.deleteModel(this);
    }


    /**
     * Chooses by model_name rather than by runtime class. getDeclaredFields returns only fields
     * declared on that subclass, not those inherited from Model, and any other name returns null.
     */
    public Field[] getClassVariables() {
        if (this.getModel_name().equals("Question")) {
            fields = Question.class.getDeclaredFields();
            return fields;
        } else if (this.getModel_name().equals("Answer")) {
            fields = Answer.class.getDeclaredFields();
            return fields;
        }

        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public String getCreated_on() {
        return created_on;
    }

    /**
     * The base lookup covers only the two timestamps, and any other name gives null.
     */
    public Object getFieldValue(String fieldName) {
        Object value = null;
        if (fieldName.equals("created_on")) {
            value = this.getCreated_on();
        } else if (fieldName.equals("updated_on")) {
            value = this.getUpdated_on();
        }
        return value;
    }


    public String getModel_name() {
        return model_name;
    }

    public String getUpdated_on() {
        return updated_on;
    }


    public long save() {
        setUpdated_on(TipsUtils.getCurrentDateTime());
        // Returns whatever id the helper reports for the saved record.
        long id = dbUtils.saveModel(this, getClassVariables());
        return id;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }


    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }


    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }


    /**
     * Stamps updated_on first, so the helper receives the new time with the rest of the fields.
     */
    public void update() {
        setUpdated_on(TipsUtils.getCurrentDateTime());
        dbUtils.updateModel(this, getClassVariables());
    }
}
