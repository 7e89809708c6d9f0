/*
 * Interface with one set of get/set pairs shared by trip search result beans. Code holding any
 * implementation can read and write connections, message lists, the CtxScr strings, tariff and SOT
 * data alike. It declares only accessors; the state lives in the implementing class.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * The common view of the trip search results (trip search, partial search, search on trip).
 */
public interface HCIServiceResult_GenericTripSearch {

    /**
     * Boxed Integer types let an implementation report an absent value as null rather than 0.
     */
    Integer getBfATS();
    void setBfATS(Integer bfATS);
    Integer getBfIOSTS();
    void setBfIOSTS(Integer bfIOSTS);
    HCICommon getCommon();
    void setCommon(HCICommon common);
    String getFpB();
    void setFpB(String fpB);
    String getFpE();
    void setFpE(String fpE);
    HCIConnectionScoreGroupSettings getOutConGrpSettings();
    void setOutConGrpSettings(HCIConnectionScoreGroupSettings outConGrpSettings);
    /**
     * The out and ret members mirror each other. Each side has a connection list, group settings,
     * two CtxScr strings (B and F) and a global message list, so code written for one side carries
     * over to the other.
     */
    List<HCIConnection> getOutConL();
    void setOutConL(List<HCIConnection> outConL);
    String getOutCtxScrB();
    void setOutCtxScrB(String outCtxScrB);
    String getOutCtxScrF();
    void setOutCtxScrF(String outCtxScrF);
    List<HCIMessage> getOutGlobMsgL();
    void setOutGlobMsgL(List<HCIMessage> outGlobMsgL);
    String getPlanrtTS();
    void setPlanrtTS(String planrtTS);
    HCIConnectionScoreGroupSettings getRetConGrpSettings();
    void setRetConGrpSettings(HCIConnectionScoreGroupSettings retConGrpSettings);
    List<HCIConnection> getRetConL();
    void setRetConL(List<HCIConnection> retConL);
    String getRetCtxScrB();
    void setRetCtxScrB(String retCtxScrB);
    String getRetCtxScrF();
    void setRetCtxScrF(String retCtxScrF);
    List<HCIMessage> getRetGlobMsgL();
    void setRetGlobMsgL(List<HCIMessage> retGlobMsgL);
    HCISOTContext getSotCtxt();
    void setSotCtxt(HCISOTContext sotCtxt);
    HCITariffResult getTrfRes();
    void setTrfRes(HCITariffResult trfRes);

}
