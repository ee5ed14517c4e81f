package avoidword

/** Which avoid-word of a list is selected: its index and the word. */
class AvoidWordIndexCalculator {
    var selectedIndex: Int = -1
    var selectedWord: String? = null

    companion object {
        /** Selects the word at [index]. */
        @JvmStatic
        fun selectIndex(index: Int, word: String, calculator: AvoidWordIndexCalculator): Any {
            calculator.selectedIndex = index
            calculator.selectedWord = word
            return Unit
        }
    }
}
