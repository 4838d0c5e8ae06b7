package com.prilavik.koudaisaomiaoceliangyi.domain

/**
 * One file that the app made or took in; uri is the FileProvider content Uri of path.
 */
data class AppFileRecord(
    val id: Long,
    val name: String,
    val type: AppFileType,
    val uri: String,
    val path: String,
    val mimeType: String,
    val sizeBytes: Long,
    val createdAt: Long,
    val pageCount: Int
)
