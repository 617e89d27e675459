/*
 * Holds the AOA error codes as plain int constants 1 through 6. The source-retained AoaError
 * annotation marks ints meant to carry one of them and is dropped from the bytecode.
 */
package com.vivo.renmevex.aoa;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AOA 子系统错误码常量
 */
public final class AoaErrorCode {

    /**
     * The private constructor stops instantiation.
     */
    private AoaErrorCode() {}

    /** 共享内存无效 */
    public static final int ERR_INVALID_SHM = 1;
    /** mmap 映射失败 */
    public static final int ERR_MMAP_FAILED = 2;

    /** Accessory 打开失败 */
    public static final int ERR_ACCESSORY_OPEN_FAILED = 3;
    /** Native 初始化失败 */
    public static final int ERR_NATIVE_INIT_FAILED = 4;

    /** 传输 IO 异常 */
    public static final int ERR_TRANSFER_IO = 5;
    /** 传输通道断开 */
    public static final int ERR_TRANSFER_DISCONNECT = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AoaError {}
}
