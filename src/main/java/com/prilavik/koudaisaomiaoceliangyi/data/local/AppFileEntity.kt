/*
 * Room row for a stored file, with a conversion to the domain record.
 */
package com.prilavik.koudaisaomiaoceliangyi.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileRecord
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType

/**
 * type holds an enum constant name, so it can be filtered as plain text.
 */
@Entity(tableName = "app_files")
data class AppFileEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val type: String,
    val uri: String,
    val path: String,
    val mimeType: String,
    val sizeBytes: Long,
    val createdAt: Long,
    val pageCount: Int
) {
    /**
     * valueOf throws IllegalArgumentException when the stored type string does not exactly match
     * an AppFileType constant name.
     */
    fun toDomain(): AppFileRecord = AppFileRecord(
        id = id,
        name = name,
        type = AppFileType.valueOf(type),
        uri = uri,
        path = path,
        mimeType = mimeType,
        sizeBytes = sizeBytes,
        createdAt = createdAt,
        pageCount = pageCount
    )
}
