package com.lordatra.lordatra

import com.lordatra.lordatra.quote.model.Quotes

/**
 * Home click codes and the watch list built by OptionalFragment.
 */
class Config {
    companion object {
        // Plain vals: Java reads them as Config.Companion.getCLICK_...().
        val CLICK_HOME_CALENDAR = 1
        val CLICK_HOME_CUSTOMER = 2
        val CLICK_HOME_OFFER = 3
        val CLICK_HOME_PROBLEM = 4
        val CLICK_ADVERVIEW = 5

        /**
         * Null until setOptionList is called, so callers of getOptionList must handle null.
         */
        private var optionList: MutableList<Quotes>? = null

        fun getOptionList(): MutableList<Quotes>? = optionList

        fun setOptionList(list: MutableList<Quotes>) {
            // Stores the given list itself, so later changes to it show through getOptionList.
            optionList = list
        }
    }
}
