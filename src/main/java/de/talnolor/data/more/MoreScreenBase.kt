package de.talnolor.data.more

/**
 * Datenklasse für die allgemeine Struktur der "Mehr" Navigation
 */
data class MoreScreenBase(
    /**
     * Liste der Gruppen
     */
    var groupList: List<MoreScreenGroup>
)
