/*
 * Plain class, not a data class, so equality is by reference, over three nullable mutable strings.
 */
package com.jalnero.fasttopost.model.bean

class SalaryBean(var fieldCode:String?,var fieldDesc:String?,var fieldValue:String?)
