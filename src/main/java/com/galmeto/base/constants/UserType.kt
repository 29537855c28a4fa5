package com.galmeto.base.constants

/** Guild roles, ordered by rank. */
enum class UserType(val type: Int) {
    Normal(0), GuildPresident(2)
}
