package at.upstream.citymobil.common

import java.io.File
import java.util.zip.ZipEntry

/**
 * One entry of a zip being unpacked, with the file it is written to.
 */
internal data class ZipEntryFile(
    val zipEntry: ZipEntry,
    val file: File
)
