/*
 * Mutable holder that TableTaskDao reads and writes one column per field. Every string starts null
 * and done starts false until set.
 */
package com.tortator.sec.model;

/**
 * One word of a day's task list; dateKey is the day as the calendar writes it, e.g. 2024年5月1日.
 */
public class Task {
    /**
     * Boxed so that a Task not yet inserted has a null id; TableTaskDao fills it with the row id
     * after an insert.
     */
    private Long id;
    private String word;
    private String cnDefn;
    private String enDefn;
    private String uk;
    private String us;
    private String examples;
    private String type;
    /**
     * Compared as text, so two Tasks belong to the same day only when their strings match exactly.
     */
    private String dateKey;
    /**
     * Primitive, so it defaults to false and is stored as 0 or 1 in the NOT NULL DONE column.
     */
    private boolean done;

    /**
     * TableTaskDao.readEntity builds a Task with this constructor and then sets each field from
     * the cursor.
     */
    public Task() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return this.word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCnDefn() {
        return this.cnDefn;
    }

    public void setCnDefn(String cnDefn) {
        this.cnDefn = cnDefn;
    }

    public String getEnDefn() {
        return this.enDefn;
    }

    public void setEnDefn(String enDefn) {
        this.enDefn = enDefn;
    }

    public String getUk() {
        return this.uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public String getUs() {
        return this.us;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public String getExamples() {
        return this.examples;
    }

    public void setExamples(String examples) {
        this.examples = examples;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateKey() {
        return this.dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
