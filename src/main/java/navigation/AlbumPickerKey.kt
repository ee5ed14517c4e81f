/*
 * Defines the serializable navigation key for the album picker page, identified only by its
 * instance id.
 */
package navigation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Album Picker 相册选择器导航键
 */
@Serializable
data class AlbumPickerKey(
    override val instanceId: String
) : InstanceNavigationKey {

    /**
     * Excluded from serialization, so only instanceId is stored and a decoded key gets routeName
     * back from ROUTE.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "album_picker"
    }
}
