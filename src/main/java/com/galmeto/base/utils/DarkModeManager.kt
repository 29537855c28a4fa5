/*
 * Reports night mode from the app context's uiMode. Masking keeps only the night bits, so NO or
 * UNDEFINED give false.
 */
package com.galmeto.base.utils

import android.content.res.Configuration
import com.pince.ut.AppCache

object DarkModeManager {
    fun isDarkMode(): Boolean =
        (AppCache.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
