/*
 * Carries the URLs, identifier and maximum duration of one reachability entry, with equals and
 * hashCode based on the values of all five fields.
 */
package de.talnolor.maps.pojo;

public class Reachability {

    public String url;

    public String retinaUrl;

    public String calculationUrl;

    public String id;

    /**
     * This boxed Integer is null when unset. It is compared with Integer.equals, so two separately
     * boxed 45 values still match.
     */
    public Integer maxDuration;

    public String getUrl() {
        return this.url;
    }

    public String getRetinaUrl() {
        return this.retinaUrl;
    }

    public String getCalculationUrl() {
        return this.calculationUrl;
    }

    public String getId() {
        return this.id;
    }

    public Integer getMaxDuration() {
        return this.maxDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Reachability.class != o.getClass()) return false;

        Reachability that = (Reachability) o;

        // calculationUrl is checked first and also leads the hash. The order affects only how soon
        // a mismatch is found and the hash value, not the result of equals.
        if (this.calculationUrl != null ? !this.calculationUrl.equals(that.calculationUrl) : that.calculationUrl != null)
            return false;
        if (this.url != null ? !this.url.equals(that.url) : that.url != null) return false;
        if (this.retinaUrl != null ? !this.retinaUrl.equals(that.retinaUrl) : that.retinaUrl != null) return false;
        if (this.id != null ? !this.id.equals(that.id) : that.id != null) return false;
        return this.maxDuration != null ? this.maxDuration.equals(that.maxDuration) : that.maxDuration == null;

    }

    @Override
    public int hashCode() {
        // With only id set to "a" and every other field null, the steps give 0, 0, 0, 97 and 3007.
        int result = this.calculationUrl != null ? this.calculationUrl.hashCode() : 0;
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + (this.retinaUrl != null ? this.retinaUrl.hashCode() : 0);
        result = 31 * result + (this.id != null ? this.id.hashCode() : 0);
        result = 31 * result + (this.maxDuration != null ? this.maxDuration.hashCode() : 0);
        return result;
    }

}
