package com.fenredor.twodgoldprice.data.model

/**
 * Form body of a 3D entry; constructor names as the entry screen uses them, properties as posted.
 */
class Entry3DRequest(code: String, threed_date: String, threed_value: String) {
    val secret_code = code
    val date = threed_date
    val threeD = threed_value
}
