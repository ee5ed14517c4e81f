// Stand-in for Meituan-Dianping Logan (com.dianping.android.sdk:logan): the configuration. Only
// the log path is used here (by Logan.s); the cache path, key, size and day limits belong to the
// native writer that this stand-in leaves out.
package com.dianping.logan;

public class LoganConfig {
    final String path;

    private LoganConfig(String path) {
        this.path = path;
    }

    public static final class Builder {
        private String path;

        public Builder setCachePath(String cachePath) {
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            return this;
        }

        public Builder setMaxFile(long maxFile) {
            return this;
        }

        public Builder setDay(long day) {
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(path);
        }
    }
}
