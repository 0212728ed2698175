/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by a registry):
 * Description, the small text in a chart corner.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /**
     * Fixed; MPAndroidChart offers setText.
     */
    private String text = "Description Label";

    public String getText() {
        return text;
    }
}
