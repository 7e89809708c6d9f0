/*
 * Describes the calling client for JSON mapping: an HCIClientId and an HCIClientType, a position,
 * several free strings, a userId, and a number v. Only v has a default, 0, given in both its
 * initializer and @DefaultValue. Every other field starts null, and the getters and setters read
 * and write the public fields directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.UserIdScheme;

public class HCIClient {

    /**
     * Typed as the HCIClientId enum, so only identifiers declared there can be held. A new client
     * string needs a new constant there first.
     */
    @JsonField
    public HCIClientId id;
    @JsonField
    public String l;
    @JsonField
    public String name;
    @JsonField
    public String os;
    @JsonField
    public HCICoord pos;
    @JsonField
    public String res;
    @JsonField
    public String stats;
    @JsonField
    public HCIClientType type;
    @JsonField
    public String ua;
    @JsonField
    @UserIdScheme("DYNAMO.1")
    public String userId;
    /**
     * Boxed, so setV(null) is allowed, and a later int unboxing of getV() then throws
     * NullPointerException.
     */
    @DefaultValue("0")
    @JsonField
    public Integer v = 0;

    public HCIClientId getId() {
        return id;
    }

    public String getL() {
        return l;
    }

    public String getName() {
        return name;
    }

    public String getOs() {
        return os;
    }

    public HCICoord getPos() {
        return pos;
    }

    public String getRes() {
        return res;
    }

    public String getStats() {
        return stats;
    }

    public HCIClientType getType() {
        return type;
    }

    public String getUa() {
        return ua;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getV() {
        return v;
    }

    public void setId(HCIClientId value) {
        this.id = value;
    }

    public void setL(String value) {
        this.l = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setOs(String value) {
        this.os = value;
    }

    public void setPos(HCICoord value) {
        this.pos = value;
    }

    public void setRes(String value) {
        this.res = value;
    }

    public void setStats(String value) {
        this.stats = value;
    }

    public void setType(HCIClientType value) {
        this.type = value;
    }

    public void setUa(String value) {
        this.ua = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public void setV(Integer value) {
        this.v = value;
    }
}
