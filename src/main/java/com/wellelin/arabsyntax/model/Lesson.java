package com.wellelin.arabsyntax.model;

/**
 * A lesson: its name and text (a parsing lesson's verse), and for the lessons list its PDF name and
 * the drawable id of its summary image.
 */
public class Lesson {

    private final String name;
    private final String text;
    private String pdfName;
    private int id;

    public Lesson(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public Lesson(String name, String text, String pdfName, int id) {
        this(name, text);
        this.pdfName = pdfName;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /** The drawable id of the lesson's summary image. */
    public int getId() {
        return id;
    }
}
