// Stands in for the EasyAndroid library's PreferenceSupport (com.haoge.easyandroid.easy).
package com.haoge.easyandroid.easy

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.haoge.easyandroid.EasyAndroid
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Each field of a subclass is kept as JSON under its own name, in the file named by
 * PreferenceRename (or the class name).
 */
abstract class PreferenceSupport {

    /** Writes every field to the preferences file. */
    fun apply() {
        val editor = preferences().edit()
        for (field in fields()) {
            editor.putString(field.name, gson.toJson(field.get(this)))
        }
        editor.apply()
    }

    /** Reads the stored fields back; a final collection is refilled in place. */
    internal fun read() {
        val preferences = preferences()
        for (field in fields()) {
            val json = preferences.getString(field.name, null) ?: continue
            val value: Any? = gson.fromJson(json, field.genericType)
            val current = field.get(this)
            if (Modifier.isFinal(field.modifiers) && current is MutableCollection<*> && value is Collection<*>) {
                @Suppress("UNCHECKED_CAST")
                (current as MutableCollection<Any?>).run { clear(); addAll(value) }
            } else {
                field.set(this, value)
            }
        }
    }

    private fun preferences(): SharedPreferences {
        val name = javaClass.getAnnotation(PreferenceRename::class.java)?.value ?: javaClass.name
        return EasyAndroid.context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun fields(): List<Field> {
        val result = ArrayList<Field>()
        var type: Class<*> = javaClass
        while (type != PreferenceSupport::class.java) {
            for (field in type.declaredFields) {
                val modifiers = field.modifiers
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                result.add(field)
            }
            type = type.superclass
        }
        return result
    }

    private companion object {
        val gson = Gson()
    }
}
