package locking

import kotlinx.coroutines.sync.Mutex

/** The coroutine mutex a locked section holds while its block runs. */
typealias MutexLock = Mutex

/** The mutex as locked and unlocked with an owner token (null for none). */
typealias MutexLockImpl = Mutex
