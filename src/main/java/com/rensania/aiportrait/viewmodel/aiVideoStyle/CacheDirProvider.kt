/*
 * Lazy initializer returning the video/cache folder under AppDirs.externalDir(), calling ensureDir
 * before returning it.
 */
package com.rensania.aiportrait.viewmodel.aiVideoStyle

import java.io.File
import unnamed.AppDirs
import unnamed.ensureDir

internal object CacheDirProvider: () -> File {
    override fun invoke(): File = File(AppDirs.externalDir(), "/video/cache").also {
        it.ensureDir()
    }
}
