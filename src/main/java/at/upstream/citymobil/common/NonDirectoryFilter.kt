/*
 * Keeps only zip entries that are not directories, so only files get written.
 */
package at.upstream.citymobil.common

internal object NonDirectoryFilter : (ZipEntryFile) -> Boolean {
    override fun invoke(zipEntry: ZipEntryFile) = !zipEntry.zipEntry.isDirectory
}
