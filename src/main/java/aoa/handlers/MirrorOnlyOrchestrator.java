/*
 * Minimal orchestrator that never tries the game layer: onTryMainSource always returns false.
 * Entering fallback only clears mainSourcePending and reports VD mode; it does not start a virtual
 * display itself, and leaving fallback does nothing.
 */
package aoa.handlers;

import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.service.AoaTransportService;

import app.tracking.ModeStatsHolder;

/**
 * AoaFallbackController 简化编排回调实现
 *
 * 实现 Orchestrator 接口，不尝试主源，只上报 VD 模式。
 */
public final class MirrorOnlyOrchestrator
    implements AoaFallbackController.Orchestrator {

    public final AoaTransportService service;

    public MirrorOnlyOrchestrator(AoaTransportService service) {
        this.service = service;
    }

    // onEnterFallback: 清除主源等待标记并上报 VD 模式
    @Override
    public final void onEnterFallback() {
        service.mainSourcePending = false;

        // 上报 VD 模式
        ModeStatsHolder.INSTANCE.switchMode("vd");
 }

 @Override
 public final void onExitFallback() {
 }

 @Override
 public final boolean onTryMainSource(String source) {
       return false;
 }
}
