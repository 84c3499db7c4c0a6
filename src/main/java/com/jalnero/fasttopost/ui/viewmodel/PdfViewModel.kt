/*
 * Declares a BaseViewModel subclass that adds no state or methods.
 */
package com.jalnero.fasttopost.ui.viewmodel

import com.jalnero.fasttopost.base.BaseViewModel

class PdfViewModel : BaseViewModel() {



}
