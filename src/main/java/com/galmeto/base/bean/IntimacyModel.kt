package com.galmeto.base.bean

/** One intimacy ("shuxin") task state with a peer. */
class IntimacyModel(val auid: String = "", val intimacy_num: String = "0")
