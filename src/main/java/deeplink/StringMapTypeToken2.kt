/*
 * Gson type token that captures Map<String, String>, so story extras JSON parses with its generic
 * type.
 */
package deeplink

import com.google.gson.reflect.TypeToken

class StringMapTypeToken2 : TypeToken<Map<String, String>>()
