package com.galmeto.base.bean.event

/** EventBus event: close the live viewer. */
class EventCloseWatchLive(val close: Boolean)
