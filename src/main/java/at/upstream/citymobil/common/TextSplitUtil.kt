package at.upstream.citymobil.common

object TextSplitUtil {

    /** The words of value between any of the delimiters, without empty ones. */
    fun splitByDelimiters(value: String, delimiters: List<String>): List<String> =
        value.split(*delimiters.toTypedArray()).filter { it.isNotEmpty() }
}

/** The words of this text between any of the delimiters. */
fun String.splitByAll(delimiters: List<String>): List<String> = TextSplitUtil.splitByDelimiters(this, delimiters)
