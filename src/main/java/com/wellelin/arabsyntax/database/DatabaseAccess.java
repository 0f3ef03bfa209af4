/*
 * Wraps one SQLite file for the whole app, reached through the getInstance singleton. The first
 * getWritableDatabase call on a device without the file makes SQLiteOpenHelper call onCreate,
 * which runs the asset script. Callers must call open before any query and close afterwards, as
 * the adapter and view model do. Each query method reads through the database field and turns its
 * cursor rows into model objects, closing the cursor with try-with-resources.
 */
package com.wellelin.arabsyntax.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellelin.arabsyntax.model.GrammarEntry;
import com.wellelin.arabsyntax.model.LexiconEntry;
import com.wellelin.arabsyntax.model.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the dictionary, the parsing sentences of each lesson and the quiz questions.
 * It is built on first open from the SQL script in the assets, one statement per ';' that ends a
 * line.
 */
public class DatabaseAccess {

    private static final String DATABASE_NAME = "arabsyntax.db";
    private static final String SCRIPT = "arabsyntax.sql";
    private static DatabaseAccess instance;

    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        // Version 1 with an empty onUpgrade: the script runs only when the file is first created,
        // so later changes to the script do not reach a database that already exists.
        openHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                runScript(context, db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context instead of the caller's, so the long-lived singleton
            // holds no activity.
            instance = new DatabaseAccess(context.getApplicationContext());
        }
        return instance;
    }

    private static void runScript(Context context, SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(SCRIPT), StandardCharsets.UTF_8))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines pile up with their newlines until one ends in ';' after trimming, and that
                // whole block runs as one execSQL; for example, a line "INSERT INTO t" followed by
                // "VALUES (1);" runs as a single statement. A ';' inside a line does not split the
                // block, and any text after the last line that ends in ';' is never run.
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } catch (IOException e) {
            // The IOException is rethrown as the unchecked SQLException, which ends onCreate with
            // an exception; SQLiteOpenHelper runs onCreate inside a transaction, so the partly
            // built schema is rolled back.
            throw new SQLException("Cannot read " + SCRIPT, e);
        }
    }

    public void open() {
        database = openHelper.getWritableDatabase();
    }

    /**
     * The field still points at the closed handle afterwards, so queries need another open first.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /** The entries whose word contains the given text, in stored order. */
    public List<LexiconEntry> search(String word) {
        List<LexiconEntry> entries = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(
                "SELECT word, meaning FROM lexicon WHERE instr(word, ?) > 0 ORDER BY id", new String[]{word})) {
            while (cursor.moveToNext()) {
                entries.add(new LexiconEntry(cursor.getString(0), cursor.getString(1)));
            }
        }
        return entries;
    }

    /** The example sentences of the lesson with the given name, in stored order. */
    public List<GrammarEntry> getSentences(String lessonName) {
        List<GrammarEntry> sentences = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT word0, word1, word2, word3, word4, word5,"
                + " irab0, irab1, irab2, irab3, irab4, irab5 FROM sentences WHERE lesson = ? ORDER BY id",
                new String[]{lessonName})) {
            while (cursor.moveToNext()) {
                // Column i is word i and column i + 6 is its parsing, following the SELECT order;
                // a NULL column comes back as null from getString, which leaves the unused slots
                // of a shorter sentence empty.
                String[] words = new String[6];
                String[] irabs = new String[6];
                for (int i = 0; i < 6; i++) {
                    words[i] = cursor.getString(i);
                    irabs[i] = cursor.getString(i + 6);
                }
                sentences.add(new GrammarEntry(words, irabs));
            }
        }
        return sentences;
    }

    /** Every quiz question, in stored order. */
    public List<Question> getQuestions() {
        List<Question> questions = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT question, option1, option2, option3, answer_nr,"
                + " answer, hint, code, difficulty, stage FROM questions ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // The arguments follow the SELECT column order exactly; answer_nr, fifth, is the
                // only column read as an int.
                questions.add(new Question(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8), cursor.getString(9)));
            }
        }
        return questions;
    }
}
