/*
 * Holds a static map from zoom levels 0 to 3 to a size value, filled once when the class loads.
 */
package com.evterio.base.manager;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    public static Map<Integer, Integer> zoomSize = new HashMap<>();

    static {
        zoomSize.put(0, 88);
        zoomSize.put(1, 100);
        zoomSize.put(2, 112);
        zoomSize.put(3, 128);
    }
}
