package app.reward.service

/** The tag that a component's log lines carry. */
class LogTagHolder(val tag: String)
