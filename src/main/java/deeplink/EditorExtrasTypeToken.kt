/*
 * Carries Map<String, String> as a runtime Gson type for decoding editor extras.
 */
package deeplink

import com.google.gson.reflect.TypeToken

class EditorExtrasTypeToken : TypeToken<Map<String, String>>()
