package com.tortator.sec.model;

/**
 * Only id has a setter; word and url are set only through the full constructor and stay null
 * otherwise.
 */
public class WordRef {
    private Long id;
    private String word;
    private String url;

    public WordRef(Long id , String word , String url) {
        this.id = id;
        this.word = word;
        this.url = url;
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

    public String getUrl() {
        return this.url;
    }
}
