/*
 * Page payload pairing a list of top-area modules with a list of mixed-area items, plus a doc
 * count. Each field is set and read on its own, and both lists are null until set.
 */
package com.evterio.news.model;

import java.util.List;

public class PageDataModel {

    public PageDataModel() {

    }
    /**
     * Stored as given; nothing ties it to the sizes of the two lists.
     */
    private int docSize;
    private List<TopAreaModuleData> topAreaData;
    private List<MixAreaData> mixAreaData;

    public int getDocSize() {
        return docSize;
    }

    public void setDocSize(int docSize) {
        this.docSize = docSize;
    }

    public List<TopAreaModuleData> getTopAreaData() {
        return topAreaData;
    }

    public void setTopAreaData(List<TopAreaModuleData> topAreaData) {
        this.topAreaData = topAreaData;
    }

    public List<MixAreaData> getMixAreaData() {
        return mixAreaData;
    }

    public void setMixAreaData(List<MixAreaData> mixAreaData) {
        this.mixAreaData = mixAreaData;
    }
}
