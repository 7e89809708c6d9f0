/*
 * Holds the parameters of one search-on-trip request as a mutable bean whose public fields are
 * marked @JsonField, with one plain getter and setter per field that read or replace it without
 * checks or copies. Each field starts in one of three states: fields without an initializer are
 * null, the ten lists start as empty ArrayLists, and every field with a @DefaultValue annotation
 * is initialized in Java to that same value. Six fields carry one shared seventeen-entry @Versions
 * list and two carry a different eight-entry list, while the rest carry none. No method depends on
 * another method or on call order.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Versions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only fields and accessors to HCIServiceRequest and overrides nothing, so any behaviour
 * beyond storing values lies in the parent or in whatever reads the annotations.
 */
public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest {
   @JsonField
   @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
   public String bfAndroidEnd;
   @JsonField
   @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
   public String bfAndroidStart;
   @JsonField
   @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
   public String bfIOSEnd;
   @JsonField
   @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
   public String bfIOSStart;
   @JsonField
   @Versions({"SBB.2", "SBB.3", "SBB.4", "SBB.5", "SBB.6", "SBB.7", "SBB.8", "SBB.9"})
   public String date;
   @JsonField
   public String jid;
   @JsonField
   public String program;
   @JsonField
   @Versions({"SBB.2", "SBB.3", "SBB.4", "SBB.5", "SBB.6", "SBB.7", "SBB.8", "SBB.9"})
   public String time;
   /**
    * ecoParams, locData, sotMode and trfReq also start null, and their getters hand back the
    * stored object itself, so changes made through that reference show in this request.
    */
   @JsonField
   public HCIEcoParams ecoParams;
   @JsonField
   public HCILocationData locData;
   @JsonField
   public HCISearchOnTripMode sotMode;
   @JsonField
   public HCITariffRequest trfReq;
   /**
    * Each of the ten list fields starts as its own empty ArrayList, so a caller can add entries
    * through a getter without calling the setter first; after a setter runs, the field holds the
    * caller's list, or null if null was passed.
    */
   @JsonField
   public List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();
   /**
    * arrLocL, depLocL and prefLocL all hold HCILocation, so the compiler cannot catch one of them
    * being used where another was meant.
    */
   @JsonField
   public List<HCILocation> arrLocL = new ArrayList<>();
   @JsonField
   public List<HCILocation> depLocL = new ArrayList<>();
   @JsonField
   public List<HCIGisFilter> gisFltrL = new ArrayList<>();
   @JsonField
   public List<HCIGisLocation> gisLocL = new ArrayList<>();
   @JsonField
   public List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<>();
   @JsonField
   public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
   @JsonField
   public List<HCILocation> prefLocL = new ArrayList<>();
   @JsonField
   public List<HCIReconstruction> reconL = new ArrayList<>();
   @JsonField
   public List<HCIViaLocation> viaLocL = new ArrayList<>();
   @DefaultValue("720")
   @JsonField
   @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
   public Integer cMZE = 720;
   /**
    * cTFS starts at 0, as extChgTime does below; because both are Integer rather than int, they
    * can also be set to null.
    */
   @DefaultValue("0")
   @JsonField
   @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
   public Integer cTFS = 0;
   /**
    * The flags are boxed Booleans, so setters accept null, and unboxing a null getter result into
    * a boolean throws NullPointerException.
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
   public Boolean getIV = false;
   @DefaultValue("false")
   @JsonField
   public Boolean getLastPass = false;
   /**
    * getPT is one of four flags that default to true, together with getTariff, outFrwd and
    * retFrwd; every other Boolean flag here defaults to false.
    */
   @DefaultValue("true")
   @JsonField
   public Boolean getPT = true;
   @DefaultValue("false")
   @JsonField
   public Boolean getPasslist = false;
   @DefaultValue("false")
   @JsonField
   public Boolean getPolyline = false;
   @DefaultValue("false")
   @JsonField
   public Boolean getSimpleTrainComposition = false;
   @DefaultValue("true")
   @JsonField
   public Boolean getTariff = true;
   @DefaultValue("false")
   @JsonField
   public Boolean getTrainComposition = false;
   @DefaultValue("false")
   @JsonField
   public Boolean indoor = false;
   @DefaultValue("false")
   @JsonField
   public Boolean liveSearch = false;
   /**
    * maxChg starts at 1000, while maxChgTime, minChgTime and supplChgTime start at -1; no range
    * check exists in this class, so any Integer passed to a setter is stored as given.
    */
   @DefaultValue("1000")
   @JsonField
   public Integer maxChg = 1000;
   @DefaultValue("-1")
   @JsonField
   public Integer maxChgTime = -1;
   @DefaultValue("-1")
   @JsonField
   public Integer minChgTime = -1;
   @DefaultValue("true")
   @JsonField
   public Boolean outFrwd = true;
   @DefaultValue("false")
   @JsonField
   public Boolean polySplitting = false;
   @DefaultValue("STD")
   @JsonField
   public HCIPTSearchMode pt = HCIPTSearchMode.STD;
   @DefaultValue("true")
   @JsonField
   public Boolean retFrwd = true;
   @DefaultValue("-1")
   @JsonField
   public Integer supplChgTime = -1;
   @DefaultValue("false")
   @JsonField
   public Boolean ushrp = false;

   /**
    * List getters return the stored list rather than a copy, so adding to getAntiViaLocL() changes
    * the request directly.
    */
   public List<HCIAntiViaLocation> getAntiViaLocL() {
      return this.antiViaLocL;
   }

   public List<HCILocation> getArrLocL() {
      return this.arrLocL;
   }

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

   public String getDate() {
      return this.date;
   }

   public List<HCILocation> getDepLocL() {
      return this.depLocL;
   }

   public HCIEcoParams getEcoParams() {
      return this.ecoParams;
   }

   public Boolean getEconomic() {
      return this.economic;
   }

   public Integer getExtChgTime() {
      return this.extChgTime;
   }

   /**
    * Accessor names are get or set plus the capitalised field name, so fields that already begin
    * with get end up with a doubled prefix, as in getGetAltCoordinates.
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

   public Boolean getGetIV() {
      return this.getIV;
   }

   public Boolean getGetLastPass() {
      return this.getLastPass;
   }

   public Boolean getGetPT() {
      return this.getPT;
   }

   public Boolean getGetPasslist() {
      return this.getPasslist;
   }

   public Boolean getGetPolyline() {
      return this.getPolyline;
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

   public List<HCIGisFilter> getGisFltrL() {
      return this.gisFltrL;
   }

   public List<HCIGisLocation> getGisLocL() {
      return this.gisLocL;
   }

   public List<HCIGisPreferredLocation> getGisPrefLocL() {
      return this.gisPrefLocL;
   }

   public Boolean getIndoor() {
      return this.indoor;
   }

   public String getJid() {
      return this.jid;
   }

   public List<HCIJourneyFilter> getJnyFltrL() {
      return this.jnyFltrL;
   }

   public Boolean getLiveSearch() {
      return this.liveSearch;
   }

   public HCILocationData getLocData() {
      return this.locData;
   }

   public Integer getMaxChg() {
      return this.maxChg;
   }

   public Integer getMaxChgTime() {
      return this.maxChgTime;
   }

   public Integer getMinChgTime() {
      return this.minChgTime;
   }

   public Boolean getOutFrwd() {
      return this.outFrwd;
   }

   public Boolean getPolySplitting() {
      return this.polySplitting;
   }

   public List<HCILocation> getPrefLocL() {
      return this.prefLocL;
   }

   public String getProgram() {
      return this.program;
   }

   public HCIPTSearchMode getPt() {
      return this.pt;
   }

   public List<HCIReconstruction> getReconL() {
      return this.reconL;
   }

   public Boolean getRetFrwd() {
      return this.retFrwd;
   }

   public HCISearchOnTripMode getSotMode() {
      return this.sotMode;
   }

   public Integer getSupplChgTime() {
      return this.supplChgTime;
   }

   public String getTime() {
      return this.time;
   }

   public HCITariffRequest getTrfReq() {
      return this.trfReq;
   }

   public Boolean getUshrp() {
      return this.ushrp;
   }

   public List<HCIViaLocation> getViaLocL() {
      return this.viaLocL;
   }

   /**
    * Setters replace the field with the argument as given, without copying or null checks, so the
    * request then shares the caller's list.
    */
   public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
      this.antiViaLocL = antiViaLocL;
   }

   public void setArrLocL(List<HCILocation> arrLocL) {
      this.arrLocL = arrLocL;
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

   /**
    * Setting cMZE overrides the initial 720; passing null leaves the field null and does not
    * restore 720.
    */
   public void setCMZE(Integer cMZE) {
      this.cMZE = cMZE;
   }

   public void setCTFS(Integer cTFS) {
      this.cTFS = cTFS;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setDepLocL(List<HCILocation> depLocL) {
      this.depLocL = depLocL;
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

   public void setGetIV(Boolean getIV) {
      this.getIV = getIV;
   }

   public void setGetLastPass(Boolean getLastPass) {
      this.getLastPass = getLastPass;
   }

   public void setGetPT(Boolean getPT) {
      this.getPT = getPT;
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

   public void setIndoor(Boolean indoor) {
      this.indoor = indoor;
   }

   public void setJid(String jid) {
      this.jid = jid;
   }

   public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
      this.jnyFltrL = jnyFltrL;
   }

   public void setLiveSearch(Boolean liveSearch) {
      this.liveSearch = liveSearch;
   }

   public void setLocData(HCILocationData locData) {
      this.locData = locData;
   }

   /**
    * For example, setMaxChg(2) replaces the starting 1000 with 2, unchanged.
    */
   public void setMaxChg(Integer maxChg) {
      this.maxChg = maxChg;
   }

   public void setMaxChgTime(Integer maxChgTime) {
      this.maxChgTime = maxChgTime;
   }

   public void setMinChgTime(Integer minChgTime) {
      this.minChgTime = minChgTime;
   }

   public void setOutFrwd(Boolean outFrwd) {
      this.outFrwd = outFrwd;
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

   /**
    * Any HCIPTSearchMode can be stored here, including null, which replaces the STD default.
    */
   public void setPt(HCIPTSearchMode pt) {
      this.pt = pt;
   }

   public void setReconL(List<HCIReconstruction> reconL) {
      this.reconL = reconL;
   }

   public void setRetFrwd(Boolean retFrwd) {
      this.retFrwd = retFrwd;
   }

   public void setSotMode(HCISearchOnTripMode sotMode) {
      this.sotMode = sotMode;
   }

   public void setSupplChgTime(Integer supplChgTime) {
      this.supplChgTime = supplChgTime;
   }

   public void setTime(String time) {
      this.time = time;
   }

   public void setTrfReq(HCITariffRequest trfReq) {
      this.trfReq = trfReq;
   }

   public void setUshrp(Boolean ushrp) {
      this.ushrp = ushrp;
   }

   /**
    * After this call, edits the caller makes to its list also change this request, because both
    * refer to the same list.
    */
   public void setViaLocL(List<HCIViaLocation> viaLocL) {
      this.viaLocL = viaLocL;
   }
}
