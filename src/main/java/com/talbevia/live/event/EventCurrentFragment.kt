package com.talbevia.live.event

/** Asks the home tab to show one of its pages (1 = hot). */
class EventCurrentFragment(val tab: Int)
