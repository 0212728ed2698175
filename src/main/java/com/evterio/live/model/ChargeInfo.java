/*
 * Declares a class that has no fields or methods of its own.
 */
package com.evterio.live.model;

public class ChargeInfo {
}
