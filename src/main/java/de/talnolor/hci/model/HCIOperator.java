/*
 * Holds one operator record as public fields, each mirrored by a getter and setter that read or
 * replace it with no checks. Strings and Integers default to null, the two lists start empty and
 * the flag starts false, so a fresh object has no null lists or null flag until a setter stores
 * one.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.EnumValue;

import java.util.ArrayList;
import java.util.List;

public class HCIOperator {

    @JsonField
    public String addName;
    /**
     * The getter returns this same list, so callers that add to it change the record; setAdminL
     * swaps the reference and may leave it null.
     */
    @JsonField
    public List<String> adminL = new ArrayList<>();
    /**
     * default is a reserved word in Java, so the field takes a leading underscore while the
     * EnumValue annotation holds the plain spelling; the initializer false matches the JsonDefault
     * string.
     */
    @JsonDefault("false")
    @JsonField
    @EnumValue(value = "default")
    public Boolean _default = false;
    @JsonField
    public String email;
    @JsonField
    public String fax;
    /**
     * A boxed Integer, so an unset value reads as null rather than 0; unboxing it without a check
     * would throw NullPointerException.
     */
    @JsonField
    public Integer icoX;
    @JsonField
    public String id;
    @JsonField
    public String name;
    @JsonField
    public String nameL;
    @JsonField
    public String nameN;
    @JsonField
    public String nameS;
    /**
     * Starts empty like adminL and is shared the same way through its getter.
     */
    @JsonField
    public List<Integer> pRefL = new ArrayList<>();
    @JsonField
    public String phone;
    @JsonField
    public String street;
    @JsonField
    public String town;
    @JsonField
    public String url;

    public String getAddName() {
        return addName;
    }

    public List<String> getAdminL() {
        return adminL;
    }

    /**
     * Accessors drop the underscore, giving getDefault and setDefault; setDefault(null) is
     * accepted and leaves the flag null.
     */
    public Boolean getDefault() {
        return _default;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameL() {
        return nameL;
    }

    public String getNameN() {
        return nameN;
    }

    public String getNameS() {
        return nameS;
    }

    public List<Integer> getPRefL() {
        return pRefL;
    }

    public String getPhone() {
        return phone;
    }

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    public String getUrl() {
        return url;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }

    public void setAdminL(List<String> adminL) {
        this.adminL = adminL;
    }

    public void setDefault(Boolean _default) {
        this._default = _default;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameL(String nameL) {
        this.nameL = nameL;
    }

    public void setNameN(String nameN) {
        this.nameN = nameN;
    }

    public void setNameS(String nameS) {
        this.nameS = nameS;
    }

    public void setPRefL(List<Integer> pRefL) {
        this.pRefL = pRefL;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
