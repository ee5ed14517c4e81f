package app.tasks

import java.io.File
import rg.FileEntry

abstract class DirectoryBinder {
    companion object {
        @JvmStatic
        fun directory(target: ActionClickCallback, file: File): ActionClickCallback {
            // The target is mutated in place and the same instance is returned.
            target.value = FileEntry.get(file)
            return target
        }
    }
}
