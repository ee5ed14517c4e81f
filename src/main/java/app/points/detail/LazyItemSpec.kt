package app.points.detail

import com.callelor.moment.home.HomeStringIds

/**
 * The tabs of the points detail: [index] is the tab sent to assets/pinecones/records, [keyPrefix]
 * keeps one view model per tab, [resId] names the tab.
 */
enum class LazyItemSpec(val index: Int, val keyPrefix: String, val resId: Int) {
    ALL(0, "all", HomeStringIds.home_points_tab_all),
    INCOME(1, "income", HomeStringIds.home_points_tab_income),
    EXPENSE(2, "expense", HomeStringIds.home_points_tab_expense)
}
