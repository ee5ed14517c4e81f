package creation

import app.jalrarel.CreatorUiState
import config.ArtStyleResult
import json.JsonUtil

/** Reads the "creation_config" key of the common config; a missing key gives the defaults. */
class CreationConfigUseCase : ArtStyleResult<CreatorUiState>() {
    override fun getConfigKey(): String = "creation_config"

    override fun getLogTag(): String = "CreationConfigUseCase"

    override fun parseConfig(configContent: String?): CreatorUiState? =
        configContent?.let { JsonUtil.jsonToObj(it, CreatorUiState::class.java) } ?: CreatorUiState()
}
