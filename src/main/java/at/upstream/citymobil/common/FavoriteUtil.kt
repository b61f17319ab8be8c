/*
 * Maps favorite slot indices to a pair of icon drawable and accessibility string resources.
 * getIconRes reads the pair's first element and getHintRes reads its second. getFavorites builds a
 * new map on every call, covering indices 0 to 14.
 */
package at.upstream.citymobil.common

import at.upstream.linzmobil.R

object FavoriteUtil {

    /**
     * An index without an entry, such as -1 or 15, falls back to slot 0's star icon; getHintRes
     * falls back the same way to slot 0's hint.
     */
    fun getIconRes(index: Int): Int {
        return (getFavorites()[index] ?: Pair(R.drawable.ic_favorite_star_selector, R.string.accessibility_hint_favorite_01)).first
    }

    fun getHintRes(index: Int): Int {
        return (getFavorites()[index] ?: Pair(R.drawable.ic_favorite_star_selector, R.string.accessibility_hint_favorite_01)).second
    }

    /**
     * Matches entries by icon rather than by index. In the current table only index 4 uses the
     * stop icon, so this returns 4, and it returns 0 if no entry matches.
     */
    fun findStopIndex(): Int {
        val stopMap = getFavorites().filter { it.value.first == R.drawable.ic_transport_type_stop_pt_selector }
        return if (stopMap.keys.isEmpty()) 0 else stopMap.keys.first()
    }

    fun getFavorites(): HashMap<Int, Pair<Int, Int>> {
        return hashMapOf(
            Pair(0, Pair(R.drawable.ic_favorite_star_selector, R.string.accessibility_hint_favorite_01)),
            Pair(1, Pair(R.drawable.ic_favorite_house_selector, R.string.accessibility_hint_favorite_02)),
            Pair(2, Pair(R.drawable.ic_favorite_work_selector, R.string.accessibility_hint_favorite_03)),
            Pair(3, Pair(R.drawable.ic_favorite_football_selector, R.string.accessibility_hint_favorite_10)),
            Pair(4, Pair(R.drawable.ic_transport_type_stop_pt_selector, R.string.accessibility_label_search_result_stop)),
            Pair(5, Pair(R.drawable.ic_favorite_mountain_selector, R.string.accessibility_hint_favorite_05)),
            Pair(6, Pair(R.drawable.ic_favorite_tree_selector, R.string.accessibility_hint_favorite_06)),
            Pair(7, Pair(R.drawable.ic_favorite_water_selector, R.string.accessibility_hint_favorite_07)),
            Pair(8, Pair(R.drawable.ic_favorite_wine_selector, R.string.accessibility_hint_favorite_13)),
            Pair(9, Pair(R.drawable.ic_favorite_hamburger_selector, R.string.accessibility_hint_favorite_17)),
            Pair(10, Pair(R.drawable.ic_favorite_babybottle_selector, R.string.accessibility_hint_favorite_11)),
            Pair(11, Pair(R.drawable.ic_favorite_education_selector, R.string.accessibility_hint_favorite_14)),
            Pair(12, Pair(R.drawable.ic_favorite_shoppingbag_selector, R.string.accessibility_hint_favorite_19)),
            Pair(13, Pair(R.drawable.ic_favorite_doctor_selector, R.string.accessibility_hint_favorite_20)),
            Pair(14, Pair(R.drawable.ic_favorite_speaker_selector, R.string.accessibility_hint_favorite_16))
        )
    }
}
