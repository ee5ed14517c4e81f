package app.picker

/** The item chosen in a picker, handed to the picker's selection callback. */
class PickerSelection
