/*
 * Loads every quiz question once per view model and hands them out as LiveData; since the view
 * model outlives a configuration change, the null check in init keeps a rotation from querying
 * again.
 */
package com.wellelin.arabsyntax.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.wellelin.arabsyntax.database.DatabaseAccess;
import com.wellelin.arabsyntax.model.Question;

import java.util.List;

/**
 * Holds every quiz question of the app's database for QuizActivity.
 */
public class QuizViewModel extends AndroidViewModel {

    private MutableLiveData<List<Question>> questions;

    public QuizViewModel(@NonNull Application application) {
        super(application);
    }

    /** Reads the questions at once, the first time only. */
    public void init() {
        if (questions != null) {
            return;
        }
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplication());
        databaseAccess.open();
        // The query runs synchronously on the calling thread, and the LiveData starts out holding
        // that list.
        questions = new MutableLiveData<>(databaseAccess.getQuestions());
        databaseAccess.close();
    }

    /**
     * Returns null until init has run, so callers must call init first.
     */
    public LiveData<List<Question>> getQuestions() {
        return questions;
    }
}
