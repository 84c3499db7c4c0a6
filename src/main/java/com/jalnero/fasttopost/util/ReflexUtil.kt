/*
 * Reflection helpers exposed to Java under the class name ReflexUtil. getFieldsWithParents gathers
 * the declared fields of a class and, recursively, of each superclass up to but excluding Object,
 * copying them into one array with the subclass's own fields first; the two private mergeArray
 * overloads do the same front-to-back concatenation for any element type.
 */
@file:JvmName("ReflexUtil")

package com.jalnero.fasttopost.util

import java.lang.reflect.Field

/**
 * 返回合并的数组
 * @param arry1 D
 * @param arry2 D
 * @return Array
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified D> mergeArray(arry1: Array<D>, arry2: Array<D>): Array<D> {
    /**
     * 生成数组
     */
    val result = arrayOfNulls<D>(arry1.size + arry2.size)
    for (i in result.indices) {
        if (i < arry1.size) {
            result[i] = arry1[i]
        } else {
            result[i] = arry2[i - arry1.size]
        }
    }
    return result as Array<D>
}

/**
 * 返回合并的数组
 * @param arrays Array<out D>
 * @return Array
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified D> mergeArray(vararg arrays: Array<D>): Array<D> {
    // Folds left: arrays[0] is the starting result and each later array is appended in turn, so
    // merging [a], [b, c], [d] yields [a, b, c, d] after two copies.
    var mergeArray = if (arrays.size == 1) arrays[0] else arrays[0]
    for (i in arrays.indices) {
        if (i > 0) {
            /**
             * 生成数组
             */
            val result = arrayOfNulls<D>(mergeArray.size + arrays[i].size)
            for (j in result.indices) {
                if (j < mergeArray.size) {
                    result[j] = mergeArray[j]
                } else {
                    result[j] = arrays[i][j - mergeArray.size]
                }
            }
            mergeArray = result as Array<D>
        }
    }
    return mergeArray
}

/**
 * 返回类及其所有父类声明的字段
 * @param clazz Class<out Any>
 * @return Array<Field>
 */
@Suppress("UNCHECKED_CAST")
fun getFieldsWithParents(clazz: Class<out Any>): Array<Field> {
    val declaredFields: Array<Field> = clazz.declaredFields
    val parent = clazz.superclass
    // Recursion stops at a class with no superclass or whose superclass is Object, so for C
    // extends B extends A the result is C's declared fields, then B's, then A's.
    return if (parent == null || parent == Any::class.java) {
        declaredFields
    } else {
        val parentFields = getFieldsWithParents(parent)
        val result = arrayOfNulls<Field>(declaredFields.size + parentFields.size)
        for (i in result.indices) {
            if (i < declaredFields.size) {
                result[i] = declaredFields[i]
            } else {
                result[i] = parentFields[i - declaredFields.size]
            }
        }
        result as Array<Field>
    }
}
