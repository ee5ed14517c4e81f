/*
 * Captures the Map<String, String> generic type for parsing JSON through a Gson TypeToken.
 */
package deeplink

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
