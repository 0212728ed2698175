/*
 * String constants, each equal to its own field name, naming kinds of user-info edits. They are
 * static but not final, so code can reassign them.
 */
package com.evterio.usercenter.modify;

public class ModifyType {
    public static String MODIFYNICKNAME = "MODIFYNICKNAME";
    public static String MODIFYPHONE = "MODIFYPHONE";
    public static String MODIFYEMAIL = "MODIFYEMAIL";
    public static String MODIFYBIRTHDAY = "MODIFYBIRTHDAY";
    public static String MODIFYUSERDESC = "MODIFYUSERDESC";
    public static String MODIFYSEX = "MODIFYSEX";
    public static String MODIFYLOGINNAME = "MODIFYLOGINNAME";

}
