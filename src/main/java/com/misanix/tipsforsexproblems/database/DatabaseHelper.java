/*
 * Stores questions and answers in a local SQLite database, one table each, and translates between
 * rows and Question or Answer models. Table schemas and SELECT statements are assembled as text
 * from column maps, while inserts and updates take values read from the model's reflected fields.
 * Column positions matter: queryModels reads cursor columns by index, so they must follow the
 * order that buildCreateTableSql declares. Each public method opens the database and closes it
 * before returning, so no connection is held between calls.
 */
package com.misanix.tipsforsexproblems.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.models.Answer;
import com.misanix.tipsforsexproblems.models.Model;
import com.misanix.tipsforsexproblems.models.Question;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String questionsTable = "questions";
    private static String answersTable = "answers";

    public DatabaseHelper(Context ctx) {
        // The database file is named after the app_name string resource plus .db. The version 1
        // here is what onUpgrade compares against, so raising it wipes both tables.
        super(ctx, ctx.getString(R.string.app_name) + ".db", null, 1);
        Log.d("LOGCAT", "Created");
    }

    /**
     * Builds CREATE TABLE text from an ordered column map for 'Question' or 'Answer'.
     * LinkedHashMap keeps insertion order, which fixes the column positions that queryModels reads
     * by index.
     */
    private String buildCreateTableSql(String modelName) {

        LinkedHashMap<String, String> map = null;
        String tablename = "";

        if (modelName.equals("Question")) {
            map = new LinkedHashMap<String, String>();
            tablename = questionsTable;
            map.put("id", "INTEGER PRIMARY KEY");
            map.put("category", "TEXT default null");
            map.put("content", "TEXT default null");
            map.put("answered", "TEXT default 'false'");
            map.put("created_on", "TEXT default null");
            map.put("updated_on", "TEXT default null");
            map.put("empty", "TEXT default 'false'");
        }

        if (modelName.equals("Answer")) {
            map = new LinkedHashMap<String, String>();
            tablename = answersTable;
            map.put("id", "INTEGER PRIMARY KEY");
            map.put("response", "TEXT default null");
            map.put("question_id", "TEXT default null");
            map.put("created_on", "TEXT default null");
            map.put("updated_on", "TEXT default null");
            map.put("empty", "TEXT default 'false'");
        }

        String CREATE_TABLE = "CREATE TABLE " + tablename + " ( ";
        if (map.size() > 1) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> mapEntry : map.entrySet())
                sb.append(mapEntry.getKey() + " " + mapEntry.getValue() + ",");
            CREATE_TABLE = CREATE_TABLE + sb.toString() + ")";
            // Each column is appended with a trailing comma, so the last one leaves ',)', which
            // this replace trims, giving for example 'CREATE TABLE answers ( id INTEGER PRIMARY
            // KEY,response TEXT default null,...,empty TEXT default 'false')'.
            CREATE_TABLE = CREATE_TABLE.replace(",)", ")");
        }
        return CREATE_TABLE;
    }

    /**
     * Turns the map into equality conditions joined by AND, in the map's order. For {content:
     * it's, category: x} on Question it yields SELECT * FROM questions where content='it''s' AND
     * category='x'.
     */
    private String buildSelectQuery(String modelName, LinkedHashMap<String, String> store) {
        String table = "";

        if (modelName.equals("Question")) table = this.questionsTable;
        if (modelName.equals("Answer")) table = this.answersTable;

        // Values are quoted as SQL literals with embedded single quotes doubled
        String SELECT = "";
        if (store.size() == 1) {
            Iterator it = store.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) it.next();
                SELECT = "SELECT * FROM " + table + " where " + mapEntry.getKey() + "='" + String.valueOf(mapEntry.getValue()).replace("'", "''") + "'";
            }
        } else if (store.size() > 1) {
            Iterator it = store.entrySet().iterator();
            Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) it.next();
            SELECT = "SELECT * FROM " + table + " where " + mapEntry.getKey() + "='" + String.valueOf(mapEntry.getValue()).replace("'", "''") + "'";
            // Removing the first entry changes the caller's map, so after a multi-key query the
            // map holds one entry fewer than before.
            store.entrySet().remove(mapEntry);
            StringBuffer subSelect = new StringBuffer();
            for (Map.Entry<String, String> keyvalue : store.entrySet()) {
                subSelect = subSelect.append(" AND " + keyvalue.getKey() + "='" + String.valueOf(keyvalue.getValue()).replace("'", "''") + "'");
            }
            SELECT = SELECT + subSelect.toString();
        } else SELECT = "SELECT * FROM ";

        Log.d("Select Query", SELECT);
        System.out.print(SELECT);
        return SELECT;
    }

    /**
     * Inserts the model as a new row in its type's table and returns the row id that SQLite
     * assigns, or -1 if the insert fails.
     */
    public long saveModel(Model model, Field[] fds) {
        String table = "";
        if (model instanceof Question) table = questionsTable;
        if (model instanceof Answer) table = answersTable;
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.insert(table, null, buildContentValues(model, fds));
        db.close();
        return id;
    }

    /**
     * One column per field name, as saveModel and updateModel write them.
     */
    private ContentValues buildContentValues(Model model, Field[] fds) {
        ContentValues values = new ContentValues();
        for (Field fd : fds) {
            // Skipping question_id and answer_id leaves the id column out of the values, so
            // INTEGER PRIMARY KEY gets a fresh id on insert and is not overwritten on update.
            if (model instanceof Question && !fd.getName().equals("question_id")) {
                Log.e("alternte>>", fd.getName());
                // For a Question, a field whose value cannot be read or turned into a string is
                // left out of the row and its column keeps its default. Answer fields have no such
                // catch, so any exception reaches the caller.
                try {
                    Log.e("value", model.getFieldValue(fd.getName()).toString());
                    values.put(fd.getName(), model.getFieldValue(fd.getName()).toString());
                } catch (Exception npe) {
                }
            } else if (model instanceof Answer && !fd.getName().equals("answer_id")) {
                values.put(fd.getName(), model.getFieldValue(fd.getName()).toString());
            }
        }
        return values;
    }


    /**
     * Returns every row that matches the conditions in store as models of the named type, or null
     * for a name other than 'Question' or 'Answer'. The store map may lose an entry on the way
     * through buildSelectQuery.
     */
    public ArrayList<Model> queryModels(LinkedHashMap<String, String> store, String modelName, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        ArrayList<Model> data = new ArrayList<Model>();
        if (modelName.equals("Question")) {
            String query = buildSelectQuery(modelName, store);
            Question question;
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    question = new Question(context);
                    question.setQuestion_id(cursor.getString(0));
                    question.setCategory(cursor.getString(1));
                    question.setQuestionContent(cursor.getString(2));
                    // The answered column holds text, so only 'true', in any letter case, reads as
                    // true; the default 'false' and null both read as false.
                    question.setAnswered(Boolean.parseBoolean(cursor.getString(3)));
                    question.setCreated_on(cursor.getString(4));
                    // Column 6, empty, is not read back into the model.
                    question.setUpdated_on(cursor.getString(5));
                    data.add(question);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else if (modelName.equals("Answer")) {
            String query = buildSelectQuery(modelName, store);
            Answer answer;
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    answer = new Answer(context);
                    // Answer columns are read by position 0 to 4, matching id, response,
                    // question_id, created_on and updated_on as declared in buildCreateTableSql.
                    answer.setAnswer_id(cursor.getString(0));
                    answer.setResponse(cursor.getString(1));
                    answer.setQuestion_id(cursor.getString(2));
                    answer.setCreated_on(cursor.getString(3));
                    answer.setUpdated_on(cursor.getString(4));
                    data.add(answer);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else data = null;
        db.close();
        return data;
    }

    public void deleteModel(Model model) {
        Log.d("LOGCAT", "delete");
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "";
        if (model instanceof Question) {
            // The id is quoted as text. SQLite applies the column's integer affinity when
            // comparing, so '5' still matches row 5.
            query = "DELETE FROM " + questionsTable + " where id=" + "'" + ((Question) model).getQuestion_id() + "'";
            Log.d("query", query);
        }
        db.execSQL(query);
        db.close();
    }

    /**
     * Writes the columns that saveModel writes to the row whose id is the model's question_id or
     * answer_id, and returns the number of rows changed.
     */
    public int updateModel(Model model, Field[] fields) {
        String table = "";
        String id = null;
        if (model instanceof Question) {
            table = questionsTable;
            id = ((Question) model).getQuestion_id();
        }
        if (model instanceof Answer) {
            table = answersTable;
            id = ((Answer) model).getAnswer_id();
        }
        SQLiteDatabase db = this.getWritableDatabase();
        int rows = db.update(table, buildContentValues(model, fields), "id=?", new String[]{String.valueOf(id)});
        db.close();
        return rows;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(buildCreateTableSql("Question"));
        Log.d("LOGCAT", "Questions Created");
        db.execSQL(buildCreateTableSql("Answer"));
        Log.d("LOGCAT", "Answers Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables with all stored questions and answers, then
        // onCreate recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS " + questionsTable);
        db.execSQL("DROP TABLE IF EXISTS " + answersTable);
        onCreate(db);
    }
}
