package w6;

import com.tencent.dynamicso.export.LoadSoResult;

/**
 * Where one .so load reports back to its requester: progress in percent, then the result.
 */
public interface LoadChannel {
    /**
     * The progress is a percent of the load, reported before reportLoaded.
     */
    void reportProgress(int progress);

    void reportLoaded(LoadSoResult result);
}
