package kotlinx.coroutines.channels
