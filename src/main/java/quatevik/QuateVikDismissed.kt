package quatevik

/** The art-style overlay's event once its closing animation has run: the overlay is gone. */
data object QuateVikDismissed
