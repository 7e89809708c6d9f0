package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * connection score
 */
public class HCIConnectionScore {

    /**
     * references to 'conL'
     */
    @JsonField()
    public List<Integer> conRefL = new ArrayList<Integer>();

    /**
     * score of connection(-groups) referenced in 'conRefL'
     */
    @JsonField()
    public Long score;

    /**
     * pretty printed 'score' e.g. '3', '7.5', '8'
     */
    @JsonField()
    public String scoreS;

    /**
     * references to 'conL'
     */
    public List<Integer> getConRefL() {
        // Live list; its entries are indices into the conL list, so they stay valid only while
        // that list keeps its order.
        return conRefL;
    }

    /**
     * score of connection(-groups) referenced in 'conRefL'
     */
    public Long getScore() {
        // Boxed Long, so a missing score is null, not 0; unboxing it without a check throws
        // NullPointerException.
        return score;
    }

    /**
     * pretty printed 'score' e.g. '3', '7.5', '8'
     */
    public String getScoreS() {
        // Display text only; it is not parsed back into score, so the two can drift apart if only
        // one is set.
        return scoreS;
    }

    /**
     * references to 'conL'
     */
    public void setConRefL(List<Integer> pConRefL) {
        // Stores the list by reference; null replaces the empty default.
        conRefL = (pConRefL);
    }

    /**
     * score of connection(-groups) referenced in 'conRefL'
     */
    public void setScore(Long s) {
        score = s;
    }

    /**
     * pretty printed 'score' e.g. '3', '7.5', '8'
     */
    public void setScoreS(String s) {
        scoreS = s;
    }

}
