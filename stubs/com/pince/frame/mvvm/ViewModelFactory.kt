// Stand-in for the private com.pince.frame.mvvm library: builds a view model through its
// (Application, Bundle) or (Application) constructor.
package com.pince.frame.mvvm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val application: Application, private val data: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = try {
        modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, data ?: Bundle())
    } catch (e: NoSuchMethodException) {
        modelClass.getConstructor(Application::class.java).newInstance(application)
    }
}
