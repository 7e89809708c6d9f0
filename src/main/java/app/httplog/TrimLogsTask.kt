package app.httplog

import android.content.Context
import java.util.Arrays

/**
 * Deletes the log directories that come first in sorted order, keeping only the last
 * logsCountLimit - 1 of them, then clears the logs through the [RequestLogger].
 */
class TrimLogsTask(private val cacheStorage: RequestLogger, private val directoryNames: Array<String>?, private val context: Context) : () -> Unit {
    override fun invoke() {
        // Throws if no names were given. The caller's array is sorted in place.
        if (directoryNames!!.size > 1) {
            // Sort so the directories to delete come first
            Arrays.sort(directoryNames)
        }
        // Deletes the first size - limit + 1 names. With 10 names and a limit of 5, this deletes 6
        // and keeps 4.
        for (dirName in directoryNames.copyOfRange(0, directoryNames.size - RequestLogger.logsCountLimit + 1)) {
            val logDir = cacheStorage.getLogDir(context, dirName)
            logDir.deleteRecursively()
        }
        cacheStorage.clearLogs(context)
    }
}
