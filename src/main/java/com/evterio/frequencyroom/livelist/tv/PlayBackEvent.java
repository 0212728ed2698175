/*
 * Plain event with a live flag, item id, playback URL and date.
 */
package com.evterio.frequencyroom.livelist.tv;

/*
* 点播 选择界面的跳播界面
*
* */
public class PlayBackEvent {
    public boolean isLiving;
    public String currentId;
    public String backUrl;
    public String date;
}
