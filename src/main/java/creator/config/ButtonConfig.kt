/*
 * Gson-mapped button label and icon strings, both optional and null by default.
 */
package creator.config

import com.google.gson.annotations.SerializedName

data class ButtonConfig(
    @SerializedName("text") val text: String? = null,
    @SerializedName("icon") val icon: String? = null
)
