/*
 * Treats a code as invalid when it equals GetStoryDetailUseCase's ERROR_CODE_DELETED or
 * ERROR_CODE_USER_BLOCKED.
 */
package app.story;

public abstract class StoryValidator {
    public static final boolean isStoryInvalid(int code) {
        return code == GetStoryDetailUseCase.ERROR_CODE_DELETED || code == GetStoryDetailUseCase.ERROR_CODE_USER_BLOCKED;
    }
}
