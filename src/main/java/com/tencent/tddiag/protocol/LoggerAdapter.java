package com.tencent.tddiag.protocol;

import java.io.File;
import java.util.List;

public interface LoggerAdapter {
    /**
     * 根据时间范围，筛选需要捕获的日志文件
     * @param startTime 日志起始时间
     * @param endTime 日志结束时间
     * @return 需要捕获的日志文件列表
     */
    List<File> getLogFiles(long startTime, long endTime);

    /**
     * 设置日志等级。
     * @param level 等级
     */
    void setColorLevel(@LogLevel int level);

    /**
     * 获取公钥
     * @return 公钥
     */
    String getPubKey();

    /**
     * 刷新日志至文件中
     */
    void flushLog();

    /**
     * Used across the SDK in place of android Log when an adapter is set; throwable may be null.
     */
    void printDiagnoseLog(
            String tag,
            String msg,
            Throwable throwable
    );
}
