/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by a registry):
 * Legend, the list of data set labels (not drawn by this stand-in).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
