/*
 * Holds the parameters of one service request as a mutable bean that extends HCIServiceRequest.
 * Every field is public, marked @JsonField, and has a getter and a setter that read or assign it
 * directly, with no checks or conversion. Each @DefaultValue string repeats its field's
 * initializer, so a new instance already holds the declared default. List fields start as empty
 * ArrayLists, and fields without an initializer start as null. A few fields also carry
 * @SupportedVersions lists.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.SupportedVersions;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_PartialSearch extends HCIServiceRequest {

    /**
     * Starting as an empty ArrayList means getAntiViaLocL on a new instance returns a list that
     * can be appended to at once; like every list field here, it becomes null only when null is
     * assigned or passed to its setter.
     */
    @JsonField
    public List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @JsonField
    public String bfAndroidEnd;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @JsonField
    public String bfAndroidStart;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @JsonField
    public String bfIOSEnd;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @JsonField
    public String bfIOSStart;

    @DefaultValue("720")
    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @JsonField
    public Integer cMZE = 720;

    @DefaultValue("0")
    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @JsonField
    public Integer cTFS = 0;

    @JsonField
    public HCIEcoParams ecoParams;

    /**
     * The flags use the Boolean wrapper, so although each starts at its default, a setter call
     * with null leaves the field null rather than false.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean economic = false;

    @DefaultValue("0")
    @JsonField
    public Integer extChgTime = 0;

    @DefaultValue("false")
    @JsonField
    public Boolean getAltCoordinates = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getAnnotations = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getEco = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getEcoCmp = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getIST = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getLastPass = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getPasslist = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getPolyline = false;

    @DefaultValue("false")
    @JsonField
    public Boolean getSimpleTrainComposition = false;

    /**
     * getTariff is the only flag here that defaults to true. Because this field's name begins with
     * "get", its accessors become getGetTariff and setGetTariff, and the other get-prefixed flags
     * follow the same doubled pattern.
     */
    @DefaultValue("true")
    @JsonField
    public Boolean getTariff = true;

    @DefaultValue("false")
    @JsonField
    public Boolean getTrainComposition = false;

    /**
     * gisFltrL, gisLocL, gisPrefLocL and jnyFltrL follow the same rule as antiViaLocL: an empty,
     * mutable list until replaced.
     */
    @JsonField
    public List<HCIGisFilter> gisFltrL = new ArrayList<>();

    @JsonField
    public List<HCIGisLocation> gisLocL = new ArrayList<>();

    @JsonField
    public List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<>();

    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @DefaultValue("1000")
    @JsonField
    public Integer maxChg = 1000;

    /**
     * maxChgTime, minChgTime, supplChgTime and psSupplChgTime all start at -1, which their
     * annotations repeat; nothing in this class compares against or interprets that value.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer maxChgTime = -1;

    @DefaultValue("-1")
    @JsonField
    public Integer minChgTime = -1;

    @DefaultValue("false")
    @JsonField
    public Boolean polySplitting = false;

    @JsonField
    public List<HCILocation> prefLocL = new ArrayList<>();

    /**
     * program, like psTime and trfReq further down, has no initializer and is null until set.
     */
    @JsonField
    public String program;

    @JsonField
    public Boolean psBackward;

    @SupportedVersions({"INNO.20"})
    @JsonField
    public String psCtx;

    @JsonField
    public HCILocation psLocation;

    /**
     * psOutReconL and psRetReconL are separate list instances, so adding to one never changes the
     * other.
     */
    @JsonField
    public List<HCIReconstruction> psOutReconL = new ArrayList<>();

    @JsonField
    public List<HCIReconstruction> psRetReconL = new ArrayList<>();

    @JsonField
    public String psTime;

    @DefaultValue("-1")
    @JsonField
    public Integer supplChgTime = -1;

    @JsonField
    public HCITariffRequest trfReq;

    @DefaultValue("false")
    @JsonField
    public Boolean ushrp = false;

    @JsonField
    public List<HCIViaLocation> viaLocL = new ArrayList<>();

    /**
     * Although psSupplChgTime is declared last, its getter and setter are placed in alphabetical
     * order, between the psRetReconL and psTime accessors.
     */
    @DefaultValue("-1")
    @SupportedVersions({"INNO.20"})
    @JsonField
    public Integer psSupplChgTime = -1;

    /**
     * Getters return the stored object itself rather than a copy, so a caller that changes a
     * returned list changes this request.
     */
    public List<HCIAntiViaLocation> getAntiViaLocL() {
        return antiViaLocL;
    }

    public String getBfAndroidEnd() {
        return bfAndroidEnd;
    }

    public String getBfAndroidStart() {
        return bfAndroidStart;
    }

    public String getBfIOSEnd() {
        return bfIOSEnd;
    }

    public String getBfIOSStart() {
        return bfIOSStart;
    }

    /**
     * The accessors for cMZE and cTFS capitalise the leading c, giving getCMZE/setCMZE and
     * getCTFS/setCTFS.
     */
    public Integer getCMZE() {
        return cMZE;
    }

    public Integer getCTFS() {
        return cTFS;
    }

    public HCIEcoParams getEcoParams() {
        return this.ecoParams;
    }

    public Boolean getEconomic() {
        return economic;
    }

    public Integer getExtChgTime() {
        return extChgTime;
    }

    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public Boolean getGetEcoCmp() {
        return getEcoCmp;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public Boolean getGetLastPass() {
        return getLastPass;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public List<HCIGisLocation> getGisLocL() {
        return gisLocL;
    }

    public List<HCIGisPreferredLocation> getGisPrefLocL() {
        return gisPrefLocL;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    public Integer getMaxChgTime() {
        return maxChgTime;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public List<HCILocation> getPrefLocL() {
        return prefLocL;
    }

    public String getProgram() {
        return program;
    }

    public Boolean getPsBackward() {
        return psBackward;
    }

    public String getPsCtx() {
        return psCtx;
    }

    public HCILocation getPsLocation() {
        return psLocation;
    }

    public List<HCIReconstruction> getPsOutReconL() {
        return psOutReconL;
    }

    public List<HCIReconstruction> getPsRetReconL() {
        return psRetReconL;
    }

    public Integer getPsSupplChgTime() {
        return psSupplChgTime;
    }

    public String getPsTime() {
        return psTime;
    }

    public Integer getSupplChgTime() {
        return supplChgTime;
    }

    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    public Boolean getUshrp() {
        return ushrp;
    }

    public List<HCIViaLocation> getViaLocL() {
        return viaLocL;
    }

    /**
     * Setters keep the reference they receive, with no copy and no null check. Changes made later
     * to the caller's list show up here, and passing null replaces the empty default with null.
     */
    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
        this.antiViaLocL = antiViaLocL;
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

    public void setEconomic(Boolean economic) {
        this.economic = economic;
    }

    public void setExtChgTime(Integer extChgTime) {
        this.extChgTime = extChgTime;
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

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public void setGisLocL(List<HCIGisLocation> gisLocL) {
        this.gisLocL = gisLocL;
    }

    public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL) {
        this.gisPrefLocL = gisPrefLocL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public void setMaxChgTime(Integer maxChgTime) {
        this.maxChgTime = maxChgTime;
    }

    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    public void setPrefLocL(List<HCILocation> prefLocL) {
        this.prefLocL = prefLocL;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setPsBackward(Boolean psBackward) {
        this.psBackward = psBackward;
    }

    public void setPsCtx(String psCtx) {
        this.psCtx = psCtx;
    }

    public void setPsLocation(HCILocation psLocation) {
        this.psLocation = psLocation;
    }

    public void setPsOutReconL(List<HCIReconstruction> psOutReconL) {
        this.psOutReconL = psOutReconL;
    }

    public void setPsRetReconL(List<HCIReconstruction> psRetReconL) {
        this.psRetReconL = psRetReconL;
    }

    /**
     * Because psSupplChgTime is an Integer, passing null here replaces the -1 default with null.
     */
    public void setPsSupplChgTime(Integer psSupplChgTime) {
        this.psSupplChgTime = psSupplChgTime;
    }

    public void setPsTime(String psTime) {
        this.psTime = psTime;
    }

    public void setSupplChgTime(Integer supplChgTime) {
        this.supplChgTime = supplChgTime;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public void setUshrp(Boolean ushrp) {
        this.ushrp = ushrp;
    }

    public void setViaLocL(List<HCIViaLocation> viaLocL) {
        this.viaLocL = viaLocL;
    }
}
