package com.galmeto.base.env

/** Holiday theme switches of the tab bar and the home page (off unless the server turns them on). */
class ThemeConfig {
    companion object {
        var isOpenTheme = false
        var isTabTheme = false
    }
}
