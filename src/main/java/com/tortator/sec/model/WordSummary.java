package com.tortator.sec.model;

/**
 * Same shape as WordRef: dateKey and progress can be set only through the constructor.
 */
public class WordSummary {
    private Long id;
    private String dateKey;
    private String progress;

    public WordSummary(Long id , String dateKey , String progress) {
        this.id = id;
        this.dateKey = dateKey;
        this.progress = progress;
    }

    public WordSummary() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDateKey() {
        return this.dateKey;
    }

    public String getProgress() {
        return this.progress;
    }
}
