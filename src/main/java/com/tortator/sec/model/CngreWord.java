/*
 * Passes every constructor argument unchanged to CenterWord, with no fields or behaviour of its
 * own beyond the type.
 */
package com.tortator.sec.model;

/**
 * A row of the cngre word bank; the same shape as CenterWord.
 */
public class CngreWord extends CenterWord {

    public CngreWord(int id, String word, String cn_defn, String en_defn, String uk, String us, String examples, int unit, String type) {
        super(id, word, cn_defn, en_defn, uk, us, examples, unit, type);
    }
}
