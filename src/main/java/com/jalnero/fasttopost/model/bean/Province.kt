/*
 * Gives a plain ArrayList of ProvinceItem entries its own type.
 */
package com.jalnero.fasttopost.model.bean

class Province : ArrayList<ProvinceItem>()
