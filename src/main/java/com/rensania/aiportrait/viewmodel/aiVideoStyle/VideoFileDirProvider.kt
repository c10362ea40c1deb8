/*
 * Lazy initializer returning the video_file folder under AppDirs.filesDir(), calling ensureDir
 * before returning it.
 */
package com.rensania.aiportrait.viewmodel.aiVideoStyle

import java.io.File
import unnamed.AppDirs
import unnamed.ensureDir

internal object VideoFileDirProvider: () -> File {
    override fun invoke(): File = File(AppDirs.filesDir(), "/video_file").also {
        it.ensureDir()
    }
}
