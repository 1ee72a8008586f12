package com.fenredor.twodgoldprice.data.model

/**
 * Form body of a 2D entry. The constructor takes the names the entry screen uses; the properties
 * carry the names of the posted fields.
 */
class Entry2DRequest(
    code: String,
    twod_date: String,
    twod_em: String,
    twod_is: String,
    twod_tw: String,
    twodtime: String,
    twod_set: String,
    twod_value: String
) {
    val secret_code = code
    val date = twod_date
    val modern = twod_em
    val internet = twod_is
    val tw = twod_tw
    val type = twodtime
    val set = twod_set
    val value = twod_value
}
