package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * 跨方案调用的请求类型
 * @param strategyCode int 类型的方案类型值
 */
public enum UniCmdSolutionStrategy {
    // 默认走跨方案切流拆流策略
    UniCmdSolutionStrategyDefault(0),
    // 只走 http 方案
    UniCmdSolutionStrategyHttpOnly(1),
    // 只走 wns 方案
    UniCmdSolutionStrategyWnsOnly(2),
    // 方案切流策略
    UniCmdSolutionStrategyCrossDivide(3);

    /**
     * Code written by toString; Default is 0 and CrossDivide is 3.
     */
    public final int strategyCode;

    UniCmdSolutionStrategy(int strategyCode) {
        this.strategyCode = strategyCode;
    }
}
