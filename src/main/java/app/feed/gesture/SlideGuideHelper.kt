package app.feed.gesture

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The tag of the slide guide being shown, or null. */
object SlideGuideHelper {
    private val visibleGuide = MutableStateFlow<String?>(null)

    @JvmStatic
    fun getVisibleGuide(): StateFlow<String?> = visibleGuide.asStateFlow()

    @JvmStatic
    fun showSlideGuide(tag: String): Any {
        visibleGuide.value = tag
        return Unit
    }

    @JvmStatic
    fun hideSlideGuide(tag: String): Any {
        visibleGuide.compareAndSet(tag, null)
        return Unit
    }
}
