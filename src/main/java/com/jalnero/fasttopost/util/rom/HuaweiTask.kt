package com.jalnero.fasttopost.util.rom

import android.os.Build

/**
 * Runs a task only on phones of one brand: `HuaweiTask().ifBrand("HUAWEI") { ... }.run()`.
 */
class HuaweiTask {
    private var brand: String? = null
    private var task: Runnable? = null

    fun ifBrand(brand: String, task: Runnable): HuaweiTask {
        this.brand = brand
        this.task = task
        return this
    }

    fun run() {
        if (brand.equals(Build.BRAND, ignoreCase = true) || brand.equals(Build.MANUFACTURER, ignoreCase = true)) {
            task?.run()
        }
    }
}
