package de.talnolor.data.more

/**
 * Datenklasse für Items in "Mehr" Navigation
 */

data class MoreScreenItem (
    /**
     * Titel des Items
     */
    var title: String?,
    /**
     * Beschreibung des Items
     */
    var desc: String?,
    /**
     * Icon des Items
     */
    var icon: String?,
    /**
     * Typ des Items
     */
    var actionType: String,
    /**
     * Aktions-Ziel des Items
     */
    var actionTarget: String,
    /**
     * "In Browser öffnen" Option für Links
     */
    var extBrowser: Boolean?,
)
