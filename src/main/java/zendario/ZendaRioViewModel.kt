package zendario

/** The ZendaRio view model, under the name the side-effect tasks import. */
typealias ZendaRioViewModel = app.zendario.ZendaRioViewModel
