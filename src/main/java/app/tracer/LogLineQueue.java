/*
 * Holds text lines in a concurrent queue and copies them, in queue order, through a
 * caller-supplied char buffer into up to two writers. writeTo packs characters across line
 * boundaries and writes each full buffer to every non-null writer. It then writes any partial
 * remainder and flushes both writers. Writer exceptions are caught and ignored, so one failing
 * writer does not stop the other. clear empties the queue and resets count.
 */
package app.tracer;

import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对一次debug log 维护一个队列
 */
public class LogLineQueue implements Iterable<String> {

    public ConcurrentLinkedQueue<String> lines = null;
    public AtomicInteger count = null;

    public LogLineQueue() {
        lines = new ConcurrentLinkedQueue<>();
        count = new AtomicInteger(0);
    }

    public void writeTo(Writer[] writers, char[] buffer) {
        // 准备工作
        if ((buffer == null) || (buffer.length == 0) || (writers.length < 2)) {
            return;
        }
        Writer writerA = writers[0], writerB = writers[1];
        int capacity = buffer.length, offset = 0, available = capacity;
        // The queue's iterator is weakly consistent, so lines added during the write may or may
        // not be included.
        for (String line : lines) {
            int start = 0, end = line.length();
            while (end > start) {
                // Copies as much of the rest of the line as still fits in the buffer. Example:
                // capacity 4, offset 0 and a 6-char line: 4 chars are copied and written, then 2
                // are copied, leaving offset 2 for the next line or the final write.
                int step = (available > end - start) ? (end - start) : available;
                int copyEnd = start + step;
                line.getChars(start, copyEnd, buffer, offset);
                available -= step;
                offset += step;
                start += step;

                // buffer满了, 进行一次写操作
                if (available == 0) {
                    if (writerA != null) {
                        try {
                            writerA.write(buffer, 0, capacity);
                        } catch (Exception e) {
                        }
                    }
                    if (writerB != null) {
                        try {
                            writerB.write(buffer, 0, capacity);
                        } catch (Exception e) {
                        }
                    }
                    offset = 0;
                    available = capacity;
                }
            }
        }
        // 如果buffer还有剩余, 把剩余的也输出
        if (offset > 0) {
            if (writerA != null) {
                try {
                    writerA.write(buffer, 0, offset);
                } catch (Exception e) {
                }
            }
            if (writerB != null) {
                try {
                    writerB.write(buffer, 0, offset);
                } catch (Exception e) {
                }
            }
        }
        // 输出完毕
        if (writerA != null) {
            try {
                writerA.flush();
            } catch (Exception e) {
            }
        }
        if (writerB != null) {
            try {
                writerB.flush();
            } catch (Exception e) {
            }
        }
    }

    public void clear() {
        lines.clear();
        count.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return lines.iterator();
    }
}
