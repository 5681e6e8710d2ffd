package core.client.proxy.app.config.json

import com.tools.proxy.free.connect.api.entity.ResultData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The type ResultData<argument>, for reading a backend answer with Gson. */
class ResultType(private val argument: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> = arrayOf(argument)

    override fun getRawType(): Type = ResultData::class.java

    override fun getOwnerType(): Type? = null
}
