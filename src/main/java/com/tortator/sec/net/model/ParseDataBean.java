/*
 * Data part of a word lookup answer, filled by Gson by field name, including nested definition and
 * pronunciations objects; both nested types are inner classes tied to an outer instance.
 */
package com.tortator.sec.net.model;

import java.io.Serializable;

public class ParseDataBean implements Serializable{
    public String content;
    public String pron;
    public String audio;
    public String definition;

    public String us_audio;
    public String uk_audio;

    public EngDefinitionBean en_definition;

    public Pronunciations pronunciations;

    public class EngDefinitionBean implements Serializable {
        public String defn;
        public String pos;
    }

    public class Pronunciations implements Serializable{
        public String us;
        public String uk;
    }
}
