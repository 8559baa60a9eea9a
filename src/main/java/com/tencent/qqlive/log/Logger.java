/*
 * A process-wide ILogger that forwards every call to a delegate created on first use. The delegate
 * is a LogcatLogger when LoggerConfig has no log folder and an XLogger otherwise. The constructor
 * registers a LoggerConfig listener, so the delegate is rebuilt on every config change. setILogger
 * can install any other implementation after flushing the old one.
 */
package com.tencent.qqlive.log;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class Logger implements ILogger{
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed Logger.
     */
    private volatile static Logger INSTANCE;
    /**
     * Read by every call and replaced by initLogger, the config listener and setILogger; volatile
     * lets readers outside the lock see the latest delegate.
     */
    private volatile ILogger mILogger;

    private Logger(){
        LoggerConfig.setOnConfigChangeListener(new LoggerConfig.OnConfigChangeListener() {
            @Override
            public void onChange() {
                initLogger();
            }
        });
    }

    /**
     * Creates the delegate once, on first use and under the instance lock; later calls return it
     * without locking.
     */
    private ILogger getILogger(){
        if (mILogger == null){
            synchronized (this){
                if (mILogger == null){
                    initLogger();
                }
            }
        }
        return mILogger;
    }
    public static Logger getInstance(){
        if (INSTANCE == null){
            synchronized (Logger.class){
                if(INSTANCE == null){
                    INSTANCE = new Logger();
                }
            }
        }
        return INSTANCE;
    }

    private void initLogger() {
        if (TextUtils.isEmpty(LoggerConfig.getLogFolder())){
            mILogger = new LogcatLogger();
        }else{
            mILogger = new XLogger();
        }
    }

    public static void setAsyncInit(boolean asyncInit) {
        XLogger.setIsAsyncInit(asyncInit);
    }

    @Override
    public void flush() {
        getILogger().flush();
    }

    /**
     * Only an XLogger delegate can report an exception; with no delegate yet, or a logcat one,
     * this returns false.
     */
    public boolean isXLogException() {
        if (mILogger instanceof XLogger){
            return ((XLogger)mILogger).isXLogException();
        }
        return false;
    }

    @Override
    public void log(String str, String str1,int id) {
        getILogger().log(str,str1,id);
    }
    /**
     * appender is not used; tag, msg and level go to the three-argument log.
     */
    public void log(String appender, String tag, String msg, int level){
        getILogger().log(tag,msg,level);
    }

    @Override
    public void log(String str, String str1, String str2, String str3, int priority) {
        getILogger().log(str,str1,str2,str3,priority);
    }

    @Override
    public void packageLog(OutputStream outputStream,boolean isUploadLogcat,long limitSize,List<File> appendFileList) throws IOException {
        getILogger().packageLog(outputStream,isUploadLogcat,limitSize,appendFileList);
    }

    @Override
    public void quit() {
        getILogger().quit();
    }

    public void setAsyncWrite(boolean asyncWrite) {
        // Builds the delegate if there is none yet, then passes the flag on only to an XLogger.
        if (mILogger == null){
            initLogger();
        }
        if (mILogger instanceof XLogger){
            ((XLogger)mILogger).setAsyncWrite(asyncWrite);
        }

    }

    /**
     * A null argument is ignored. The old delegate is flushed before the swap so the output it
     * still holds is written out.
     */
    public void setILogger(ILogger ILogger) {
        if (ILogger != null){
            synchronized (this){
                if (this.mILogger != null) {
                    this.mILogger.flush();
                }
                this.mILogger = ILogger;
            }
        }
    }

    @Override
    public boolean syncFlush(long outTime) {
       return getILogger().syncFlush(outTime);
    }
}
