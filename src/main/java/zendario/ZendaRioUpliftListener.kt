package zendario

import uplift.UpliftCardListener

/** The creator's uplift card listener: while not [enabled], the card's drag progress moves [screen]. */
class ZendaRioUpliftListener(val screen: Screen) : UpliftCardListener {
    var enabled: Boolean = false

    /** The creator screen part that follows the card. */
    fun interface Screen {
        fun updateOffset(offset: Int)
    }
}
