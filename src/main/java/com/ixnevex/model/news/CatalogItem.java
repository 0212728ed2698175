/*
 * Holds one catalog entry, with its id, text, icons, parent and child ids, style codes, location
 * items, ad and style settings, and a list of Ambush items. Values go in through setters and come
 * out through getters. It also travels between Android components as a Parcelable: writeToParcel
 * and the Parcel constructor move every field in one fixed order, and CREATOR rebuilds instances
 * through that constructor. clone gives a shallow copy, and hashCode keeps identity hashing.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.StyleOther;
import com.ixnevex.reslib.model.LBSItem;

import java.util.ArrayList;

/**
 * Description:栏目信息实体类
 */
public class CatalogItem implements Parcelable,
        Cloneable {
    /**
     * Nothing here assigns defaults, so these strings stay null until set or read from a parcel.
     */
    private String catid, iconurl, catname, description, parentId,
            childids;
    /**
     * These are protected, so subclasses can reach them directly; they are parceled like the
     * private fields.
     */
    protected String catalog_type,catalogCode,logo;

    protected  AfpAdCatalog afpAdCatalog;

    protected ArrayList<LBSItem> lbsItemList;

    /**
     * This list is reachable both directly and through its getter and setter. Either way the
     * caller's list reference is stored, not a copy.
     */
    public ArrayList<Ambush> ambushArrayList;

    public String lbsNavigateDataId;

    protected StyleOther styleOther;

    /**
     * 问政栏目的问政对象称呼(如"部门")
     */
    public String politics_identification;

    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    public StyleOther getStyleOther() {
        return styleOther;
    }

    public void setStyleOther(StyleOther styleOther) {
        this.styleOther = styleOther;
    }

    public AfpAdCatalog getAfpAdCatalog() {
        return afpAdCatalog;
    }

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    protected int snavigate_type;

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }


    protected int lbs_ide;

    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }


    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }


    protected LBSItem lbsItem;
    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }


    public ArrayList<Ambush> getAmbushArrayList() {
        return ambushArrayList;
    }

    public void setAmbushArrayList(ArrayList<Ambush> ambushArrayList) {
        this.ambushArrayList = ambushArrayList;
    }

    private int catalogStyle;
    private boolean havechildren;

    /**
     * Every field keeps its Java default (null, 0 or false) until a setter fills it.
     */
    public CatalogItem() {

    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String cataid) {
        this.catid = cataid;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String cataname) {
        this.catname = cataname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChildids() {
        return childids;
    }

    public void setChildids(String childids) {
        this.childids = childids;
    }

    public boolean isHavechildren() {
        return havechildren;
    }

    public void setHavechildren(boolean havechildren) {
        this.havechildren = havechildren;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    /**
     * Object.clone makes a shallow copy, so lists and nested objects such as lbsItem are shared
     * with the original. If super.clone throws, the exception is printed and this same instance is
     * returned, so no exception reaches callers despite the throws clause.
     */
    public Object clone() throws

            CloneNotSupportedException {
        Object object = this;
        try {
            object = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Delegating to Object keeps hashing identity-based, which matches the inherited equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor must read these fields in exactly this order and with the same types.
     * Adding, removing or moving a write without the matching read shifts every later value. The
     * boolean goes out as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.catid);
        dest.writeInt(this.catalogStyle);
        dest.writeString(this.iconurl);
        dest.writeString(this.catname);
        dest.writeString(this.description);
        dest.writeString(this.parentId);
        dest.writeString(this.childids);
        dest.writeByte(this.havechildren ? (byte) 1 : (byte) 0);
        dest.writeString(this.catalog_type);
        dest.writeString(this.catalogCode);
        dest.writeString(this.logo);
        dest.writeString(this.lbsNavigateDataId);
        // writeParcelable records the class name, or null when the object is null, so a null
        // styleOther, afpAdCatalog or lbsItem comes back as null.
        dest.writeParcelable(this.styleOther, flags);
        dest.writeParcelable(this.afpAdCatalog, flags);
        dest.writeInt(this.snavigate_type);
        dest.writeInt(this.lbs_ide);
        dest.writeParcelable(this.lbsItem, flags);
        dest.writeString(this.politics_identification);
        // writeTypedList writes the size before the items, or a marker for a null list, so
        // createTypedArrayList can restore either.
        dest.writeTypedList(this.lbsItemList);
        dest.writeTypedList(this.ambushArrayList);
    }

    /**
     * Fields are read back in writeToParcel's order, and any byte other than 0 becomes true for
     * havechildren.
     */
    protected CatalogItem(Parcel in) {
        this.catid = in.readString();
        this.catalogStyle = in.readInt();
        this.iconurl = in.readString();
        this.catname = in.readString();
        this.description = in.readString();
        this.parentId = in.readString();
        this.childids = in.readString();
        this.havechildren = in.readByte() != 0;
        this.catalog_type = in.readString();
        this.catalogCode = in.readString();
        this.logo = in.readString();
        this.lbsNavigateDataId = in.readString();
        // Each nested type's class loader is passed so the parcel can load that class and find its
        // CREATOR.
        this.styleOther = in.readParcelable(StyleOther.class.getClassLoader());
        this.afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
        this.snavigate_type = in.readInt();
        this.lbs_ide = in.readInt();
        this.lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        this.politics_identification = in.readString();
        this.lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        this.ambushArrayList = in.createTypedArrayList(Ambush.CREATOR);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel calls the
     * protected Parcel constructor, and newArray allocates an empty typed array.
     */
    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel source) {
            return new CatalogItem(source);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
