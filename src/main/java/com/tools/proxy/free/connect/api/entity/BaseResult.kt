package com.tools.proxy.free.connect.api.entity

/** The envelope fields of every backend answer: 0 is success, 10013 asks to log in again. */
open class BaseResult {
    var code: Int = 0
    var msg: String? = null
}
