// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk): the init configuration built with
// GyConfig.with(context)...build(). GYManager.init reports to its callBack.
package com.g.gysdk;

import android.content.Context;

public class GyConfig {
    final Context context;
    final GyCallBack callBack;

    private GyConfig(Builder builder) {
        this.context = builder.context;
        this.callBack = builder.callBack;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private GyCallBack callBack;

        Builder(Context context) {
            this.context = context;
        }

        public Builder preLoginUseCache(boolean useCache) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder eLoginDebug(boolean debug) {
            return this;
        }

        public Builder callBack(GyCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public GyConfig build() {
            return new GyConfig(this);
        }
    }
}
