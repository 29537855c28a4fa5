package com.talbevia.live.activity.main.homepage.adapter

/** The daily list's cells, the same as the newest list's. */
class DailyAdapter : NewestAdapter()
