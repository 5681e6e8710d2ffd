package core.client.proxy.app.remote.network

import com.tools.proxy.free.connect.api.entity.AnnouncementInfo

/** A request whose answer is handed on as an announcement. */
class AnnouncementTask(@JvmField val callback: ((AnnouncementInfo?) -> Unit)?)
