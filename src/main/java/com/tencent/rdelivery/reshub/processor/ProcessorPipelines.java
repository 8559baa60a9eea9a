/*
 * Builds the two stage lists: DEFAULT_PIPELINE lists its shown stages in ascending priority, while
 * LIGHT_PIPELINE only records status 0 and then rejects requests with no config.
 */
package com.tencent.rdelivery.reshub.processor;

import cache.AppCacheHolder;
import java.util.List;

public final class ProcessorPipelines {

    public static final List<BaseProcessor> DEFAULT_PIPELINE = AppCacheHolder.toImmutableList(new BaseProcessor[]{new PassThroughProcessor(),
            new ResIdCheckProcessor(0), new CachedFileProcessor(), new DownloadProcessor(), new LocalConfigProcessor(0), new Md5CheckProcessor(),
            new ResIdCheckProcessor(1), new LocalConfigProcessor(1)});

    public static final List<BaseProcessor> LIGHT_PIPELINE = AppCacheHolder.toImmutableList(new BaseProcessor[]{new PassThroughProcessor(),
            new MissingConfigProcessor()});
}
