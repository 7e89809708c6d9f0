/*
 * Holds one grid item: its row and col, a text color, and three lists, remL of integers, cntL of
 * content types and frmL of format types, each starting as a fresh empty list.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIGridItem {

    @JsonField
    public List<Integer> remL = new ArrayList();
    @JsonField
    public List<HCIMessageContentType> cntL = new ArrayList();
    /**
     * row and col start null and are not checked against any grid bounds; a caller that unboxes
     * them must handle null first.
     */
    @JsonField
    public Integer row;
    @JsonField
    public HCIColor txtC;
    @JsonField
    public Integer col;
    @JsonField
    public List<HCIMessageFormatType> frmL = new ArrayList();

    public List<HCIMessageContentType> getCntL() {
        return this.cntL;
    }

    public void setFrmL(List<HCIMessageFormatType> frmL) {
        this.frmL = frmL;
    }

    public Integer getCol() {
        return this.col;
    }

    public void setCol(Integer col) {
        this.col = col;
    }

    /**
     * Like the other list setters, keeps the given reference, so the item and the caller share one
     * list.
     */
    public void setRemL(List<Integer> remL) {
        this.remL = remL;
    }

    public void setCntL(List<HCIMessageContentType> cntL) {
        this.cntL = cntL;
    }

    public Integer getRow() {
        return this.row;
    }

    public List<Integer> getRemL() {
        return this.remL;
    }

    public List<HCIMessageFormatType> getFrmL() {
        return this.frmL;
    }

    public HCIColor getTxtC() {
        return this.txtC;
    }

    public void setTxtC(HCIColor txtC) {
        this.txtC = txtC;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

}
