package de.talnolor.data.more

/**
 * Datenklasse für eine Gruppe in der "Mehr" Navigation
 */
data class MoreScreenGroup(
    /**
     * Titel der Gruppe
     */
    var title: String,
    /**
     * Liste von Items in gruppe
     */
    var itemList: List<MoreScreenItem>
)
