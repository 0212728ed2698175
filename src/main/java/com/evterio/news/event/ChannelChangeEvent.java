/*
 * Event carrying a channel list, a string payload, a position and a changed flag.
 */
package com.evterio.news.event;

import com.evterio.news.model.configmodel.HomePageBean;

import java.util.List;

public class ChannelChangeEvent {
    public List<HomePageBean> homePageItemList;
    public String data;
    public int position;
    public boolean changed;

}
