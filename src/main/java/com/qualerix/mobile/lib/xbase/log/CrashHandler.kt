/*
 * Replaces the process-wide uncaught-exception handler and still chains to the previous one. On a
 * crash it shows a toast from a pool thread. Release builds send the stack trace to LogCenter's
 * crash store, and debug builds write app info, phone info and the trace to a file on external
 * storage. After a one-second pause the crash is handed to the handler that was installed before,
 * so normal termination still happens.
 */
package com.qualerix.mobile.lib.xbase.log

import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import com.qualerix.mobile.lib.BaseLibrary
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper
import com.qualerix.mobile.lib.xbase.app.AppCenter
import com.qualerix.mobile.lib.xbase.phone.PhoneCenter
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Crash 日志处理
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * Captured by install; null if no handler existed, in which case the crash goes no further
     * than this class.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private val extraInfo = HashMap<String, String>()

    private val fileDateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA)

    /**
     * Must run before crashes are to be caught, since it saves the current default and then puts
     * this instance in its place.
     */
    fun install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        if (null == ex) return
        // A pool thread has no Looper, so one is prepared and looped so that Toast can show from
        // there.
        ThreadPoolHelper.getInstance().threadExecute {
            Looper.prepare()
            Toast.makeText(BaseLibrary.getInstance().context, "开了一个小差 O(∩_∩)O~", Toast.LENGTH_LONG).show()
            Looper.loop()
        }

        ex.printStackTrace()
        if (!AppCenter.info.debug) {
            uploadCrash(ex)
        } else {
            try {
                collectInfo()
                writeCrashLog(ex)
            } catch (writeError: Exception) {
                writeError.printStackTrace()
            }
        }

        // Delays the hand-off by one second, giving the background toast and upload work time to
        // run before the previous handler acts.
        SystemClock.sleep(1000)
        defaultHandler?.uncaughtException(thread, ex)
    }

    private fun handleException(e: Throwable?) {
        if (e == null) return
        ThreadPoolHelper.getInstance().threadExecute {
            Looper.prepare()
            Toast.makeText(BaseLibrary.getInstance().context, "开了一个小差 O(∩_∩)O~", Toast.LENGTH_LONG).show()
            Looper.loop()
        }

        e.printStackTrace()
        if (!AppCenter.info.debug) {
            uploadCrash(e)
        } else {
            collectInfo()
            writeCrashLog(e)
        }
    }

    /**
     * Overwrites the same two keys each time, so extraInfo never grows past two entries.
     */
    private fun collectInfo() {
        val appInfo = AppCenter.info.toString()
        val phoneInfo = PhoneCenter.info.toString()
        extraInfo["AppInfo"] = appInfo
        extraInfo["PhoneInfo"] = phoneInfo
    }

    private fun uploadCrash(e: Throwable) {
        val outData = stackTraceToString(e)
        LogCenter.instance.uploadCrashLog(content = outData)
    }

    /**
     * The record is a blank line, a timestamp line, one key=value line per extraInfo entry, and
     * then the stack trace.
     */
    private fun writeCrashLog(e: Throwable) {
        val sb = StringBuffer()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        sb.append("\r\n" + format + "\n")
        extraInfo.forEach {
            sb.append("${it.key}=${it.value}\n")
        }
        val outData = sb.append(stackTraceToString(e)).toString()
        writeToFile(outData)
    }

    /**
     * trace 转换为堆栈字符串
     */
    private fun stackTraceToString(e: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        // After the main trace, each cause in the chain is printed again as its own trace.
        var cause = e.cause
        while (cause != null) {
            cause.printStackTrace(pw)
            cause = cause.cause
        }
        pw.flush()
        pw.close()
        return sw.toString()
    }

    /**
     * 写入文件
     */
    private fun writeToFile(outData: String): String {
        // Names are unique only to the second, and the stream opens in append mode, so two crashes
        // within the same second share one file.
        val fileName = "qualerix_crash_${fileDateFormat.format(Date())}.log"
        val fileDir = getLogDirectory()
        val dir = File(fileDir)
        if (!dir.exists()) dir.mkdirs()

        val fos = FileOutputStream("$fileDir$fileName", true)
        fos.write(outData.toByteArray())
        fos.flush()
        fos.close()

        return fileName
    }

    companion object CrashHandlerCompanion {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }

        private fun getLogDirectory(): String {
            // The returned path ends with a separator, which lets writeToFile join directory and
            // name by simple concatenation.
            val root = Environment.getExternalStorageDirectory()
            return root.absolutePath + File.separator + "qualerix" + File.separator
        }
    }
}
