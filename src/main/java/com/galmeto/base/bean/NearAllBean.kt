package com.galmeto.base.bean

/** Nearby page: users off air and rooms on air. */
class NearAllBean(val offline_list: List<NearbyModel>? = null, val online_list: List<NearbyModel>? = null)
