/*
 * Callback interface through which a received JSONArray is handed to a listener.
 */
package com.misanix.tipsforsexproblems.a;

import org.json.JSONArray;

public interface JsonArrayCallback {
    void onJsonArrayReceived(JSONArray jsonArray);
}
