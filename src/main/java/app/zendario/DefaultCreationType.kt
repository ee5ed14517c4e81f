package app.zendario

import zendario.state.CreationType
import zendario.state.FreeCreation

/** [FreeCreation.INSTANCE] under the name the story overview defaults its creation type to. */
val DefaultCreationType: CreationType = FreeCreation.INSTANCE
