package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * The exclusive-or between dLoc and type is not enforced here; any combination, including all
 * null, can be set.
 */
public class HCIGisPreferredLocation {

    /**
    * The destination side. Note, that it is not ensured to find single location, if you do not specify s_loc. It is perfectly fine, if there are several
    * possible locations at the destination side. XOR in relation to ~type~.
    * @return dLoc
    */
    @JsonField
    public HCILocation dLoc;
    /**
    * The source side. Note, that it is not ensured to find single location, if you do not specify d_loc. It is perfectly fine, if there are several
    * possible locations at the source side.
    * @return sLoc
    */
    @JsonField
    public HCILocation sLoc;
    /**
     * Optional; per the dLoc note it is meant as the alternative to giving a destination location.
     */
    @JsonField
    public HCIGisType type;

    /**
     * The destination side. Note, that it is not ensured to find single location, if you do not specify s_loc. It is perfectly fine, if there are several
    * possible locations at the destination side. XOR in relation to ~type~.
     * @param dLoc dLoc
     */
    public void setDLoc(HCILocation dLoc) { this.dLoc = dLoc; }
    /**
    * The source side. Note, that it is not ensured to find single location, if you do not specify d_loc. It is perfectly fine, if there are several
    * possible locations at the source side.
    * @param sLoc sLoc
    */
    public void setSLoc(HCILocation sLoc) { this.sLoc = sLoc; }
    /**
     * Setting type does not clear dLoc; callers must keep the two exclusive themselves.
     */
    public void setType(HCIGisType type) { this.type = type; }
    /**
     * The destination side. Note, that it is not ensured to find single location, if you do not specify s_loc. It is perfectly fine, if there are several
    * possible locations at the destination side. XOR in relation to ~type~.
     * @return dLoc
     */
    public HCILocation getDLoc() { return this.dLoc; }
    /**
    * The source side. Note, that it is not ensured to find single location, if you do not specify d_loc. It is perfectly fine, if there are several
    * possible locations at the source side.
    * @return sLoc
    */
    public HCILocation getSLoc() { return this.sLoc; }
    /**
     * May return null.
     */
    public HCIGisType getType() { return this.type; }
}
