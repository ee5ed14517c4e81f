package inputsetting

import msg.ZendaRioLayoutUtil
import prefs.PreferenceStore
import zendario.state.InputMode

/** The creator's input-method settings of [ZendaRioLayoutUtil], under the names the question chat reads them by. */
object InputSettings {
    /** [ZendaRioLayoutUtil.getCreationInputMethod] under the name the question chat reads it by. */
    fun savedInputMode(): InputMode = ZendaRioLayoutUtil.getCreationInputMethod()

    /** [ZendaRioLayoutUtil.userInputTypeCache] under the name the question chat stores its input mode by. */
    fun getUserInputTypeCache(): PreferenceStore<InputMode> = ZendaRioLayoutUtil.userInputTypeCache
}
