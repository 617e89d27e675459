/*
 * Watches input samples for two patterns: a long quiet spell and a burst of heavy samples.
 * recordSample stamps lastActivityMillis whenever a sample has input. With tracking and armed set,
 * it lowers the resolution level once after 10 s without input. When not armed, it keeps up to
 * five heavy-sample timestamps. Five within 10 s either set the resolution level to 0 or start a
 * task.
 */
package app.renmevex;

import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import com.vivo.renmevex.cast.common.FileTypeRegistry;

import task.TaskBuilder;

import java.util.ArrayList;
import java.util.List;

// 类作用：根据输入采样判断是否长时间无输入，或短时间内多次出现大量输入，并据此触发相应处理
// 字段：lastActivityMillis=最近一次有输入的时间戳；timestamps=最近几次大量输入的时间戳
public final class InputIdleMonitor {
    public boolean tracking = false;
    public int resetCount = 0;
    public long lastActivityMillis = 0;
    public boolean pending = false;
    public ArrayList timestamps = null;
    public boolean armed = false;

    /**
     * Creates the list lazily, because a firing burst sets timestamps to null.
     */
    public final List getTimestamps() {
        if (timestamps == null) {
            timestamps = new ArrayList();
        }
        return timestamps;
    }

    public final void recordSample(int i, int i2, int i3) {
        if (i > 0 || i2 > 0 || lastActivityMillis == 0) {
            lastActivityMillis = System.currentTimeMillis();
        }

        // resetCount caps this idle step at one run, since nothing in this class lowers it.
        if (tracking && armed && i == 0 && i2 == 0 && (System.currentTimeMillis() - lastActivityMillis) > 10000 && resetCount < 1) {
            resetCount++;
            EncodeConfig.config.setResolutionLevel(1);
            return;
        }
        // While armed, burst counting is skipped entirely.
        if (armed) {
            return;
        }

        if (pending || tracking) {
            // A sample is heavy when twice the sum of the first two counts exceeds i3, e.g.
            // (3+2)*2=10 > 9 records a timestamp.
            int rect = (i + i2) * 2;
            if (rect > i3) {
                if (getTimestamps().size() == 5) {
                    List timestamps = getTimestamps();
                    timestamps.remove(0);
                }
                List timestamps2 = getTimestamps();
                Long now = System.currentTimeMillis();
                timestamps2.add(now);
            }
            // 最近 5 次大量输入发生在 10 秒内时触发
            if (getTimestamps().size() >= 5) {
                long firstTimestamp = (Long) getTimestamps().get(0);
                long lastTimestamp = (Long) getTimestamps().get(4);
                // The list is trimmed to five before each add, so this compares the oldest and
                // newest of exactly five entries.
                if (lastTimestamp - firstTimestamp < 10000) {
                    pending = false;
                    timestamps = null;
                    if (tracking) {
                        EncodeConfig.config.setResolutionLevel(0);
                    } else {
                        TaskBuilder builder = TaskBuilder.create(1);
                        builder.add(new FileTypeRegistry(2));
                        builder.start();
                    }
                }
            }
        }
    }
}
