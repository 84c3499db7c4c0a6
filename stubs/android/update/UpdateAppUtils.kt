// Stand-in for teprinciple's UpdateAppUtils 2.x (not served here): asks the user to update the app (a
// dialog on the activity on screen, styled by UiConfig), downloads the APK (HttpURLConnection) and hands
// it to the package installer, as UpdateConfig says. Needs update.UpdateFileProvider in the manifest.
package update

import model.UiConfig
import model.UpdateConfig

object UpdateAppUtils {

    private var apkUrl: String = ""
    private var title: CharSequence = "发现新版本"
    private var content: CharSequence = ""
    private var updateConfig = UpdateConfig()
    private var uiConfig = UiConfig()

    @JvmStatic
    fun getInstance(): UpdateAppUtils = this

    fun apkUrl(apkUrl: String): UpdateAppUtils = apply { this.apkUrl = apkUrl }

    fun updateConfig(config: UpdateConfig): UpdateAppUtils = apply { updateConfig = config }

    fun uiConfig(config: UiConfig): UpdateAppUtils = apply { uiConfig = config }

    fun updateTitle(title: CharSequence): UpdateAppUtils = apply { this.title = title }

    fun updateContent(content: CharSequence): UpdateAppUtils = apply { this.content = content }

    /** Shows the update dialog on the activity on screen. */
    fun update() {
        val activity = UpdateFileProvider.currentActivity
            ?: throw IllegalStateException("no activity on screen (is update.UpdateFileProvider in the manifest?)")
        UpdateDownload(activity, apkUrl, title, content, updateConfig, uiConfig).showDialog()
    }
}
