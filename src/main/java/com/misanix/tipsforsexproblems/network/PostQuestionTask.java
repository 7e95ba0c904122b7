/*
 * Sends one question to the server as JSON on a background thread and tells the user if it could
 * not be delivered. doInBackground hands the question text to postQuestion, which posts it
 * together with the device's stored registration id. onPostExecute then passes the reply text to
 * showResult on the UI thread. The callback given to the constructor also serves as the Context
 * for preferences and toasts.
 */
package com.misanix.tipsforsexproblems.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misanix.tipsforsexproblems.a.JsonArrayCallback;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.ui.activities.AskUsActivity;
import com.misanix.tipsforsexproblems.ui.activities.MainActivity;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

public class PostQuestionTask extends AsyncTask {

    Context context;
    private ProgressDialog progressDialog;
    private JsonArrayCallback view;

    public PostQuestionTask(JsonArrayCallback v) {
        view = v;
        // The cast requires the callback to be an AskUsActivity; any other implementation throws
        // ClassCastException here.
        context = (AskUsActivity)view;
    }

    protected String postQuestion(String[] question) {
        Log.d(">>>>",question[0].toString());

        String question_content = question[0];
        String response = "";
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            JSONObject json = new JSONObject();
            json.put("api", "true");
            json.put("content", question_content);
            // The registration id comes from the private preferences file named after
            // MainActivity, under the key registration_id. If none is stored, an empty string is
            // sent.
            json.put("dev_reg_id", context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString("registration_id", ""));
            RequestBody body = RequestBody.create(JSON, json.toString());
            Request request = new Request.Builder()
                    .url(AppConfig.QUESTIONS_URL)
                    .post(body)
                    .build();
            // On any failure, a network error or a reply other than 2xx, the caller receives an
            // empty string instead of a server reply, and showResult tells the user.
            Response reply = client.newCall(request).execute();
            if (reply.isSuccessful()) response = reply.body().string();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (isCancelled()) {}
        return response;
    }

    protected void showResult(String result) {
        Log.v("result, yay!", result);
        // An empty result covers every failed send, because postQuestion returns an empty string
        // unless a 2xx reply arrived. A 2xx reply with an empty body also shows this message.
        if (result.isEmpty()) {
            Toast.makeText(context, "Sorry, your question could not be sent to our experts. Please try again later.", Toast.LENGTH_LONG).show();
        }
        try {

            Log.d("RESULT<<<",result);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void reportProgress(Integer... progress) {
    }


    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds only when execute receives a String[] as its whole argument array, as in
        // execute(new String[]{text}); element 0 is the question that gets posted.
        return postQuestion((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
