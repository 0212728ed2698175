// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.model): no registry serves it.
// One player option (category, name, int or string value) handed to the player core.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public static final int VALUE_TYPE_INT = 0;

    int category;
    int valueType;
    String name;
    int valueInt;
    String valueString;

    /**
     * Unlike the library, this stub has no string-valued constructor, so valueString always stays
     * null.
     */
    public VideoOptionModel(int category, String name, int valueInt) {
        this.category = category;
        this.name = name;
        this.valueInt = valueInt;
        this.valueType = VALUE_TYPE_INT;
    }

    public int getCategory() {
        return category;
    }

    public int getValueType() {
        return valueType;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getValueString() {
        return valueString;
    }
}
