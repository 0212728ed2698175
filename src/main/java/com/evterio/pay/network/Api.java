/*
 * Static helper whose payArticle method takes no input and returns a fixed string.
 */
package com.evterio.pay.network;

public class Api {
    public static String payArticle(){
        return "";
    }
}
