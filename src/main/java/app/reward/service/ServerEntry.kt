package app.reward.service

/** A server by its name. */
class ServerEntry(val name: String)
