/*
 * Holds one mutable pair of type and value strings.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Both properties are var, so equals and hashCode change whenever either is reassigned.
 */
data class BenefitsExtendData(
    var type: String,
    var value: String
)
