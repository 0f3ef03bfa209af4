/*
 * Holds two parallel six-slot arrays, words and their parsings, and exposes slot n through
 * getWordN and getIrabN. The arrays are kept as passed, not copied, and an array shorter than six
 * makes the higher getters throw ArrayIndexOutOfBoundsException.
 */
package com.wellelin.arabsyntax.model;

/**
 * An example sentence of up to six words, each with its parsing (إعراب); missing words are null.
 */
public class GrammarEntry {

    private final String[] words;
    private final String[] irabs;

    /**
     * DatabaseAccess.getSentences passes two fresh arrays of length six for each row.
     */
    public GrammarEntry(String[] words, String[] irabs) {
        this.words = words;
        this.irabs = irabs;
    }

    public String getWord0() {
        return words[0];
    }

    public String getWord1() {
        return words[1];
    }

    public String getWord2() {
        return words[2];
    }

    public String getWord3() {
        return words[3];
    }

    public String getWord4() {
        return words[4];
    }

    public String getWord5() {
        return words[5];
    }

    public String getIrab0() {
        return irabs[0];
    }

    public String getIrab1() {
        return irabs[1];
    }

    public String getIrab2() {
        return irabs[2];
    }

    public String getIrab3() {
        return irabs[3];
    }

    public String getIrab4() {
        return irabs[4];
    }

    public String getIrab5() {
        return irabs[5];
    }
}
