/*
 * Body of a word lookup; Gson fills status_code, msg and data by name.
 */
package com.tortator.sec.net.model;

import java.io.Serializable;

public class WordModel implements Serializable {
    public int status_code;
    public String msg;
    public ParseDataBean data;
}
