/*
 * Non-null fragment-argument delegate. Setting a value creates the arguments Bundle if there is
 * none and stores the value under the property name. Reading throws IllegalStateException when
 * nothing usable is stored under that name.
 */
package com.galmeto.base.utils.delegates

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentNotNullArgumentDelegate<V : Any> : ReadWriteProperty<Fragment, V> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
        // requireArguments throws IllegalStateException when the fragment has no arguments at all,
        // so this log line fails before the elvis check below is reached.
        Log.d("TAG--Delegate", "getValue: " + thisRef.requireArguments().get(property.name))
        return thisRef.arguments?.get(property.name) as? V
                ?: error("Property ${property.name} could not be read, because valuse is not ${property.name} type, is: ${thisRef.requireArguments().get(property.name)}")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: V) {
        val args = thisRef.arguments ?: Bundle()
        args.put(property.name, value)
        thisRef.arguments = args
        Log.d("TAG--Delegate", "setValue: " + thisRef.requireArguments().get(property.name))
    }
}
