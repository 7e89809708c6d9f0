/*
 * Describes a grid record by content type, title, nRows, nCols and an item list, all public
 * @JsonField fields read and written by plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIGrid {

    @JsonField
    public HCIGridContentType type;
    @JsonField
    public Integer nRows;
    @JsonField
    public String title;
    @JsonField
    public Integer nCols;
    /**
     * Nothing here ties the size of itemL, or the row and col of its items, to nRows and nCols;
     * the counts are stored as given and may be null.
     */
    @JsonField
    public List<HCIGridItem> itemL = new ArrayList();

    public List<HCIGridItem> getItemL() {
        return this.itemL;
    }

    public Integer getNCols() {
        return this.nCols;
    }

    public Integer getNRows() {
        return this.nRows;
    }

    public String getTitle() {
        return this.title;
    }

    public HCIGridContentType getType() {
        return this.type;
    }

    public void setItemL(List<HCIGridItem> itemL) {
        this.itemL = itemL;
    }

    public void setNCols(Integer nCols) {
        this.nCols = nCols;
    }

    public void setNRows(Integer nRows) {
        this.nRows = nRows;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(HCIGridContentType type) {
        this.type = type;
    }

}
