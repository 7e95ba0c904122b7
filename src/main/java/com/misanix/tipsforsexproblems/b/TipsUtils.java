/*
 * Gathers static helpers used across the app: loading fonts from assets by AppConfig.FontStyle
 * names, reading categories.xml into per-category lists of Myth items, turning HTML into trimmed
 * text for a TextView, formatting the current date and time, building sample Question and Answer
 * data, hiding the soft keyboard and reading the app's version code. loadMyths opens the asset,
 * configures an XmlPullParser and passes it to parseMyths, which fills a map keyed by category
 * tag; loadMyths then picks one category from that map. TimeAgoFormatter turns a millisecond
 * duration into a single-unit "ago" string.
 */
package com.misanix.tipsforsexproblems.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.models.Answer;
import com.misanix.tipsforsexproblems.models.Myth;
import com.misanix.tipsforsexproblems.models.Question;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Various utility methods.
 */
public class TipsUtils {

    /**
     * Default constructor.
     */
    public TipsUtils() {
    }

    /**
     * Loads a font {@link Typeface} from assets.
     *
     * @param context
     * @param fontStyle font style to open
     * @return loaded {@link Typeface}
     */
    public static Typeface loadTypeface(Context context, String fontStyle) {
        Typeface tf;
        // A switch on a String throws NullPointerException for a null fontStyle; any unknown value
        // falls to default and loads the regular font.
        switch (fontStyle) {
            case "cd_bold":
                // Each case resolves its asset name through FontStyle.toString(), and all four
                // names are the same file.
                tf = Typeface.createFromAsset(context.getAssets(), AppConfig.FontStyle.CD_BOLD.toString());
                break;
            case "cd_bold_italic":
                tf = Typeface.createFromAsset(context.getAssets(), AppConfig.FontStyle.CD_BOLD_ITALIC.toString());
                break;
            case "cd_italic":
                tf = Typeface.createFromAsset(context.getAssets(), AppConfig.FontStyle.CD_ITALIC.toString());
                break;
            case "cd":
                tf = Typeface.createFromAsset(context.getAssets(), AppConfig.FontStyle.CD_REGULAR.toString());
                break;
            default:
                tf = Typeface.createFromAsset(context.getAssets(), AppConfig.FontStyle.CD_REGULAR.toString());
                break;

        }
        return tf;
    }


    private static CharSequence trimTrailingWhitespace(CharSequence source) {
        // A null or empty sequence is returned unchanged.
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        // Starts one past the last index; the loop below moves i back to the last character that
        // is not whitespace.
        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        // For "ab  \n" (length 5), i steps 4, 3, 2 over whitespace and stops at 1, giving
        // subSequence(0, 2) = "ab"; an all-whitespace input ends with i = -1 and gives an empty
        // sequence.
        return source.subSequence(0, i + 1);
    }

    public static String getCurrentDateTime() {
        //Get current date time
        java.text.DateFormat dateFormat = DateFormat.getDateTimeInstance();

        // Uses the default locale's date and time style; the long millisecond value is accepted
        // because DateFormat.format(Object) takes a Number.
        return dateFormat.format(new Date().getTime());
    }

    //loads the myths from Assets
    //takes in a category returns the myths for that category .i.e in an ArrayList
    public static ArrayList<Myth> loadMyths(Context context, String category, boolean didYouKnow) {
        // The whole categories.xml asset is parsed on every call, even though only one
        // category is returned. The stream is closed on success and on failure.
        try (InputStream inputStream = context.getAssets().open("categories.xml")) {
            // A new factory and parser are made on every call.
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

            // With namespaces off, getName() gives the plain tag text that parseMyths compares
            // against.
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            // A null encoding lets the parser detect it from the document.
            xmlPullParser.setInput(inputStream, null);

            // With the lowercasing below, "My Body" becomes "my_body" and "Sex" becomes "sex",
            // matching the category tags parseMyths stores.
            if (category.equals("My Body")) {
                category = "My_Body";
            }

            // Returns null when the map has no entry for that category.
            return parseMyths(xmlPullParser, didYouKnow).get(category.toLowerCase());

        } catch (Exception ex) {
            // Any failure, including a null category reaching equals(), is printed here and leads
            // to the null return below.
            ex.printStackTrace();
        }
        return null;
    }


    //gets the full myth in the XML and loads it to an Arraylist
    //this is called by loadMyths
    //takes in an xml pull parser as input
    public static HashMap<String, ArrayList<Myth>> parseMyths(XmlPullParser xmlParser, boolean didYouKnow) throws IOException, XmlPullParserException {
        // The parser must already have its input set; parsing starts from its current event.
        int eventType = xmlParser.getEventType();
        HashMap<String, ArrayList<Myth>> returnedMyths = new HashMap<>();

        Myth tempMyth = null;
        ArrayList<Myth> mythItems = null;
        String currentTag = "";

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;

            switch (eventType) {

                case XmlPullParser.START_TAG:
                    name = xmlParser.getName();

                    // Only these names set the category; any other tag leaves currentTag as it
                    // was, so nested elements belong to the last category seen.
                    if (name.equals("sex")) {
                        currentTag = "sex";
                    } else if (name.equals("puberty")) {
                        currentTag = "puberty";
                    } else if (name.equals("menstruation")) {
                        currentTag = "menstruation";
                    } else if (name.equals("pregnancy")) {
                        currentTag = "pregnancy";
                    } else if (name.equals("hiv")) {
                        currentTag = "hiv";
                    } else if (name.equals("stds")) {
                        currentTag = "stds";
                    } else if (name.equals("health")) {
                        currentTag = "health";
                    } else if (name.equals("my_body")) {
                        currentTag = "my_body";
                    }

                    // Myth mode reads myths, mythbuster, myth and fact; did-you-know mode reads
                    // knowmore, didyouknowthat, title and moreinfo. Both store the heading with
                    // setMyth and the body with setContent.
                    if (!didYouKnow) {
                        if (currentTag != "" && name.equals("myths")) {
                            // A fresh list is started for each myths element and collects the
                            // entries until its end tag.
                            mythItems = new ArrayList<>();
                        } else if (currentTag != "" && name.equals("mythbuster")) {
                            tempMyth = new Myth();
                        } else if (tempMyth != null) {
                            if (name.equals("myth")) {
                                // nextText() reads the element text and leaves the parser on its
                                // end tag, so that end tag never reaches the switch below.
                                tempMyth.setMyth(xmlParser.nextText().trim());
                            } else if (name.equals("fact")) {
                                tempMyth.setContent(xmlParser.nextText().trim());
                            }
                        }
                    } else {
                        if (currentTag != "" && name.equals("knowmore")) {
                            mythItems = new ArrayList<>();
                        } else if (currentTag != "" && name.equals("didyouknowthat")) {
                            tempMyth = new Myth();
                        } else if (tempMyth != null) {
                            if (name.equals("title")) {
                                tempMyth.setMyth(xmlParser.nextText().trim());
                            } else if (name.equals("moreinfo")) {
                                tempMyth.setContent(xmlParser.nextText().trim());
                            }
                        }
                    }

                    break;
                // End of an XML tag or Element
                case XmlPullParser.END_TAG:
                    name = xmlParser.getName();

                    if (!didYouKnow) {
                        if (name.equals("mythbuster") && tempMyth != null) {
                            // Expects each mythbuster to sit inside a myths element, since
                            // mythItems is only created there.
                            mythItems.add(tempMyth);
                        }

                        if (name.equals("myths")) {
                            // HashMap.put replaces an earlier list, so a second myths block under
                            // the same category keeps only its own entries.
                            returnedMyths.put(currentTag, mythItems);
                        }

                    } else {
                        if (name.equals("didyouknowthat") && tempMyth != null) {
                            mythItems.add(tempMyth);
                        }

                        if (name.equals("knowmore")) {
                            returnedMyths.put(currentTag, mythItems);
                        }
                    }
                    break;
            }

            // Advances to the next event; the loop stops at END_DOCUMENT.
            eventType = xmlParser.next();
        }

        // Logs how many categories were found.
        Log.d("SIZE of MSP", String.valueOf(returnedMyths.size()));

        return returnedMyths;
    }

    /**
     * The first sample has id "1" and is answered; the second has no id set and is unanswered.
     */
    public static List<Question> getSampleQuestions(Context context) {
        List<Question> questions = new ArrayList<Question>();

        Question question1 = new Question(context);
        question1.setQuestion_id("1");
        question1.setQuestionContent("What is Mirena?");
        question1.setAnswered(true);
        questions.add(question1);

        Question question2 = new Question(context);
        question2.setQuestionContent("How does it work?");
        question2.setAnswered(false);
        questions.add(question2);

        return questions;
    }

    public static void hideKeyboard(Context context, View focusedView) {
        // Hides the soft keyboard for the window that focusedView belongs to.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    public static void setHtmlText(TextView textView, String html) {
        CharSequence formattedAnswer;
        //check if html is empty
        if (!TextUtils.isEmpty(html)) {
            // Html.fromHtml can leave trailing newlines, for example after paragraph tags, which
            // are trimmed here.
            formattedAnswer = trimTrailingWhitespace(Html.fromHtml(html));
        } else {
            // Null or empty HTML clears the TextView by setting null text.
            formattedAnswer = null;
        }
        textView.setText(formattedAnswer);
    }

    public static boolean isTextBlank(EditText editText) {
        // Text made only of whitespace, such as "  ", counts as blank.
        return editText.getText().toString().trim().length() == 0;
    }

    public static String getCurrentDateTimeShort() {
        java.text.DateFormat dateFormat = DateFormat.getDateTimeInstance();

        String formattedDate = dateFormat.format(new Date().getTime());

        // Splits on spaces; for a formatted string "A B C", date is "A", time is "B" and ampm is
        // "C", and a string with no space makes index 1 throw ArrayIndexOutOfBoundsException.
        String date = formattedDate.split(" ")[0];
        String time = formattedDate.split(" ")[1];
        // 24-hour formats have no third part, such as "17.12.2026, 18:12:09"
        String ampm = formattedDate.split(" ").length > 2 ? formattedDate.split(" ")[2] : "";
        String shortDateTime = date + " " + time + " " + ampm;
        // the shortened form is built, but the full formatted string is returned
        return formattedDate;
    }

    public static List<Answer> getSampleAnswers(Context context) {
        List<Answer> answers = new ArrayList<Answer>();

        Answer answer1 = new Answer(context);
        // Uses id "1", the same id as the first sample question.
        answer1.setQuestion_id("1");
        //some random text
        answer1.setResponse(context.getResources().getString(R.string.cheese_ipsum));
        answers.add(answer1);

        return answers;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0);

            // Reads the version code of this app's own package.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is turned into an unchecked RuntimeException.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Formats a duration in milliseconds as a "time ago" string (eg. "5 minutes ago").
     */
    public static class TimeAgoFormatter {
        //To call this class it looks like this
        // new TimeAgoFormatter().formatTimeAgo(timeStamp);

        public final List<Long> unitMillis =
                Arrays.asList(new Long[]{TimeUnit.DAYS.toMillis(365),
                        TimeUnit.DAYS.toMillis(30),
                        TimeUnit.DAYS.toMillis(1),
                        TimeUnit.HOURS.toMillis(1),
                        TimeUnit.MINUTES.toMillis(1),
                        TimeUnit.SECONDS.toMillis(1)});

        /**
         * Matches unitMillis index by index, so any change to one list must be mirrored in the
         * other; a month is taken as 30 days and a year as 365.
         */
        public final List<String> unitNames =
                Arrays.asList(new String[]{"year", "month", "day", "hour", "minute", "second"});

        /**
         * Returns the formatted time duration.
         *
         * @param durationMillis the duration in milliseconds
         * @return the formatted time duration
         */
        public String formatTimeAgo(long durationMillis) {
            // Goes from the largest unit to the smallest and uses only the first unit whose whole
            // count is above zero.
            long duration = durationMillis;
            StringBuffer timeSince = new StringBuffer();
            for (int unitIndex = 0; unitIndex < unitMillis.size(); unitIndex++) {
                // Integer division truncates: 90,000,000 ms gives 0 years and 0 months, then 1
                // day, so the result is "1 day ago".
                long unitDuration = duration / unitMillis.get(unitIndex);
                if (unitDuration > 0) {
                    timeSince.append(unitDuration)
                            .append(" ").append(unitNames.get(unitIndex))
                            .append(unitDuration > 1 ? "s" : "")
                            .append(" ").append("ago");
                    break;
                }
            }

            // A duration under one second, or a negative one, never passes the check above, so
            // this fallback string is returned.
            return "".equals(timeSince.toString()) ? "0 second ago" : timeSince.toString();
        }
    }
}
