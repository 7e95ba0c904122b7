/*
 * Application subclass that holds state shared across screens: a context, the title picked from
 * the category cards, and the last loaded typeface. Adapters reach it by casting getApplication()
 * to Session.
 */
package com.misanix.tipsforsexproblems.domain;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.misanix.tipsforsexproblems.b.AppConfig;

public class Session  extends Application {

    Typeface typeface;
    Context context;
    String selectedTitle;

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public Context getContext() {
        return context;
    }

    public Typeface loadTypeface(Context context) {
        // Reads the font asset again on every call, overwrites the typeface field with the result
        // and returns it.
        typeface = Typeface.createFromAsset(context.getAssets(),
                AppConfig.FontStyle.CD_REGULAR.toString());
        return typeface;
    }
}
