/*
 * Holds one article's data: text fields, counters, author and UGC user details, image and video
 * lists, and a local read flag. Nearly every getter and setter reads or writes its field directly.
 * getPushTime is the exception: it prefers the lower-case pushtime field and falls back to
 * pushTime. The class implements Parcelable, so writeToParcel writes fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. Any field
 * added to one side must be added at the same position on the other.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evterio.base.model.Video;

import java.util.List;

public class ArticleInfo implements Parcelable {

    /**
     * 是否已读标志,自定义字段
     */
    private boolean isScan = false;
    private String thumbnail;//缩略图
    private String label;
    private String authorThumbnail;//作者头像
    private String source;//来源
    private String srcontent;
    /**
     * Held as a plain int; this class gives its values no meaning and does no range check.
     */
    private int articleType;
    private int commentNum;
    private int likeNum;
    private int viewCount;//阅读数量
    private String title;//标题
    private String userid;//账号id
    private String ctime;//添加时间
    private String _id;
    private String docid;//文档id
    private String srclink;//原文链接
    private String companyid;//账号id
    /**
     * Fallback publish time that getPushTime returns only when pushtime is null or empty.
     */
    private String pushTime;
    /**
     * Kept as a String rather than a boolean, so callers compare text values.
     */
    private String isFollow;
    /**
     * Also a String flag, stored and parceled as given with no conversion.
     */
    private String isPushUp;
    /**
     * Takes precedence over pushTime in getPushTime whenever it is non-empty.
     */
    private String pushtime;//发布时间
    private List<Image> images;
    /**
     * Public and capitalised, unlike the other fields, so callers access it directly rather than
     * through accessors; it is still written to and read from the parcel.
     */
    public String Headline;
    private String contentType;
    private String author;//作者
    private String ugc_name;
    private String ugc_headimgurl; //UGC用户
    private String ugc_userId;


    private String src;//链接地址
    private int pv;//访问量
    private List<Video> videos;

    /**
     * Returns the local read flag, which starts false and travels through the parcel as a single
     * byte.
     */
    public boolean isScan() {
        return isScan;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUgc_name() {
        return ugc_name;
    }

    public void setUgc_name(String ugc_name) {
        this.ugc_name = ugc_name;
    }

    public String getUgc_headimgurl() {
        return ugc_headimgurl;
    }

    public void setUgc_headimgurl(String ugc_headimgurl) {
        this.ugc_headimgurl = ugc_headimgurl;
    }

    public String getUgc_userId() {
        return ugc_userId;
    }

    public void setUgc_userId(String ugc_userId) {
        this.ugc_userId = ugc_userId;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    /**
     * Returns pushtime when TextUtils.isEmpty reports it non-empty, and pushTime otherwise, so
     * null and "" both trigger the fallback. For example, with pushtime "" and pushTime "a" the
     * result is "a"; with pushtime "b" it is "b" whatever pushTime holds. setPushTime therefore
     * has no visible effect here while pushtime is set.
     */
    public String getPushTime() {
        if (!TextUtils.isEmpty(getPushtime())) {
            return getPushtime();
        }
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * Returns the raw pushtime field without the fallback that getPushTime applies.
     */
    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument constructor; it leaves every field at its default, with isScan false and the
     * counters 0.
     */
    public ArticleInfo() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them. A
     * Parcel stores no field names, so reordering or skipping a read on one side shifts every
     * later value into the wrong field.
     */
    protected ArticleInfo(Parcel in) {
        // The flag comes back from one byte: any non-zero value means true, which matches the 1 or
        // 0 written out.
        isScan = in.readByte() != 0;
        thumbnail = in.readString();
        source = in.readString();
        srcontent = in.readString();
        title = in.readString();
        userid = in.readString();
        ctime = in.readString();
        _id = in.readString();
        docid = in.readString();
        srclink = in.readString();
        companyid = in.readString();
        pushTime = in.readString();
        pushtime = in.readString();
        author = in.readString();
        // Ints sit between strings here, so their order matters as much as that of the strings.
        viewCount = in.readInt();
        articleType = in.readInt();
        src = in.readString();
        pv = in.readInt();
        commentNum = in.readInt();
        contentType = in.readString();
        Headline = in.readString();
        authorThumbnail = in.readString();
        isFollow = in.readString();
        isPushUp = in.readString();
        likeNum = in.readInt();
        label = in.readString();
        ugc_name = in.readString();
        ugc_headimgurl = in.readString();
        ugc_userId = in.readString();
    }

    /**
     * Android looks up this public static field, named exactly CREATOR, to rebuild instances from
     * a parcel; it delegates to the protected Parcel constructor.
     */
    public static final Creator<ArticleInfo> CREATOR = new Creator<ArticleInfo>() {
        @Override
        public ArticleInfo createFromParcel(Parcel in) {
            return new ArticleInfo(in);
        }

        @Override
        public ArticleInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ArticleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes true as 1 and false as 0, matching the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (isScan ? 1 : 0));
        dest.writeString(thumbnail);
        dest.writeString(source);
        dest.writeString(srcontent);
        dest.writeString(title);
        dest.writeString(userid);
        dest.writeString(ctime);
        dest.writeString(_id);
        dest.writeString(docid);
        dest.writeString(srclink);
        dest.writeString(companyid);
        // pushTime is written before pushtime, and the constructor reads them in that order;
        // swapping them would exchange the two values.
        dest.writeString(pushTime);
        dest.writeString(pushtime);
        dest.writeString(author);
        dest.writeInt(viewCount);
        dest.writeInt(articleType);
        dest.writeString(src);
        dest.writeInt(pv);
        dest.writeInt(commentNum);
        dest.writeString(contentType);
        dest.writeString(Headline);
        dest.writeString(authorThumbnail);
        dest.writeString(isFollow);
        dest.writeString(isPushUp);
        dest.writeInt(likeNum);
        dest.writeString(label);
        dest.writeString(ugc_name);
        dest.writeString(ugc_headimgurl);
        // Last value written, and it must stay the last value read in the Parcel constructor.
        dest.writeString(ugc_userId);
    }
}
