/*
 * Hands all nine constructor arguments straight to CenterWord and adds nothing else, so only the
 * class differs.
 */
package com.tortator.sec.model;

/**
 * A row of the cet6 word bank; the same shape as CenterWord.
 */
public class Cet6Word extends CenterWord {

    public Cet6Word(int id, String word, String cn_defn, String en_defn, String uk, String us, String examples, int unit, String type) {
        super(id, word, cn_defn, en_defn, uk, us, examples, unit, type);
    }
}
