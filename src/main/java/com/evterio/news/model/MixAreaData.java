/*
 * One item of a mixed content area, holding data from one of two sources: a UGC entry, or a
 * manuscript list entry with its cover URL and TopAreaModuleData. moduleType records the source
 * and type picks the item layout; nothing here keeps them in step with which fields are filled.
 */
package com.evterio.news.model;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.UgcData;

//混合模块
public class MixAreaData {

    private String moduleType; //数据来源

    /**
     * Source-specific fields start null; nothing stops both the UGC and the manuscript fields from
     * being set at once, so readers should branch on moduleType.
     */
    private UgcData ugcData; //来自ugc时的数据
    private ColumnDocData columnDocData; //来自稿件列表的数据
    private String coverUrl; //来自稿件列表时的封面地址
    private TopAreaModuleData moduleData; //来自稿件列表时的moduleData数据

    /**
     * Defaults to 0 until set, so an unset item still reports a type.
     */
    private int type; //数据类型，用于判断item类型

    public MixAreaData() {

    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public UgcData getUgcData() {
        return ugcData;
    }

    public void setUgcData(UgcData ugcData) {
        this.ugcData = ugcData;
    }

    public ColumnDocData getColumnDocData() {
        return columnDocData;
    }

    public void setColumnDocData(ColumnDocData columnDocData) {
        this.columnDocData = columnDocData;
    }

    public TopAreaModuleData getModuleData() {
        return moduleData;
    }

    public void setModuleData(TopAreaModuleData moduleData) {
        this.moduleData = moduleData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
