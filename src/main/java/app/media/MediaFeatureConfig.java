/*
 * Reads the media switches from ConfigManager: whether music and dubbing are on, and the dubbing
 * playback rate. The read methods query the config on every call. The get and is methods go
 * through a Lazy that queries once, on first use, and keeps that value for the life of the
 * process, so later config changes are not seen there. Missing or wrongly typed values fall back
 * to false for the switches and 1.0 for the rate.
 */
package app.media;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.config.ConfigManager;

public final class MediaFeatureConfig {
    private static final String KEY_MUSIC_ENABLE = "music_enabled";
    public static final int $stable;
    public static final MediaFeatureConfig INSTANCE = new MediaFeatureConfig();
    /**
     * Each Lazy wraps the matching query method. LazyKt.lazy uses synchronized initialisation by
     * default, so even concurrent first calls run the query once.
     */
    private static final Lazy enableMusicFunction = LazyKt.lazy(MediaFeatureConfig::queryMusicEnabled);
    private static final Lazy enableDubbingFunction = LazyKt.lazy(MediaFeatureConfig::queryDubbingEnabled);
    private static final Lazy dubbingPlayRate = LazyKt.lazy(MediaFeatureConfig::queryDubbingPlayRate);

    static {
        $stable = 8;
    }

    public static boolean readDubbingEnabled() {
        return queryDubbingEnabled();
    }

    public static float readDubbingPlayRate() {
        return queryDubbingPlayRate();
    }

    public static boolean readMusicEnabled() {
        return queryMusicEnabled();
    }

    private static final float queryDubbingPlayRate() {
        Object configValue = ConfigManager.INSTANCE.getConfigValue("dubbing", "play_rate");
        // Only a Double is accepted. A play_rate of 1.5 stored as a Double gives 1.5f, while 2
        // stored as an Integer counts as absent and gives 1.0f.
        Double d = configValue instanceof Double ? (Double) configValue : null;
        if (d != null) {
            return (float) d.doubleValue();
        }
        return 1.0f;
    }

    private static final boolean queryDubbingEnabled() {
        Object configValue = ConfigManager.INSTANCE.getConfigValue("dubbing", "feature_enabled");
        // Anything but a Boolean, including null, counts as off.
        Boolean bool = configValue instanceof Boolean ? (Boolean) configValue : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    private static final boolean queryMusicEnabled() {
        Object configValue = ConfigManager.INSTANCE.getConfigValue("ui", "music_enabled");
        Boolean bool = configValue instanceof Boolean ? (Boolean) configValue : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /** The volume a voice sample plays at: full. */
    public static float defaultVolume() {
        return 1.0f;
    }

    public static float getDubbingPlayRate() {
        // The Lazy holds the rate boxed as a Float, hence the cast through Number.
        return ((Number) dubbingPlayRate.getValue()).floatValue();
    }

    public static boolean isDubbingEnabled() {
        return ((Boolean) enableDubbingFunction.getValue()).booleanValue();
    }

    public static boolean isMusicEnabled() {
        return ((Boolean) enableMusicFunction.getValue()).booleanValue();
    }

    /** The dubbing switch under the name the Kotlin callers use: isDubbingEnabled. */
    public static boolean isDubbingFeatureEnabled() {
        return isDubbingEnabled();
    }

    /** The music switch under the name the Kotlin callers use: isMusicEnabled. */
    public static boolean isMusicFeatureEnabled() {
        return isMusicEnabled();
    }
}
