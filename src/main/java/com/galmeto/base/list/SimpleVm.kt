/*
 * A view model that adds nothing to BaseViewModel and passes null as its second argument.
 */
package com.galmeto.base.list

import android.app.Application
import com.pince.frame.mvvm.architecture.BaseViewModel

class SimpleVm(application: Application) : BaseViewModel(application, null) {
}
