/*
 * Builds the nested list of the parsing screen. The constructor reads every lesson's example
 * sentences from the database once, up front, and keeps them in a list parallel to the lessons, so
 * binding a row never queries the database. Each outer row shows a lesson's name and text, and
 * gets an inner vertical RecyclerView whose adapter is a WordAdapter over that lesson's sentences.
 */
package com.wellelin.arabsyntax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.database.DatabaseAccess;
import com.wellelin.arabsyntax.model.GrammarEntry;
import com.wellelin.arabsyntax.model.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the parsing lessons: each row shows the lesson's name, its verse and its example sentences
 * from the app's database, whose words open their parsing through WordAdapter.
 */
public class LessonGroupAdapter extends RecyclerView.Adapter<LessonGroupAdapter.LessonGroupViewHolder> {

    private final List<Lesson> lessons;
    /**
     * Index i holds the sentences of lessons.get(i); onBindViewHolder reads both lists by the same
     * position, so they must keep the same length and order.
     */
    private final List<List<GrammarEntry>> sentences = new ArrayList<>();
    private final Context context;

    public LessonGroupAdapter(List<Lesson> lessons, Context context) {
        this.lessons = lessons;
        this.context = context;

        // Opens the shared database, runs one query per lesson on the calling thread, then closes
        // it; an empty lesson list only opens and closes it.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        for (Lesson lesson : lessons) {
            sentences.add(databaseAccess.getSentences(lesson.getName()));
        }
        databaseAccess.close();
    }

    @Override
    public LessonGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_lesson_group, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonGroupViewHolder holder, int position) {
        Lesson lesson = lessons.get(position);
        holder.lessonNameView.setText(lesson.getName());
        holder.verseView.setText(lesson.getText());
        // A fresh WordAdapter on each bind keeps a recycled row from showing the sentences of the
        // lesson it held before.
        holder.sentencesView.setAdapter(new WordAdapter(sentences.get(position), context));
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    class LessonGroupViewHolder extends RecyclerView.ViewHolder {

        TextView lessonNameView, verseView;
        RecyclerView sentencesView;

        LessonGroupViewHolder(View view) {
            super(view);
            lessonNameView = view.findViewById(R.id.lessonGroupName);
            verseView = view.findViewById(R.id.lessonVerse);
            sentencesView = view.findViewById(R.id.sentencesRV);
            // The layout manager is set once, when the holder is made; an inner RecyclerView
            // without one lays out no rows.
            sentencesView.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
