/*
 * Extracts the file entries of a zip archive into a root folder, creating the root if needed. Each
 * entry name is resolved under the root and rejected if its canonical path leaves it. Parent
 * folders are then created, directory entries are skipped, and each file's bytes are streamed
 * over, overwriting any existing file.
 */
package at.upstream.citymobil.common

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

@Throws(IOException::class)
fun File.unzipTo(rootFolder: File) {
    if (!rootFolder.exists()) {
        rootFolder.mkdirs()
    }
    ZipFile(this).use { zip ->
        zip.entries()
            .asSequence()
            .map {
                ZipEntryFile(
                    zipEntry = it,
                    file = rootFolder.resolveZipEntry(it.name)
                )
            }
            .map(ParentDirEnsurer)
            .filter(NonDirectoryFilter)
            .forEach { zipEntry ->
                zip.getInputStream(zipEntry.zipEntry).use { input ->
                    zipEntry.file.outputStream().use { output -> input.copyTo(output) }
                }
            }
    }
}

@Throws(IOException::class)
private fun File.resolveZipEntry(name: String): File {
    val file = File(absolutePath + File.separator + name)
    val basePath = canonicalFile.path
    // Canonical paths resolve ".." and symlinks, so an entry named "../x" lands outside the root
    // and throws, which stops the rest of the extraction.
    val targetPath = file.canonicalFile.path
    // The trailing separator keeps a root such as "/a/b" from accepting the sibling path "/a/bc".
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    if (targetPath != basePath && !targetPath.startsWith(prefix)) {
        throw IOException("Zip entry is outside of the target folder: $name")
    }
    return file
}
