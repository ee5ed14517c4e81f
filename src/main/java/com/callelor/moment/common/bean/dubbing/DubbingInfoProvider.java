/*
 * Wraps a DubbingInfo as a Kotlin Function0 whose value is computed only when invoke runs: kind 0
 * returns DubbingInfo.primaryValueOf(info), and any other kind returns
 * DubbingInfo.secondaryValueOf(info).
 */
package com.callelor.moment.common.bean.dubbing;

import kotlin.jvm.functions.Function0;

public final class DubbingInfoProvider implements Function0 {
    public final int kind;
    public final DubbingInfo info;

    public DubbingInfoProvider(DubbingInfo dubbingInfo, int kind) {
        this.kind = kind;
        this.info = dubbingInfo;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                DubbingInfo dubbingInfo = this.info;
                return DubbingInfo.primaryValueOf(dubbingInfo);
            }
        }
        DubbingInfo dubbingInfo = this.info;
        return DubbingInfo.secondaryValueOf(dubbingInfo);
    }
}
