package com.tencent.tddiag.protocol;

import java.util.List;

import json.JsonKey;

/**
 * List of pull commands from the config response; may be empty or absent.
 */
public final class PullLogInfo {

    /** 捕获日志的任务详情 */
    @JsonKey("pull_cmd_infos") public List<PullLogCmdDetail> cmdInfos;

}
