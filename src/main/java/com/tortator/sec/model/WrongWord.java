/*
 * Mutable holder for one TABLE_WRONG row, filled and read by TableWrongDao through the
 * underscore-named accessors such as getCn_defn. All fields start null until a setter runs.
 */
package com.tortator.sec.model;

/**
 * A word spelt wrong in dictation; the members are named as CenterWord's, with a key the database
 * assigns.
 */
public class WrongWord {
    /**
     * Boxed so that it stays null until TableWrongDao stores the row id after an insert; hasKey
     * tests that null.
     */
    private Long id;
    private String word;
    /**
     * The underscore spelling is matched by TableWrongDao's getCn_defn and setCn_defn calls, so
     * renaming it means changing both.
     */
    private String cn_defn;
    private String en_defn;
    private String uk;
    private String us;
    private String examples;
    private String type;

    /**
     * TableWrongDao.readEntity creates an empty WrongWord here and then sets each field from the
     * cursor.
     */
    public WrongWord() {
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

    public String getCn_defn() {
        return this.cn_defn;
    }

    public void setCn_defn(String cn_defn) {
        this.cn_defn = cn_defn;
    }

    public String getEn_defn() {
        return this.en_defn;
    }

    public void setEn_defn(String en_defn) {
        this.en_defn = en_defn;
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
}
