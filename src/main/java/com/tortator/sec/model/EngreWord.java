/*
 * Forwards all nine constructor arguments to CenterWord unchanged and adds no fields or behaviour,
 * so only the type differs.
 */
package com.tortator.sec.model;

/**
 * A row of the engre word bank; the same shape as CenterWord.
 */
public class EngreWord extends CenterWord {

    public EngreWord(int id, String word, String cn_defn, String en_defn, String uk, String us, String examples, int unit, String type) {
        super(id, word, cn_defn, en_defn, uk, us, examples, unit, type);
    }
}
