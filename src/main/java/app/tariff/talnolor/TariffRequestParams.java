/*
 * Value object holding the origin, destination, optional date and tariff context of one tariff
 * search; the tariff provider reads it when building its request.
 */
package app.tariff.talnolor;

import app.push.DateTime;

import de.talnolor.data.Location;

import kotlin.jvm.internal.Intrinsics;


public final class TariffRequestParams {
    public final Location origin;
    public final Location destination;
    public final DateTime date;
    /**
     * The only mutable field, and it takes part in equals and hashCode, so changing it alters the
     * object's equality and hash.
     */
    public String tariffContext;
    
    public TariffRequestParams(Location origin, Location destination, DateTime date, String tariffContext) {
        this.origin = origin;
        this.destination = destination;
        this.date = date;
        this.tariffContext = tariffContext;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof TariffRequestParams) {
                TariffRequestParams other = (TariffRequestParams) o;
                // Intrinsics.areEqual treats two nulls as equal, so two parameter sets that both
                // have no date match each other.
                if(Intrinsics.areEqual(this.origin, other.origin) && Intrinsics.areEqual(this.destination, other.destination) && Intrinsics.areEqual(this.date, other.date) && Intrinsics.areEqual(this.tariffContext, other.tariffContext)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null field adds 0. With all four fields null, each step gives 31 * 0 + 0 and the hash
        // is 0; equal objects always hash alike because the same fields decide both.
        int h1 = this.origin != null ? this.origin.hashCode() : 0;
        int h2 = 31 * h1 + (this.destination != null ? this.destination.hashCode() : 0);
        int h3 = 31 * h2 + (this.date != null ? this.date.hashCode() : 0);
        int h4 = 31 * h3 + (this.tariffContext != null ? this.tariffContext.hashCode() : 0);
        return h4;
    }

    @Override
    public String toString() {
        return new StringBuilder("TalnolorTariffRequestParams(origin=").append(this.origin).append(", destination=").append(this.destination).append(", date=").append(this.date).append(", tariffContext=").append(this.tariffContext).append(")").toString();
    }
}
