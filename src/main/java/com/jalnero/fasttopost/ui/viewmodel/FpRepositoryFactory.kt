/*
 * Builds and returns a new FpRepository every time it is invoked.
 */
package com.jalnero.fasttopost.ui.viewmodel

import com.jalnero.fasttopost.ui.respository.FpRepository

private object FpRepositoryFactory : () -> FpRepository {
    override fun invoke(): FpRepository {
        return FpRepository()
    }
}
