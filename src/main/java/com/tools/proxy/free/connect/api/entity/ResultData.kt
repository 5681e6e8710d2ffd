package com.tools.proxy.free.connect.api.entity

/** A backend answer whose "result" is read as T. */
class ResultData<T> : BaseResult() {
    var result: T? = null
}
