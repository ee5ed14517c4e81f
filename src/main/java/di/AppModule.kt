package di

import app.home2.HomeNavViewModel
import navigation.NavigatorDispatcher
import org.koin.dsl.module

/**
 * 应用级 Koin 模块，注册 NavigatorDispatcher 与 HomeNavViewModel 两个单例。
 */
val appModule = module {
    // Koin's single creates each instance once and shares it with every injection point for the
    // module's lifetime.
    single { NavigatorDispatcher() }
    single { HomeNavViewModel() }
}

/**
 * 应用级 Koin 模块集合。
 */
val allModules = listOf(appModule)
