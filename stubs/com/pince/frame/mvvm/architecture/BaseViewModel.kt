// Stand-in for the private com.pince.frame.mvvm library: the AndroidViewModel base of the screens'
// view models, with repository access and a toast channel for the screen.
package com.pince.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    constructor(application: Application, @Suppress("UNUSED_PARAMETER") data: Bundle?) : this(application)

    private val showToastLiveData = MutableLiveData<String>()

    fun getShowToastLiveData(): MutableLiveData<String> = showToastLiveData

    fun <T : Any> getRepo(cls: Class<T>): T = ReposityManager.getInstance().getRepo(cls)
}
