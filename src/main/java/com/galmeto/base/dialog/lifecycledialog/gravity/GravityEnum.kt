/*
 * Where BaseDialogFragment's onStart places the window: Bottom docks it at the foot, and Center
 * centers it.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

enum class GravityEnum {
    Center, Bottom
}
