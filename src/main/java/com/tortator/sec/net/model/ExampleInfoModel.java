/*
 * Plain Serializable record of a word, an example sentence, an explanation and an example sound
 * value; the no-argument constructor leaves all four fields null.
 */
package com.tortator.sec.net.model;

import java.io.Serializable;

public class ExampleInfoModel implements Serializable {

    public String word;
    public String example;
    public String cnExplain;
    public String exampleSound;

    public ExampleInfoModel() {

    }

    public ExampleInfoModel(String word, String example, String cnExplain, String exampleSound) {
        this.word = word;
        this.example = example;
        this.cnExplain = cnExplain;
        this.exampleSound = exampleSound;
    }
}
