/*
 * Holds a boxed id and a word; the no-argument constructor leaves both null.
 */
package com.tortator.sec.model;

public class WordBrief {
    private Long id;
    private String word;

    public WordBrief(Long id , String word) {
        this.id = id;
        this.word = word;
    }

    public WordBrief() {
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
}
