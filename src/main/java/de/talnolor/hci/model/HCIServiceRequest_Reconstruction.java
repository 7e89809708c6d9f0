/*
 * Holds the parameters of one reconstruction request as a mutable bean, with public fields and
 * plain getters and setters over the same fields, annotated for a JSON mapping layer. @JsonField
 * marks a member for that mapping, @JsonDefault gives its fallback as text, and @JsonVersions ties
 * some fields to listed version labels. An instance initializer at the end assigns the same
 * defaults in Java, so a newly built object matches the annotated defaults before any data is read
 * into it. No method validates or transforms values; every accessor reads or writes its field
 * directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonVersions;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends HCIServiceRequest, whose members are not seen here. The class declares no constructor,
 * so the implicit one runs the superclass constructor and then the instance initializer below.
 */
public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {

    /**
     * The four bf string fields have no default and start as null. They carry the same version
     * list as cMZE and cTFS, word for word.
     */
    @JsonField
    @JsonVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfAndroidEnd;

    @JsonField
    @JsonVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfAndroidStart;

    @JsonField
    @JsonVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfIOSEnd;

    @JsonField
    @JsonVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfIOSStart;

    /**
     * The default 720 is written twice, here as text and in the initializer as an int. Keep both
     * in step, or the two defaults disagree.
     */
    @JsonDefault("720")
    @JsonField
    @JsonVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer cMZE;

    /**
     * Mirrored by the assignment cTFS = 0 in the initializer; change both together.
     */
    @JsonDefault("0")
    @JsonField
    @JsonVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer cTFS;

    /**
     * Thirteen Boolean flags run from here to polySplitting, and all of them default to false
     * except getTariff.
     */
    @JsonDefault("false")
    @JsonField
    public Boolean getAltCoordinates;

    @JsonDefault("false")
    @JsonField
    public Boolean getAnnotations;

    @JsonDefault("false")
    @JsonField
    public Boolean getEco;

    @JsonDefault("false")
    @JsonField
    public Boolean getEcoCmp;

    @JsonDefault("false")
    @JsonField
    public Boolean getIST;

    @JsonDefault("false")
    @JsonField
    public Boolean getLastPass;

    @JsonDefault("false")
    @JsonField
    public Boolean getPasslist;

    @JsonDefault("false")
    @JsonField
    public Boolean getPolyline;

    /**
     * getRouteXml is the only flag with a version label, and its single label differs from the
     * list on the fields above.
     */
    @JsonDefault("false")
    @JsonField
    @JsonVersions("DYNAMO.1")
    public Boolean getRouteXml;

    @JsonDefault("false")
    @JsonField
    public Boolean getSimpleTrainComposition;

    /**
     * getTariff is the only flag whose default is true, so turning it off takes an explicit false
     * from the caller or the input.
     */
    @JsonDefault("true")
    @JsonField
    public Boolean getTariff;

    @JsonDefault("false")
    @JsonField
    public Boolean getTrainComposition;

    @JsonDefault("false")
    @JsonField
    public Boolean polySplitting;

    /**
     * program, reconSettings, storageId, ecoParams and trfReq have neither an annotated nor an
     * initialized default, so they stay null until set.
     */
    @JsonField
    public String program;

    @JsonField
    public HCIReconstructionSettings reconSettings;

    @JsonField
    public String storageId;

    @JsonField
    public HCIEcoParams ecoParams;

    @JsonField
    public HCITariffRequest trfReq;

    @JsonField
    public List<HCIReconstruction> outReconL;

    @JsonField
    public List<HCIReconstruction> retReconL;

    public String getBfAndroidEnd() {
        return this.bfAndroidEnd;
    }

    public String getBfAndroidStart() {
        return this.bfAndroidStart;
    }

    public String getBfIOSEnd() {
        return this.bfIOSEnd;
    }

    public String getBfIOSStart() {
        return this.bfIOSStart;
    }

    public Integer getCMZE() {
        return this.cMZE;
    }

    public Integer getCTFS() {
        return this.cTFS;
    }

    public HCIEcoParams getEcoParams() {
        return this.ecoParams;
    }

    /**
     * The field name already begins with get, so following the bean pattern doubles the prefix, as
     * in getGetAltCoordinates; other accessors for the flags follow the same form.
     */
    public Boolean getGetAltCoordinates() {
        return this.getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return this.getAnnotations;
    }

    public Boolean getGetEco() {
        return this.getEco;
    }

    public Boolean getGetEcoCmp() {
        return this.getEcoCmp;
    }

    public Boolean getGetIST() {
        return this.getIST;
    }

    public Boolean getGetLastPass() {
        return this.getLastPass;
    }

    public Boolean getGetPasslist() {
        return this.getPasslist;
    }

    public Boolean getGetPolyline() {
        return this.getPolyline;
    }

    public Boolean getGetRouteXml() {
        return this.getRouteXml;
    }

    public Boolean getGetSimpleTrainComposition() {
        return this.getSimpleTrainComposition;
    }

    public Boolean getGetTariff() {
        return this.getTariff;
    }

    public Boolean getGetTrainComposition() {
        return this.getTrainComposition;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this request;
     * getRetReconL behaves the same way.
     */
    public List<HCIReconstruction> getOutReconL() {
        return this.outReconL;
    }

    public Boolean getPolySplitting() {
        return this.polySplitting;
    }

    public String getProgram() {
        return this.program;
    }

    public HCIReconstructionSettings getReconSettings() {
        return this.reconSettings;
    }

    public List<HCIReconstruction> getRetReconL() {
        return this.retReconL;
    }

    public String getStorageId() {
        return this.storageId;
    }

    public HCITariffRequest getTrfReq() {
        return this.trfReq;
    }

    public void setBfAndroidEnd(String bfAndroidEnd) {
        this.bfAndroidEnd = bfAndroidEnd;
    }

    public void setBfAndroidStart(String bfAndroidStart) {
        this.bfAndroidStart = bfAndroidStart;
    }

    public void setBfIOSEnd(String bfIOSEnd) {
        this.bfIOSEnd = bfIOSEnd;
    }

    public void setBfIOSStart(String bfIOSStart) {
        this.bfIOSStart = bfIOSStart;
    }

    public void setCMZE(Integer cMZE) {
        this.cMZE = cMZE;
    }

    public void setCTFS(Integer cTFS) {
        this.cTFS = cTFS;
    }

    public void setEcoParams(HCIEcoParams ecoParams) {
        this.ecoParams = ecoParams;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setGetEcoCmp(Boolean getEcoCmp) {
        this.getEcoCmp = getEcoCmp;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public void setGetLastPass(Boolean getLastPass) {
        this.getLastPass = getLastPass;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetRouteXml(Boolean getRouteXml) {
        this.getRouteXml = getRouteXml;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    /**
     * Stores the reference as given, so the caller and this object then share one list. Passing
     * null replaces the empty default with null, and getOutReconL then returns null.
     */
    public void setOutReconL(List<HCIReconstruction> outReconL) {
        this.outReconL = outReconL;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setReconSettings(HCIReconstructionSettings reconSettings) {
        this.reconSettings = reconSettings;
    }

    public void setRetReconL(List<HCIReconstruction> retReconL) {
        this.retReconL = retReconL;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    {
        // This instance initializer runs on every construction, after the superclass constructor
        // and before any constructor body. It repeats each @JsonDefault above in Java form, so the
        // values hold even when the object is built in code rather than read from JSON.
        getAltCoordinates = false;
        getAnnotations = false;
        getEco = false;
        getEcoCmp = false;
        getIST = false;
        getLastPass = false;
        getPasslist = false;
        getPolyline = false;
        getRouteXml = false;
        getSimpleTrainComposition = false;
        // The lone true among the flags matches @JsonDefault("true") on getTariff.
        getTariff = true;
        getTrainComposition = false;
        polySplitting = false;
        // Fresh, mutable, empty lists for each instance, so no two requests share a list and
        // callers can add reconstructions without a null check.
        outReconL = new ArrayList<>();
        retReconL = new ArrayList<>();
        // The int literals are autoboxed to Integer and match the default strings 720 and 0. For
        // example, a new request reports getCMZE() == 720 and getCTFS() == 0 until a setter runs.
        cMZE = 720;
        cTFS = 0;
    }
}
