/*
 * Holds a three-part numeric app version, compared by value and printed as major.minor.patch.
 * parse takes the first digit triple found anywhere in a string.
 */
package at.upstream.citymobil.feature.releasenotes

class Version(val major: Int, val minor: Int, val patch: Int) {
    override fun toString() = "$major.$minor.$patch"

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Version -> false
        major != other.major -> false
        minor != other.minor -> false
        patch != other.patch -> false
        else -> true
    }

    /**
     * Combines all three parts, which matches equals.
     */
    override fun hashCode() = major.hashCode() * 31 * 31 + minor * 31 + patch

    companion object {
        fun parse(version: String): Version? {
            "(\\d+)\\.(\\d+)\\.(\\d+)"
                .toRegex()
                .find(version)
                ?.run {
                    // toIntOrNull gives null for numbers too large for Int, which makes the result
                    // null.
                    val major = groupValues[1].toIntOrNull()
                    val minor = groupValues[2].toIntOrNull()
                    val patch = groupValues[3].toIntOrNull()

                    if (major != null && minor != null && patch != null) {
                        return Version(major, minor, patch)
                    }
                }
            return null
        }
    }
}
