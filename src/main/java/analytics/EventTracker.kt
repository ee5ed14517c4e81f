package analytics

/** The creator's event tracker, handed to the questionnaire view model when its page starts (VelroNixViewModel.tracker). */
class EventTracker
