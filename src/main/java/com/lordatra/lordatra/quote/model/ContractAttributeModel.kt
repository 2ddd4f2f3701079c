package com.lordatra.lordatra.quote.model

/**
 * One row of the contract attribute list: a label and its value.
 */
class ContractAttributeModel {
    /**
     * Empty by default, so a row built without values shows blank, not "null".
     */
    var type: String = ""
    var content: String = ""
}
