/*
 * Passes the local file to the repository index as JPG; errors from indexFile are not caught here.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.data.repository.FileRepository
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType

import java.io.File

suspend fun indexPickedImage(
    fileRepository: FileRepository,
    localFile: File
) {
    fileRepository.indexFile(localFile, AppFileType.JPG)
}
