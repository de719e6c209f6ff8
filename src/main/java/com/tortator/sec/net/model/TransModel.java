/*
 * Parsed by TranslateService from the translation response text; trans_result holds entries with
 * src and dst strings.
 */
package com.tortator.sec.net.model;

import java.io.Serializable;
import java.util.List;

public class TransModel implements Serializable {
    public String from;
    public String to;
    public List<ResultModel> trans_result;

    @Override
    public String toString() {
        // ResultModel has no toString of its own, so each list entry prints in Object's
        // class-name-and-hash form.
        return "TransModel{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", trans_result=" + trans_result +
                '}';
    }

    public class ResultModel implements Serializable {
        public String src;
        public String dst;
    }
}
