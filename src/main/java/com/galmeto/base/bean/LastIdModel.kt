package com.galmeto.base.bean

/** One page of the moment feed. */
class LastIdModel(val list: List<MomentModel> = emptyList())
