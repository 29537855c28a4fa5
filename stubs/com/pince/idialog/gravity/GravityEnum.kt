// Stand-in for the private com.pince.idialog library: where the dialog window sits.
package com.pince.idialog.gravity

import android.view.Gravity

enum class GravityEnum(val gravity: Int) {
    Center(Gravity.CENTER)
}
