package app.vpn.network

import org.json.JSONArray
import org.json.JSONObject

/** The backend's answer envelope {code, msg, result} with an object result. */
class ApiResult(val code: Int, val msg: String, val result: JSONObject?)

/** The same envelope with an array result. */
class ApiListResult(val code: Int, val msg: String, val result: JSONArray?)
