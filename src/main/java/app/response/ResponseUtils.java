/*
 * Builds JSON result envelopes: success carries true and optional data, and error carries false
 * and an optional message. The From variants ignore their ResponseHost and build the envelope
 * directly. The Default variants turn a left-out argument into null and dispatch through the
 * host's createError or createSuccess, so a host that overrides those methods changes their
 * output.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseUtils {
    public static JSONObject createErrorResult(String message) throws JSONException {
        JSONObject res = new JSONObject();
        res.put("success", false);
        // A null message is left out, giving just {"success":false}.
        if (message != null) {
            res.put("message", message);
        }
        return res;
    }

    public static JSONObject createSuccessResult(JSONObject data) throws JSONException {
        JSONObject res = new JSONObject();
        res.put("success", true);
        if (data != null) {
            res.put("data", data);
        }
        return res;
    }

    public static JSONObject createErrorResultFrom(ResponseHost responseHost, String message) throws JSONException {
        return createErrorResult(message);
    }

    public static JSONObject createSuccessResultFrom(ResponseHost responseHost, JSONObject data) throws JSONException {
        return createSuccessResult(data);
    }

    // Default-argument bridge: bit 0 of the mask means the argument was left out.
    public static JSONObject createErrorResultDefault(ResponseHost responseHost, String message, int mask, Object superCall) throws JSONException {
        // A non-null superCall throws before any envelope is built.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createErrorResult");
        } else if ((mask & 1) != 0) {
            message = null;
        }
        return responseHost.createError(message);
    }

    // Default-argument bridge: bit 0 of the mask means the argument was left out.
    public static JSONObject createSuccessResultDefault(ResponseHost responseHost, JSONObject data, int mask, Object superCall) throws JSONException {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createSuccessResult");
        } else if ((mask & 1) != 0) {
            data = null;
        }
        return responseHost.createSuccess(data);
    }
}
