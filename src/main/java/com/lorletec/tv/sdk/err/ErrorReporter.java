package com.lorletec.tv.sdk.err;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃捕获：接管未捕获异常，把堆栈写入崩溃报告文件，再交给原来的处理者
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private static ErrorReporter instance;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void disable() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(CrashHolder.getCrashReportFile()));
            writer.println(context == null ? "" : context.getPackageName());
            e.printStackTrace(writer);
            writer.close();
        } catch (Exception ex) {
            Log.e(CrashHolder.LOG_TAG, "write crash report error.", ex);
        }
        CrashHolder.getInstance().onCrashed(thread, e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
