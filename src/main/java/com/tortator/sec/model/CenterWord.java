/*
 * A serializable word entry whose word field holds encrypted text; getDisplayWord decrypts it for
 * display, and the other members only store and return values.
 */
package com.tortator.sec.model;

import com.tortator.sec.util.AesCipher;
import com.tortator.sec.util.StringUtil;

import java.io.Serializable;

public class CenterWord implements Serializable {
    private int id;
    private String word;
    private String cn_defn;
    private String en_defn;
    private String uk;
    private String us;
    private String examples;
    private int unit;
    private String type;

    public CenterWord() {

    }

    public CenterWord(int id, String word, String cn_defn, String en_defn, String uk, String us, String examples, int unit, String type) {
        this.id = id;
        this.word = word;
        this.cn_defn = cn_defn;
        this.en_defn = en_defn;
        this.uk = uk;
        this.us = us;
        this.examples = examples;
        this.unit = unit;
        this.type = type;
    }

    /**
     * Leaves id at its default of 0 until setId is called.
     */
    public CenterWord(String word, String cn_defn, String en_defn, String uk, String us, String examples, int unit, String type) {
        this.word = word;
        this.cn_defn = cn_defn;
        this.en_defn = en_defn;
        this.uk = uk;
        this.us = us;
        this.examples = examples;
        this.unit = unit;
        this.type = type;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored text without decryption; use getDisplayWord for readable text.
     */
    public String getWord() {
        return this.word;
    }

    /**
     * Decrypts word with AesCipher, then removes whitespace with StringUtil. Any exception,
     * including a null or malformed word, is printed and an empty string is returned, so callers
     * never get null.
     */
    public String getDisplayWord() {
        String displayWord = "";
        try {
            displayWord = StringUtil.stripWhitespace(AesCipher.decrypt(word));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayWord;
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

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
