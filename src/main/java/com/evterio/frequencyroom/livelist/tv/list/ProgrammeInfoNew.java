/*
 * Wraps a map from a string key to a list of ProgramDateInfo entries, read through its getter.
 */
package com.evterio.frequencyroom.livelist.tv.list;

import java.util.List;
import java.util.Map;

public class ProgrammeInfoNew {

    private Map<String, List<ProgramDateInfo>> programDateMap;

    public Map<String, List<ProgramDateInfo>> getProgramDateMap() {
        return programDateMap;
    }
}
