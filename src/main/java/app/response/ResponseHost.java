package app.response;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations answer a tagged JsMessage and build their own error and success envelopes.
 */
public interface ResponseHost {
    String getTag();

    void handle(JsMessage message, JsCallback view) throws JSONException;

    /** The error envelope; a null message leaves "message" out. */
    default JSONObject createError(String message) throws JSONException {
        return ResponseUtils.createErrorResult(message);
    }

    /** createError with no message, under the name the token refresh (SuspendActionLambda 10) calls it by. */
    default JSONObject createErrorResult() throws JSONException {
        return createError(null);
    }

    /** The success envelope; null data leaves "data" out. */
    default JSONObject createSuccess(JSONObject data) throws JSONException {
        return ResponseUtils.createSuccessResult(data);
    }

    /** The success envelope without data. */
    default JSONObject createSuccess() throws JSONException {
        return createSuccess(null);
    }

    /** The success envelope without data. */
    default JSONObject createSuccessResultFrom() throws JSONException {
        return createSuccess(null);
    }
}
