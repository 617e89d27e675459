/*
 * Integer codes for three chipset families, held as annotation constants.
 */
package com.vivo.renmevex.castsdk.sdk.common;

public @interface CPUType {
    final int CPU_QCOM = 1;
    final int CPU_EXYNOS = 2;
    final int CPU_MTK = 3;
}
