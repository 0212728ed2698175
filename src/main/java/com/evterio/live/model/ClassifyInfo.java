/*
 * Pairs a name with an id as two public fields without accessors.
 */
package com.evterio.live.model;

/**
 * 把类型转为对象后对应的实体对象
 */

public class ClassifyInfo {
    public String name;
    public String id;
}
