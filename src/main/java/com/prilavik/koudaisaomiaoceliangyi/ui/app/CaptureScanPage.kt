/*
 * Records a captured scan page file in the repository index, always tagged as a JPG file.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.data.repository.FileRepository
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType

import java.io.File

suspend fun captureScanPage(
    fileRepository: FileRepository,
    file: File
) {
    fileRepository.indexFile(file, AppFileType.JPG)
}
