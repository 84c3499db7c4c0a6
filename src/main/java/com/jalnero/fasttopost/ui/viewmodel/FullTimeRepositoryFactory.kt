/*
 * Acts as a no-argument function that creates a new FullTimeRepository per invocation.
 */
package com.jalnero.fasttopost.ui.viewmodel

import com.jalnero.fasttopost.ui.respository.FullTimeRepository

private object FullTimeRepositoryFactory : () -> FullTimeRepository {
    override fun invoke(): FullTimeRepository {
        return FullTimeRepository()
    }
}
