// Stand-in for teprinciple's UpdateAppUtils 2.x (not served here): how an update is fetched.
package model

class UpdateConfig {
    /** A forced update cannot be declined: the dialog has no cancel button and stays until installing. */
    var force: Boolean = false
    /** Off Wi-Fi, ask before downloading. */
    var checkWifi: Boolean = false
    /** Install only an APK signed like the running app (compares the signing certificates' MD5). */
    var needCheckMd5: Boolean = false
    /** Show the download's progress as a notification. */
    var isShowNotification: Boolean = true
    /** Small icon of that notification (0: the system's download icon). */
    var notifyImgRes: Int = 0
    /** Directory of the APK ("": the app's external files directory). */
    var apkSavePath: String = ""
    /** File name of the APK, without ".apk" ("": "update"). */
    var apkSaveName: String = ""
}
