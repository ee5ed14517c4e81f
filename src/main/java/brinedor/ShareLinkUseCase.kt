package brinedor

/** The share-link use case, under the name the view models import. */
typealias ShareLinkUseCase = app.brinedor.ShareLinkUseCase
