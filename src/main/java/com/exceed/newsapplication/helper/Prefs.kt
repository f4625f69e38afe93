/*
 * Property delegates map each setting to a typed entry in the private "prefs" file: a read looks
 * the key up in the file's full map and falls back to the declared default, and a write picks
 * putInt, putBoolean or putString by the value's runtime type, then applies it.
 */
package com.exceed.newsapplication.helper

import android.content.Context
import kotlin.reflect.KProperty

/** The app's settings, kept in SharedPreferences so that a start without network can read them back. */
class Prefs(context: Context) {
    private val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    var more_app by Pref<String?>(null)
    var intertitial_interval by Pref(0)
    var admob_banner by Pref<String?>(null)
    var admob_interstitial by Pref<String?>(null)
    var admob_native by Pref<String?>(null)
    var unity_game_id by Pref<String?>(null)
    var unity_test_mode by Pref(false)
    var privacy_policy by Pref(false)

    // Each property is stored under its own name.
    private inner class Pref<T>(private val default: T) {
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Prefs, property: KProperty<*>) = prefs.all[property.name] as T? ?: default

        operator fun setValue(thisRef: Prefs, property: KProperty<*>, value: T) {
            val editor = prefs.edit()
            // A null value goes to putString, which removes the key, so the next read gives the
            // default; renaming a property also loses its stored value.
            when (value) {
                is Int -> editor.putInt(property.name, value)
                is Boolean -> editor.putBoolean(property.name, value)
                else -> editor.putString(property.name, value as String?)
            }
            editor.apply()
        }
    }
}
