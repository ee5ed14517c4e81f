/*
 * Chooses the WeChat share type for a story by sorting it into one of four kinds and reading that
 * kind's entry from the remote UI config map. Checks run in a fixed order: a null story, Q&A copy
 * data, a meme, then whether the copy data carries a non-blank template id. Each kind's reader
 * returns ShareType.H5 when the config map, the key or a numeric value is missing.
 */
package app.share2;

import com.callelor.moment.common.bean.user.BaseStory;
import com.callelor.moment.common.bean.user.CopyData;

import java.util.Map;

import app.config.ShareType;
import app.config.ShareTypeCompanion;
import app.config.UiConfigReader;
import kotlin.text.StringsKt;

public abstract class WxShareTypes {
    public static final ShareType getWXShareType(BaseStory story) {
        if (story == null) {
            return wechatShareType();
        }
        CopyData copyData = story.getCopyData();
        // Q&A is checked before meme, so a story that is both gets the Q&A type.
        if (copyData != null && copyData.isQaType()) {
            return wechatQaShareType();
        }
        if (story.isMeme()) {
            return wechatMemeShareType();
        }
        CopyData copyData2 = story.getCopyData();
        String templateId = copyData2 != null ? copyData2.getTemplateId() : null;
        // A null, empty or whitespace-only template id counts as no template: "  " yields the
        // plain wechat_share_type, while "abc" yields the story type.
        return (templateId == null || StringsKt.isBlank(templateId)) ? wechatShareType() : wechatStoryShareType();
    }

    private static final ShareType wechatStoryShareType() {
        UiConfigReader.INSTANCE.getClass();
        Map map = UiConfigReader.getUiConfig();
        Object obj = map != null ? map.get("wechat_story_share_type") : null;
        // Only a Number is used; a config string such as "2" is ignored and H5 is returned.
        // intValue truncates, so 2.9 becomes 2 before fromValue.
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number != null) {
            ShareType.Companion.getClass();
            return ShareTypeCompanion.fromValue(number.intValue());
        }
        return ShareType.H5;
    }

    private static final ShareType wechatQaShareType() {
        UiConfigReader.INSTANCE.getClass();
        Map map = UiConfigReader.getUiConfig();
        Object obj = map != null ? map.get("wechat_qa_share_type") : null;
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number != null) {
            ShareType.Companion.getClass();
            return ShareTypeCompanion.fromValue(number.intValue());
        }
        return ShareType.H5;
    }

    private static final ShareType wechatMemeShareType() {
        UiConfigReader.INSTANCE.getClass();
        Map map = UiConfigReader.getUiConfig();
        Object obj = map != null ? map.get("wechat_meme_share_type") : null;
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number != null) {
            ShareType.Companion.getClass();
            return ShareTypeCompanion.fromValue(number.intValue());
        }
        return ShareType.H5;
    }

    /**
     * Also serves a null story and any story without a non-blank template id.
     */
    private static final ShareType wechatShareType() {
        UiConfigReader.INSTANCE.getClass();
        Map map = UiConfigReader.getUiConfig();
        Object obj = map != null ? map.get("wechat_share_type") : null;
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number != null) {
            ShareType.Companion.getClass();
            return ShareTypeCompanion.fromValue(number.intValue());
        }
        return ShareType.H5;
    }
}
