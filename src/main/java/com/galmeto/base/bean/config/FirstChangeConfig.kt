package com.galmeto.base.bean.config

/** Server payload (Gson); no field of it is read yet. */
class FirstChangeConfig
