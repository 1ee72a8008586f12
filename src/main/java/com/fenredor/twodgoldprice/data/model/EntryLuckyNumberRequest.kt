package com.fenredor.twodgoldprice.data.model

/**
 * Form body of a lucky-number entry; constructor names as the entry screen uses them, properties
 * as posted.
 */
class EntryLuckyNumberRequest(code: String, twod_date: String, twod_value: String) {
    val secret_code = code
    val date = twod_date
    val lucky_number = twod_value
}
