/*
 * Creates any missing parent folders of an entry's target file, then passes the entry on
 * unchanged.
 */
package at.upstream.citymobil.common

internal object ParentDirEnsurer : (ZipEntryFile) -> ZipEntryFile {
    override fun invoke(zipEntry: ZipEntryFile): ZipEntryFile {
        zipEntry.file.parentFile
            ?.takeUnless { it.exists() }
            ?.mkdirs()
        return zipEntry
    }
}
