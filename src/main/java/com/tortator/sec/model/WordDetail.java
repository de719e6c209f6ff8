/*
 * Holds one word record with definitions, pronunciations, examples, unit, type, date, source and
 * update time. Unlike CenterWord, unit is a String and ids are boxed Longs.
 */
package com.tortator.sec.model;

public class WordDetail {
    private Long id;
    private String word;
    private String cnDefn;
    private String enDefn;
    private String uk;
    private String us;
    private String examples;
    private String unit;
    private String type;
    private String date;
    private String source;
    private Long updatedAt;

    /**
     * Arguments are taken in the same order as the fields are declared.
     */
    public WordDetail(Long id , String word , String cnDefn , String enDefn , String uk , String us , String examples ,
                String unit , String type , String date , String source , Long updatedAt) {
        this.id = id;
        this.word = word;
        this.cnDefn = cnDefn;
        this.enDefn = enDefn;
        this.uk = uk;
        this.us = us;
        this.examples = examples;
        this.unit = unit;
        this.type = type;
        this.date = date;
        this.source = source;
        this.updatedAt = updatedAt;
    }

    /**
     * Leaves every field null, so unboxing id or updatedAt before they are set throws
     * NullPointerException.
     */
    public WordDetail() {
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

    /**
     * examples and unit have no setters and can be set only through the full constructor.
     */
    public String getExamples() {
        return this.examples;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return this.date;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public Long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
