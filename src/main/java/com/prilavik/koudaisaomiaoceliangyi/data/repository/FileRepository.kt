/*
 * Keeps the file index in step with files on disk. The observe functions map every DAO emission to
 * domain records. indexFile builds and stores a row for a file that is already written, and delete
 * drops both the file and its row. Both writers switch to the IO dispatcher, so they can be called
 * from the main thread.
 */
package com.prilavik.koudaisaomiaoceliangyi.data.repository

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.prilavik.koudaisaomiaoceliangyi.BuildConfig
import com.prilavik.koudaisaomiaoceliangyi.data.local.AppFileDao
import com.prilavik.koudaisaomiaoceliangyi.data.local.AppFileEntity
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileRecord
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType
import com.prilavik.koudaisaomiaoceliangyi.pdf.PdfExporter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class FileRepository(
    private val context: Context,
    private val dao: AppFileDao
) {
    fun observeAll(): Flow<List<AppFileRecord>> = dao.observeAll().map { list -> list.map { it.toDomain() } }

    fun observeByType(type: AppFileType): Flow<List<AppFileRecord>> =
        dao.observeByType(type.name).map { list -> list.map { it.toDomain() } }

    /**
     * A file indexed again replaces its earlier record. A PDF whose pages cannot be counted is
     * still indexed, with 0 pages.
     */
    suspend fun indexFile(file: File, type: AppFileType): AppFileRecord = withContext(Dispatchers.IO) {
        // Only PDFs are opened for counting, so JPG and TXT records always carry 0 pages.
        val pageCount = if (type == AppFileType.PDF) {
            runCatching { PdfExporter.getPageCount(context, Uri.fromFile(file)) }.getOrDefault(0)
        } else 0
        val entity = AppFileEntity(
            name = file.name,
            type = type.name,
            uri = contentUri(context, file).toString(),
            path = file.absolutePath,
            mimeType = type.mimeType,
            sizeBytes = file.length(),
            createdAt = System.currentTimeMillis(),
            pageCount = pageCount
        )
        // Removing any row for this path before inserting is what makes re-indexing replace a
        // record instead of duplicating it.
        dao.deleteByPath(entity.path)
        // The id returned by insert is copied into the record, so callers get the stored id.
        entity.copy(id = dao.insert(entity)).toDomain()
    }

    /**
     * Removes the record together with its file.
     */
    suspend fun delete(id: Long, path: String) = withContext(Dispatchers.IO) {
        // The row is removed whatever File.delete returns, so a file that is already gone still
        // loses its record.
        File(path).delete()
        dao.deleteById(id)
    }

    companion object {
        /**
         * The authority is the application id plus ".fileprovider". FileProvider throws if the
         * file lies outside its configured paths.
         */
        fun contentUri(context: Context, file: File): Uri =
            FileProvider.getUriForFile(context, "${BuildConfig.APPLICATION_ID}.fileprovider", file)
    }
}
