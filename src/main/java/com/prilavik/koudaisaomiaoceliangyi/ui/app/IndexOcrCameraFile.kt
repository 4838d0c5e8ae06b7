/*
 * Adds the given file to the repository index with its type fixed to JPG, returning nothing.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.data.repository.FileRepository
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType

import java.io.File

suspend fun indexOcrCameraFile(
    fileRepository: FileRepository,
    file: File
) {
    fileRepository.indexFile(file, AppFileType.JPG)
}
