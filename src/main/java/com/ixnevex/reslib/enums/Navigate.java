/*
 * Holds one navigation entry and its CategoryChildren sub-entries, each with optional LBS items,
 * Ambush lists, StyleOther and AfpAdCatalog, and carries them between components through a Parcel
 * or Java serialization. In each class, writeToParcel and the Parcel constructor must write and
 * read the same fields in the same order, because a Parcel stores values by position and not by
 * name. Adding, removing or reordering a field in only one of the pair shifts every value after
 * it. Navigate writes its children as a typed list, which CategoryChildren.CREATOR rebuilds on
 * reading.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.model.LBSItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 导航
 */

public class Navigate implements Parcelable, Serializable {
    protected String category;
    /**
     * Goes through a Parcel as a typed list, so a null list reads back as null and an empty list
     * as empty.
     */
    protected List<CategoryChildren> categoryChildren;
    /**
     * Starts empty for objects built with the no-argument constructor, but the Parcel constructor
     * replaces it with whatever was written, which is null if null was written.
     */
    protected ArrayList<String> icon = new ArrayList<>();
    protected String id;
    protected String name;
    protected String sname;
    protected int style;
    protected LBSItem lbsItem;//lbs_ide对应的对象
    protected ArrayList<LBSItem> lbsItemList;//lbs_ide对应的列表
    /**
     * New objects start at -1; the Parcel constructor overwrites this with the stored value.
     */
    protected int lbs_ide = -1;
    /**
     * Public and also reachable through a getter and setter, so other code can change it without
     * the setter.
     */
    public String lbsNavigateDataId;
    protected int snavigate_type;
    protected ArrayList<Ambush> ambushList;
    protected StyleOther styleOther;
    /**
     * Because Navigate is Serializable, Java serialization also writes categoryChildren, lbsItem,
     * lbsItemList, ambushList, styleOther and this field, so their runtime types must be
     * Serializable as well, or writing throws NotSerializableException.
     */
    protected AfpAdCatalog afpAdCatalog;

    /**
     * Leaves icon empty, lbs_ide at -1, other references null and the remaining ints at 0.
     */
    public Navigate() {
    }

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in any
     * later parcel.
     */
    public ArrayList<Ambush> getAmbushList() {
        return ambushList;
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

    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryChildren(List<CategoryChildren> categoryChildren) {
        this.categoryChildren = categoryChildren;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<CategoryChildren> getCategoryChildren() {
        return categoryChildren;
    }

    /**
     * Like getAmbushList, this returns the live list, so adding icons through it changes this
     * object.
     */
    public ArrayList<String> getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Reads in exactly the order writeToParcel writes. The class loaders of LBSItem, StyleOther
     * and AfpAdCatalog let readParcelable build those types, and a null written for any of them
     * reads back as null.
     */
    protected Navigate(Parcel in) {
        this.category = in.readString();
        this.categoryChildren = in.createTypedArrayList(CategoryChildren.CREATOR);
        this.icon = in.createStringArrayList();
        this.id = in.readString();
        this.name = in.readString();
        this.sname = in.readString();
        this.style = in.readInt();
        this.lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        this.lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        this.lbs_ide = in.readInt();
        this.lbsNavigateDataId = in.readString();
        this.snavigate_type = in.readInt();
        this.ambushList = in.createTypedArrayList(Ambush.CREATOR);
        this.styleOther = in.readParcelable(StyleOther.class.getClassLoader());
        this.afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
    }

    /**
     * Android locates this static field by name to rebuild Navigate objects from a Parcel;
     * newArray creates arrays of the right type when a Parcel holds several.
     */
    public static final Parcelable.Creator<Navigate> CREATOR = new Parcelable.Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel source) {
            return new Navigate(source);
        }

        @Override
        public Navigate[] newArray(int size) {
            return new Navigate[size];
        }
    };

    /**
     * Returns 0 because nothing written here needs special handling such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are passed on to the nested parcelables. writeTypedList writes each element without
     * its class name, so the reader must already know the element type, which the Parcel
     * constructor supplies through each CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeTypedList(this.categoryChildren);
        dest.writeStringList(this.icon);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sname);
        dest.writeInt(this.style);
        dest.writeParcelable(this.lbsItem, flags);
        dest.writeTypedList(this.lbsItemList);
        dest.writeInt(this.lbs_ide);
        dest.writeString(this.lbsNavigateDataId);
        dest.writeInt(this.snavigate_type);
        dest.writeTypedList(this.ambushList);
        dest.writeParcelable(this.styleOther, flags);
        dest.writeParcelable(this.afpAdCatalog, flags);
    }

    /**
     * Static, so it can be created and parceled without a Navigate; it repeats most of Navigate's
     * fields and adds orderId and selected.
     */
    public static class CategoryChildren implements Serializable, Parcelable {
        protected String category;
        protected String id;
        protected String name;
        protected LBSItem lbsItem;//lbs_ide对应的对象
        protected ArrayList<LBSItem> lbsItemList;//lbs_ide对应的列表
        /**
         * Same -1 default as in Navigate, overwritten when read from a Parcel.
         */
        protected int lbs_ide = -1;
        public String lbsNavigateDataId;
        protected ArrayList<Ambush> ambushList;
        /**
         * orderId, selected and snavigate_type have getters but no setters here; they are filled
         * only by the Parcel constructor, Java deserialization or code that can reach the
         * protected fields.
         */
        protected int orderId;
        protected int selected;
        protected int snavigate_type;
        protected int style;

        protected StyleOther styleOther;
        protected AfpAdCatalog afpAdCatalog;

        public String getLbsNavigateDataId() {
            return lbsNavigateDataId;
        }

        public void setLbsNavigateDataId(String lbsNavigateDataId) {
            this.lbsNavigateDataId = lbsNavigateDataId;
        }

        public ArrayList<Ambush> getAmbushList() {
            return ambushList;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getSelected() {
            return selected;
        }

        public int getSnavigate_type() {
            return snavigate_type;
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

        public LBSItem getLbsItem() {
            return lbsItem;
        }

        public ArrayList<LBSItem> getLbsItemList() {
            return lbsItemList;
        }

        public int getLbs_ide() {
            return lbs_ide;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public CategoryChildren() {
        }

        public String getCategory() {
            return category;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        /**
         * The order differs from Navigate's: after lbsNavigateDataId come ambushList, orderId,
         * selected, snavigate_type and style, and writeToParcel must keep the same sequence.
         */
        protected CategoryChildren(Parcel in) {
            this.category = in.readString();
            this.id = in.readString();
            this.name = in.readString();
            this.lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
            this.lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
            this.lbs_ide = in.readInt();
            this.lbsNavigateDataId = in.readString();
            this.ambushList = in.createTypedArrayList(Ambush.CREATOR);
            this.orderId = in.readInt();
            this.selected = in.readInt();
            this.snavigate_type = in.readInt();
            this.style = in.readInt();
            this.styleOther = in.readParcelable(StyleOther.class.getClassLoader());
            this.afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
        }



        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the Parcel constructor: the four int fields sit between ambushList and
         * styleOther, so moving one here without moving its read corrupts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.category);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeParcelable(this.lbsItem, flags);
            dest.writeTypedList(this.lbsItemList);
            dest.writeInt(this.lbs_ide);
            dest.writeString(this.lbsNavigateDataId);
            dest.writeTypedList(this.ambushList);
            dest.writeInt(this.orderId);
            dest.writeInt(this.selected);
            dest.writeInt(this.snavigate_type);
            dest.writeInt(this.style);
            dest.writeParcelable(this.styleOther, flags);
            dest.writeParcelable(this.afpAdCatalog, flags);
        }

        /**
         * Navigate's Parcel constructor passes this to createTypedArrayList to rebuild
         * categoryChildren, and Android uses it when a CategoryChildren is parceled on its own.
         */
        public static final Creator<CategoryChildren> CREATOR = new Creator<CategoryChildren>() {
            @Override
            public CategoryChildren createFromParcel(Parcel source) {
                return new CategoryChildren(source);
            }

            @Override
            public CategoryChildren[] newArray(int size) {
                return new CategoryChildren[size];
            }
        };
    }
}
