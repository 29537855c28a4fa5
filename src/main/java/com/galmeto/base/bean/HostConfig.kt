package com.galmeto.base.bean

/** Host config: the time of the current privacy policy. */
class HostConfig(val privacysc_update_time: String? = null)
