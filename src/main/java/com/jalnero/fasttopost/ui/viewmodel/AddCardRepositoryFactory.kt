/*
 * Supplies a fresh AddCardRepository on each call, as a no-argument function object.
 */
package com.jalnero.fasttopost.ui.viewmodel

import com.jalnero.fasttopost.ui.respository.AddCardRepository

private object AddCardRepositoryFactory : () -> AddCardRepository {
    override fun invoke(): AddCardRepository {
        return AddCardRepository()
    }
}
