/*
 * Property delegate that keeps a fragment property in the fragment's arguments Bundle under the
 * property's name, and reads it back with a safe cast so that a missing value gives null.
 */
package com.galmeto.base.utils.delegates

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentDelegate<V : Any?> :
        ReadWriteProperty<Fragment, V?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): V? {
        // 获取fragment传过来的值
        return thisRef.arguments?.get(property.name) as? V
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: V?) {
        // Assigning null does nothing, so any value stored earlier stays in the bundle and is
        // still returned by getValue.
        if (value != null) {
            // 把值存入 bundle 中
            val args = (thisRef.arguments ?: Bundle()).apply {
                put(property.name, value)
            }

            // 把  bundle 绑定到 fragment 上
            thisRef.arguments = args
        }
    }
}
