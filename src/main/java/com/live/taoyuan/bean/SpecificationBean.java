/*
 * Models a specification node holding an id, a value, a checked flag and a nested list of the same
 * type, so one class serves both a group and its options. It is Parcelable, and the nested list is
 * parcelled recursively through the same CREATOR.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A specification group, or one option in it; checked is client-side.
 */
public class SpecificationBean implements Parcelable {
    private String specification_id;
    private String specification_value;
    /**
     * Null when the node has no children; the Parcel round trip keeps null distinct from an empty
     * list.
     */
    private List<SpecificationBean> specificationBeans;
    private boolean checked;

    public SpecificationBean() {
    }

    protected SpecificationBean(Parcel in) {
        specification_id = in.readString();
        specification_value = in.readString();
        // Each child is rebuilt through this same CREATOR, so the whole subtree is restored before
        // this node's flag is read.
        specificationBeans = in.createTypedArrayList(SpecificationBean.CREATOR);
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        checked = in.readByte() != 0;
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }

    public String getSpecification_value() {
        return specification_value;
    }

    public void setSpecification_value(String specification_value) {
        this.specification_value = specification_value;
    }

    public List<SpecificationBean> getSpecificationBeans() {
        return specificationBeans;
    }

    public void setSpecificationBeans(List<SpecificationBean> specificationBeans) {
        this.specificationBeans = specificationBeans;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specification_id);
        dest.writeString(specification_value);
        dest.writeTypedList(specificationBeans);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecificationBean> CREATOR = new Creator<SpecificationBean>() {
        @Override
        public SpecificationBean createFromParcel(Parcel in) {
            return new SpecificationBean(in);
        }

        @Override
        public SpecificationBean[] newArray(int size) {
            return new SpecificationBean[size];
        }
    };
}
