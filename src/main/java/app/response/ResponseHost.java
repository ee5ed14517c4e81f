package app.response;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations answer a tagged JsMessage and build their own error and success envelopes.
 */
public interface ResponseHost {
    String getTag();

    void handle(JsMessage message, JsCallback view) throws JSONException;

    JSONObject createError(String message) throws JSONException;

    JSONObject createSuccess(JSONObject data) throws JSONException;
}
