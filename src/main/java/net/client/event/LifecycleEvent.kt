package net.client.event

import androidx.lifecycle.Lifecycle

/** A lifecycle event handed to a lifecycle task. */
class LifecycleEvent(val event: Lifecycle.Event)
