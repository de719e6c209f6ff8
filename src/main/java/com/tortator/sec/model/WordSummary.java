package com.tortator.sec.model;

/**
 * Same shape as WordRef: word and meaning can be set only through the constructor.
 */
public class WordSummary {
    private Long id;
    private String word;
    private String meaning;

    public WordSummary(Long id , String word , String meaning) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
    }

    public WordSummary() {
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

    public String getMeaning() {
        return this.meaning;
    }
}
