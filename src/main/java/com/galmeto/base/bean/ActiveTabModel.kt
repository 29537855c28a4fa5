package com.galmeto.base.bean

/** Server payload (Gson); no field of it is read yet. */
class ActiveTabModel
