// Stand-in for teprinciple's UpdateAppUtils 2.x (not served here): the library's provider. It hands the
// downloaded APK to the package installer (content://<package>.updatefileprovider/<file name>) and, being
// created with the app, notes the activity on screen for the update dialog. Declare it in the manifest:
//   <provider android:name="update.UpdateFileProvider" android:authorities="${applicationId}.updatefileprovider"
//       android:exported="false" android:grantUriPermissions="true" />
package update

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class UpdateFileProvider : ContentProvider() {

    companion object {
        private var current: WeakReference<Activity>? = null

        /** The activity last resumed and not yet destroyed. */
        internal val currentActivity: Activity? get() = current?.get()

        /** The one file this provider serves: the APK downloaded last. */
        @Volatile
        internal var apk: File? = null

        internal fun uriFor(context: Context, file: File): Uri = Uri.Builder().scheme("content")
            .authority(context.packageName + ".updatefileprovider").appendPath(file.name).build()
    }

    override fun onCreate(): Boolean {
        val app = context!!.applicationContext as Application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (current?.get() === activity) current = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        return true
    }

    private fun fileOf(uri: Uri): File? = apk?.takeIf { it.name == uri.lastPathSegment && it.isFile }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = fileOf(uri) ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String = UpdateDownload.APK_MIME

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val file = fileOf(uri) ?: return null
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf<Any>(file.name, file.length()))
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
