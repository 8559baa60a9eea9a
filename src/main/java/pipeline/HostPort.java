package pipeline;

import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.processor.BaseProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rest of a load's processor chain, in priority order; past the last processor the load ends
 * in success.
 */
public class HostPort {
    public final List<BaseProcessor> processors;
    public final int index;

    public HostPort(List<BaseProcessor> processors, int index) {
        this.processors = processors;
        this.index = index;
    }

    /** The chain of the given processors, sorted by priority. */
    public static HostPort of(List<BaseProcessor> processors) {
        List<BaseProcessor> sorted = new ArrayList<>(processors);
        // Sorts by the processors' own ordering, their priority, and works on a copy, so the
        // caller's list stays as it was.
        Collections.sort(sorted);
        return new HostPort(sorted, 0);
    }

    public void proceed(ResInfo req) {
        if (index < processors.size()) {
            // Each processor gets the chain from the next processor on and goes on by calling
            // proceed. If it never calls proceed, the load stops there.
            processors.get(index).process(req, new HostPort(processors, index + 1));
        } else {
            // Null: the load ends without an error.
            ResInfo.finish(req, null);
        }
    }
}
