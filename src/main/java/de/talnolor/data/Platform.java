/*
 * Pairs a platform name with a platform type, both fixed at construction; the one-argument
 * constructor uses type UNKNOWN.
 */
package de.talnolor.data;

import de.talnolor.proguard.Keep;
import de.talnolor.proguard.KeepFields;

import java.io.Serializable;

@Keep
@KeepFields
public class Platform implements Serializable {
    public static final long serialVersionUID = 3604955145541349217L;
    public final TalnolorDataTypes.PlatformType platformType;
    public final String name;

    public Platform(final String name) {
        this(name, TalnolorDataTypes.PlatformType.UNKNOWN);
    }

    public Platform(final String name, final TalnolorDataTypes.PlatformType platformType) {
        this.name = name;
        this.platformType = platformType;
    }

    /**
     * A platform of type INFO shows an empty string instead of its name.
     */
    public String getDisplayName() {
        return platformType == TalnolorDataTypes.PlatformType.INFO ? "" : name;
    }
}
