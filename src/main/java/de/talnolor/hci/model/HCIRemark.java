/*
 * Data holder for one remark: text variants, code, URL, indices and a priority, each a public
 * @JsonField field with a matching getter and setter. Three fields have initializers that match
 * their @DefaultValue annotations, so a new instance already holds isImp false, prio 100 and type
 * U. The rest start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Profile;

public class HCIRemark {

    /**
     * Tagged with a single profile name, unlike sIdx below, which lists many; the initializer
     * equals the annotated default.
     */
    @DefaultValue("false")
    @JsonField
    @Profile("SAM.3.0")
    public Boolean isImp = false;

    @DefaultValue("100")
    @JsonField
    public Integer prio = 100;

    /**
     * The annotation gives the code string "U", while the initializer uses the constant
     * HCIRemarkType.U, whose value is that same code.
     */
    @DefaultValue("U")
    @JsonField
    public HCIRemarkType type = HCIRemarkType.U;

    @JsonField
    public String code;

    @JsonField
    public Integer icoX;

    @JsonField
    public String jid;

    /**
     * Has no initializer, so it stays null unless a value is set.
     */
    @JsonField
    @Profile({"DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer sIdx;

    @JsonField
    public String txtL;

    @JsonField
    public String txtN;

    @JsonField
    public String txtS;

    @JsonField
    public String url;

    public HCIRemark() {
    }

    public String getCode() {
        return code;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Boolean getIsImp() {
        return isImp;
    }

    public String getJid() {
        return jid;
    }

    public Integer getPrio() {
        return prio;
    }

    public Integer getSIdx() {
        return sIdx;
    }

    public String getTxtL() {
        return txtL;
    }

    public String getTxtN() {
        return txtN;
    }

    public String getTxtS() {
        return txtS;
    }

    public HCIRemarkType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * Setters accept null and will overwrite the initialized defaults; getters then return null,
     * so callers that unbox isImp or prio must check first.
     */
    public void setIsImp(Boolean isImp) {
        this.isImp = isImp;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public void setSIdx(Integer sIdx) {
        this.sIdx = sIdx;
    }

    public void setTxtL(String txtL) {
        this.txtL = txtL;
    }

    public void setTxtN(String txtN) {
        this.txtN = txtN;
    }

    public void setTxtS(String txtS) {
        this.txtS = txtS;
    }

    public void setType(HCIRemarkType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
