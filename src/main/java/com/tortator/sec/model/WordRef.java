package com.tortator.sec.model;

/**
 * Only id has a setter; word and meaning are set only through the full constructor and stay null
 * otherwise.
 */
public class WordRef {
    private Long id;
    private String word;
    private String meaning;

    public WordRef(Long id , String word , String meaning) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
    }

    public WordRef() {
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
