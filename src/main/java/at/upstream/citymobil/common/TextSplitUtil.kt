package at.upstream.citymobil.common

/**
 * Splits a String and keeps the split-string.
 * WARNING Not optimized: Uses multiple loops!
 *
 */
fun String.splitKeepingDelimiter(str: String): List<String> {
    // For example, "a,b" with "," splits to [a, b], becomes [",", a, ",", b], then drops the first
    // to give [a, ",", b]. Empty parts from leading, trailing or adjacent delimiters are removed.
    return this.split(str) // First split by delimiter
        .flatMap { listOf(str, it) } // Put the delimiter in front of each part
        .drop(1) // Drop the first one, because we earlier added one to much.
        .filterNot { it.isEmpty() } // Remove empty parts
}

/**
 * Separators are applied in list order. Later ones also split delimiter pieces kept by earlier
 * ones.
 */
fun String.splitByAll(seperators: List<String>): List<String> {
    var splitted = listOf(this)
    seperators.forEach { s ->
        splitted = splitted.flatMap { it.splitKeepingDelimiter(s) }
    }
    return splitted
}
