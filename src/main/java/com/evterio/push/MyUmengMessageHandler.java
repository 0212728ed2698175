/*
 * Declares an empty class with no fields or methods.
 */
package com.evterio.push;

public class MyUmengMessageHandler {
}
