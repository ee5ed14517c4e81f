package koin

/** The Koin component type, under the name the view models import. */
typealias KoinComponent = org.koin.core.component.KoinComponent
