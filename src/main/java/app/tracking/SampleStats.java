package app.tracking;

// ===== 均值和标准差等统计结果（字段名即上报 JSON 的键）=====
public final class SampleStats {
    /**
     * All fields stay zero when the batch was empty, because addStatsSample fills them only for a
     * non-empty list.
     */
    public double a;    // 本周期内均值
    public int b;       // 本周期内最大值
    public int c;       // 本周期内最小值
    public double d;    // 本周期内标准差
}
