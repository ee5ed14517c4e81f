package uplift

/** Follows the drag progress of an uplift (pull-up) card. */
interface UpliftCardListener
