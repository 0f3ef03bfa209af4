/*
 * Immutable pair of a dictionary word and its meaning, filled by DatabaseAccess.search from the
 * word and meaning columns.
 */
package com.wellelin.arabsyntax.model;

/**
 * A dictionary entry: a word and its meaning.
 */
public class LexiconEntry {

    private final String rootWord;
    private final String meaning;

    public LexiconEntry(String rootWord, String meaning) {
        this.rootWord = rootWord;
        this.meaning = meaning;
    }

    public String getRootWord() {
        return rootWord;
    }

    public String getMeaning() {
        return meaning;
    }
}
