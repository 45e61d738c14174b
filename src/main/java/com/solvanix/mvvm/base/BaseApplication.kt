/*
 * Publishes the application instance and its context through companion properties once onCreate
 * runs.
 */
package com.solvanix.mvvm.base

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

abstract class BaseApplication : Application() {

    companion object {
        /**
         * Reading this before onCreate sets it throws IllegalStateException.
         */
        var context: Context by Delegates.notNull()
            private set

        var baseApplication: BaseApplication by Delegates.notNull()
            private set
    }

    override fun onCreate() {
        super.onCreate()
        baseApplication = this
        context = applicationContext
    }

}
