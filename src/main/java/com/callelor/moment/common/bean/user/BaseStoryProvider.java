/*
 * Wraps a BaseStory as a Kotlin Function0 evaluated on invoke: kind 0 returns
 * BaseStory.pagesOf(story), and any other kind returns voiceIdListOf(story). Unlike the dubbing
 * provider, the constructor takes kind first.
 */
package com.callelor.moment.common.bean.user;

import kotlin.jvm.functions.Function0;

public final class BaseStoryProvider implements Function0 {
    public final int kind;
    public final BaseStory story;

    public BaseStoryProvider(int kind, BaseStory baseStory) {
        this.kind = kind;
        this.story = baseStory;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BaseStory baseStory = this.story;
                return BaseStory.pagesOf(baseStory);
            }
        }
        BaseStory baseStory = this.story;
        return BaseStory.voiceIdListOf(baseStory);
    }
}
