/*
 * Carries what one HTML tag contributes to a span: an optional link target plus underline, bold
 * and clickable flags. TagHandler fills it through the setters, and ContentSpan reads it when
 * drawing and on taps. It parcels the href first and then the three flags, one byte each, and
 * reads them back in that order.
 */
package com.evterio.live.utils.span;

import android.os.Parcel;
import android.os.Parcelable;

public class TagAttribute implements Parcelable {

    /**
     * Null when an a tag has no href attribute, and for every span tag.
     */
    private String href;

    private boolean isShowUnderline;

    private boolean isBold;

    private boolean canClick;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public boolean isShowUnderline() {
        return isShowUnderline;
    }

    public void setShowUnderline(boolean showUnderline) {
        isShowUnderline = showUnderline;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.href);
        // Each flag is stored as one byte, 1 or 0. This order must match the parcel constructor.
        dest.writeByte(this.isShowUnderline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBold ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canClick ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Reordering either side would
     * assign bytes to the wrong flags.
     */
    protected TagAttribute(Parcel in) {
        this.href = in.readString();
        this.isShowUnderline = in.readByte() != 0;
        this.isBold = in.readByte() != 0;
        this.canClick = in.readByte() != 0;
    }

    public static final Creator<TagAttribute> CREATOR = new Creator<TagAttribute>() {
        @Override
        public TagAttribute createFromParcel(Parcel source) {
            return new TagAttribute(source);
        }

        @Override
        public TagAttribute[] newArray(int size) {
            return new TagAttribute[0];
        }
    };

    /**
     * Starts with a null href and all flags false; TagHandler sets them afterwards.
     */
    public TagAttribute() {

    }
}
