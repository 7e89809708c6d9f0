/*
 * Holds six lowercase string constants that name screen targets, used as compile-time constants;
 * the Companion holder carries no state or behaviour.
 */
package de.talnolor.data.more;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MoreScreenTargets {
    public static final String IMPRINT = "imprint";
    public static final String NETWORKMAPS = "networkmaps";
    public static final String PRIVACY = "privacy";
    public static final String SETTINGS = "settings";
    public static final String TUTORIAL = "tutorial";
    public static final String WHATSNEW = "whatsnew";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {}

        /**
         * Taking a Kotlin DefaultConstructorMarker, this is the constructor the static Companion
         * initializer calls with null; it only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
