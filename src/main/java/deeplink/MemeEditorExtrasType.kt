package deeplink

import com.google.gson.reflect.TypeToken

// Gson type of the meme editor "extras" map
class MemeEditorExtrasType : TypeToken<Map<String, String>>()
