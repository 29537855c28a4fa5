package com.galmeto.base.bean

/** A nearby user or room: a LiveModel with state and distance. */
class NearbyModel : LiveModel() {
    var state: String? = null
    var distance: String? = null
}
