package com.galmeto.base.bean

/** Whether the daily draw is offered today. */
class DailyDrawBean(val isShowDailyDraw: Boolean = false)
