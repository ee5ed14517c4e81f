// Stand-in for Rive's Compose API (app.rive:rive-android): a view model instance for data binding.
// It keeps the property values set on it; nothing is drawn from them.
package app.rive

class ViewModelInstance internal constructor(val source: ViewModelInstanceSource) {
    internal val values = mutableMapOf<String, Any>()

    fun setBoolean(propertyPath: String, value: Boolean) {
        values[propertyPath] = value
    }

    fun setNumber(propertyPath: String, value: Float) {
        values[propertyPath] = value
    }
}
