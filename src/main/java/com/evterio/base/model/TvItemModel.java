/*
 * Models one playable item with ids, audio, video and radio URLs, a name, thumbnail, introduction,
 * channel background and live program name. Nested beans hold a screen channel's m3u8 URL, the
 * entries of specialList, and labels. fastjson can map it from JSON, and @JSONField pins the _id
 * accessors to the key _id. As a Parcelable it carries only its thirteen String fields, written
 * and read in the same fixed order, so screenChannelInfo, specialList, label and isPlay keep their
 * defaults on the receiving side.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TvItemModel implements Parcelable {

    private String _id;
    private String productId;
    private String audioUrl;
    private String companyId;
    private String videoUrl;
    private ScreenChannelInfo screenChannelInfo;
    private String name;
    private String thumbUrl;
    private String introduce;
    /**
     * isChoise is a String, not a boolean, and is parcelled and printed as it is.
     */
    private String isChoise;

    public String getChannelBackgroundUrl() {
        return channelBackgroundUrl;
    }

    public void setChannelBackgroundUrl(String channelBackgroundUrl) {
        this.channelBackgroundUrl = channelBackgroundUrl;
    }

    /**
     * Declared below its accessors. Where a field sits in the source has no effect on the parcel
     * order, which writeToParcel alone fixes.
     */
    private String channelBackgroundUrl;
    private String liveProgramName;
    private List<SpecialListBean> specialList;
    private List<LabelBean> label;
    private String radioUrl;
    private String typeName;
    /**
     * Starts false and is never parcelled, so a copy rebuilt from a Parcel always reports false,
     * whatever the sender had.
     */
    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Every field starts null or false until the setters or the JSON mapping fill it in.
     */
    public TvItemModel() {
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel wrote them; the lists,
     * screenChannelInfo and isPlay keep their defaults.
     */
    protected TvItemModel(Parcel in) {
        this._id = in.readString();
        this.productId = in.readString();
        this.audioUrl = in.readString();
        this.companyId = in.readString();
        this.videoUrl = in.readString();
        this.name = in.readString();
        this.thumbUrl = in.readString();
        this.introduce = in.readString();
        this.isChoise = in.readString();
        this.radioUrl = in.readString();
        this.typeName = in.readString();
        this.channelBackgroundUrl = in.readString();
        this.liveProgramName = in.readString();
    }

    public static final Creator<TvItemModel> CREATOR = new Creator<TvItemModel>() {
        @Override
        public TvItemModel createFromParcel(Parcel source) {
            return new TvItemModel(source);
        }

        @Override
        public TvItemModel[] newArray(int size) {
            return new TvItemModel[size];
        }
    };

    @Override
    public String toString() {
        // The lists print through their own toString. SpecialListBean and LabelBean do not
        // override toString, so their entries show as class name and hash. channelBackgroundUrl,
        // liveProgramName and screenChannelInfo are left out of the text.
        return "TvItemModel{" +
                "_id='" + _id + '\'' +
                ", productId='" + productId + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", companyId='" + companyId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", name='" + name + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", introduce='" + introduce + '\'' +
                ", isChoise='" + isChoise + '\'' +
                ", specialList=" + specialList +
                ", label=" + label +
                ", radioUrl='" + radioUrl + '\'' +
                ", typeName='" + typeName + '\'' +
                ", isPlay=" + isPlay +
                '}';
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The nested object is held by reference and is not parcelled.
     */
    public ScreenChannelInfo getScreenChannelInfo() {
        return screenChannelInfo;
    }

    public void setScreenChannelInfo(ScreenChannelInfo screenChannelInfo) {
        this.screenChannelInfo = screenChannelInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getLiveProgramName() {
        return liveProgramName;
    }

    public void setLiveProgramName(String liveProgramName) {
        this.liveProgramName = liveProgramName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<SpecialListBean> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpecialListBean> specialList) {
        this.specialList = specialList;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field. Inserting a field here without the
        // same step there misaligns every string after it.
        dest.writeString(this._id);
        dest.writeString(this.productId);
        dest.writeString(this.audioUrl);
        dest.writeString(this.companyId);
        dest.writeString(this.videoUrl);
        dest.writeString(this.name);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.introduce);
        dest.writeString(this.isChoise);
        dest.writeString(this.radioUrl);
        dest.writeString(this.typeName);
        dest.writeString(this.channelBackgroundUrl);
        dest.writeString(this.liveProgramName);
    }


    /**
     * Holds one m3u8 play URL. It is not Parcelable, so it exists only on the side that built the
     * item.
     */
    public static class ScreenChannelInfo{
        private String m3u8PlayUrl;

        public String getM3u8playUrl() {
            return m3u8PlayUrl;
        }

        public void setM3u8playUrl(String m3u8playUrl) {
            this.m3u8PlayUrl = m3u8playUrl;
        }
    }
    /**
     * Plain bean of eight zt-prefixed Strings with getters and setters and no logic. It is not
     * Parcelable, so specialList entries are never carried through a parcel.
     */
    public static class SpecialListBean {

        private String ztname;
        private String ztremart;
        private String ztid;
        private String zth5type;
        private String zth5url;
        private String ztctime;
        private String zturln;
        private String zturl;

        public String getZtname() {
            return ztname;
        }

        public void setZtname(String ztname) {
            this.ztname = ztname;
        }

        public String getZturln() {
            return zturln;
        }

        public void setZturln(String zturln) {
            this.zturln = zturln;
        }



        public String getZtctime() {
            return ztctime;
        }

        public void setZtctime(String ztctime) {
            this.ztctime = ztctime;
        }

        public String getZth5url() {
            return zth5url;
        }

        public void setZth5url(String zth5url) {
            this.zth5url = zth5url;
        }

        public String getZturl() {
            return zturl;
        }

        public void setZturl(String zturl) {
            this.zturl = zturl;
        }

        public String getZth5type() {
            return zth5type;
        }

        public void setZth5type(String zth5type) {
            this.zth5type = zth5type;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZtremart() {
            return ztremart;
        }

        public void setZtremart(String ztremart) {
            this.ztremart = ztremart;
        }
    }

    /**
     * Plain bean holding a label's id, name and URL. It is not Parcelable, so label lists stay
     * with the original object.
     */
    public static class LabelBean {

        private String labelId;
        private String labelName;
        private String labelUrl;

        public String getLabelUrl() {
            return labelUrl;
        }

        public void setLabelUrl(String labelUrl) {
            this.labelUrl = labelUrl;
        }

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }
}
