package at.upstream.citymobil.api.model.lines

import kotlin.text.Regex

object LineNameComparator {

    /**
     * Gains one entry for each distinct title, and entries are never removed.
     */
    private val cache = LinkedHashMap<String, String>()

    /**
     * Transforms all line titles to String, which can be compared alphabetically.
     *
     * 1. All numbers are padded to 6 digits.
     * 2. Suffixes are not changed.
     *
     * So S15A will be converted to   S000015A
     * And S153B will be converted to S000153B
     *
     * Allows alphabetical comparison of the lines.
     */
    fun normalizeLineTitleForCompare(lineName: String?): String? {
        if (lineName == null) return null

        // compute line name if not existing in cache
        return cache[lineName] ?: run {
            // 1 -> prefix
            // 2 -> number
            // 3 -> suffix
            val groups =
                Regex("^([^0-9]*)([0-9]+)([^0-9]*)").find(lineName)?.groups
            // Titles without digits are kept as they are. Text after the first suffix is dropped,
            // so A1B2 becomes A000001B. Numbers longer than six digits are not cut.
            val computedLineName =
                if (!groups.isNullOrEmpty() && groups.size == 4) {
                    buildString {
                        append(groups[1]?.value.orEmpty())
                        append(groups[2]?.value.orEmpty().padStart(6, '0'))
                        append(groups[3]?.value.orEmpty())
                    }
                } else lineName
            cache[lineName] = computedLineName
            return@run computedLineName
        }
    }
}
