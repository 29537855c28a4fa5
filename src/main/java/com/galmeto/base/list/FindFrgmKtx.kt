/*
 * Extensions look up a fragment by container id and hand it, cast to T, to the callback; any
 * exception is printed instead of thrown.
 */
package com.galmeto.base.list

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun <T> AppCompatActivity.findFragment(id:Int,block:(fragment:T)->Unit){
    try {
        block(supportFragmentManager.findFragmentById(id) as T)
    }catch (e:Exception){
        e.printStackTrace()
    }
}
fun<T> Fragment.findFragment(id:Int,block:(fragment:T)->Unit){
    try {
        block(childFragmentManager.findFragmentById(id) as T)
    }catch (e:Exception){
        e.printStackTrace()
    }
}
