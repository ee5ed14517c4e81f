package deeplink

import com.google.gson.reflect.TypeToken

// Gson type of the meme "extras" map
class MemeExtrasType : TypeToken<Map<String, String>>()
