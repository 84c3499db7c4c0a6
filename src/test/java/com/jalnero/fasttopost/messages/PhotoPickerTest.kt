/*
 * Drives the certification screen's two photo slots through the album picker. A fake MediaStore
 * provider lists two JPEGs on external storage, and the album opens once per slot. `crop` answers
 * each crop request by writing a coloured JPEG and returning RESULT_OK. The front slot uses a
 * device picture. The back slot uses the camera, whose capture is answered by writing a file at
 * the path the camera screen was given. After both crops, the next button hands the uploaded URLs
 * to CertInfoActivity, where each is fetched and checked as a JPEG. A second test checks that an
 * empty permission answer in the album leads to a dialog.
 */
package com.jalnero.fasttopost.messages

import album.offer.gyh.com.offeralbum.app.album.AlbumActivity
import album.offer.gyh.com.offeralbum.app.camera.CameraActivity
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.IntentBean
import com.jalnero.fasttopost.ui.activity.CertInfoActivity
import com.jalnero.fasttopost.ui.activity.CertificationActivity
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

/** J61: the photo picker (album library) as the certification screen uses it. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerTest : MessagesBase() {

    /** The device's pictures (MediaStore), as far as the album reads them. */
    class DeviceImages : ContentProvider() {
        /**
         * Shared across instances because Robolectric creates the provider itself; the test fills
         * this list before registering the provider, and `query` reads it on every call.
         */
        companion object {
            val files = mutableListOf<File>()
        }

        override fun onCreate() = true
        /**
         * Rows come out in list order. DATE_ADDED counts down from 1000 by index, so id-front.jpg
         * gets 1000 and cat.jpg gets 999. The bucket name is the parent folder, Camera for both.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Any URI without "images" in it gets an empty cursor that still carries the requested
            // columns.
            if (!uri.toString().contains("images")) return cursor
            files.forEachIndexed { i, f ->
                cursor.addRow(projection!!.map { column ->
                    when (column) {
                        MediaStore.Images.Media.DATA -> f.absolutePath
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> f.parentFile!!.name
                        MediaStore.Images.Media.MIME_TYPE -> "image/jpeg"
                        MediaStore.Images.Media.DATE_ADDED -> 1000L - i
                        MediaStore.Images.Media.SIZE -> f.length()
                        else -> null
                    }
                })
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * A 64×48 bitmap filled with one colour and JPEG-encoded at quality 90; each step of the test
     * passes another colour, so the written files differ.
     */
    private fun jpeg(color: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    private fun AlbumActivity.cell(position: Int): View {
        val recycler = findViewById<RecyclerView>(R.id.recycler_view)!!
        // The adapter fills in asynchronously, so this waits until the position exists before
        // asking for its holder.
        waitFor { (recycler.adapter?.itemCount ?: 0) > position }
        // Without a measure and layout pass the RecyclerView has no bound view holders, and
        // findViewHolderForAdapterPosition would return null; a 1080×1920 frame gives the cells
        // room.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The crop screen the album opens: it writes the cropped picture and answers. */
    private fun crop(album: AlbumActivity, color: Int) {
        waitFor {
            // (the camera, when it was used, was started for a result too)
            val next = shadowOf(album).peekNextStartedActivityForResult()
            // A pending request with any other code is taken off the queue here, so the next poll
            // peeks at the one behind it; the loop ends when a request with code 69 is at the
            // head.
            if (next != null && next.requestCode != 69) shadowOf(album).nextStartedActivityForResult
            next?.requestCode == 69
        }
        // This takes that request off the queue; it must target UCropActivity.
        val request = shadowOf(album).nextStartedActivityForResult
        assertEquals("com.yalantis.ucrop.UCropActivity", request.intent.component!!.className)
        val out = request.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // The picture is written where the album told the cropper to put it, creating any missing
        // folders first.
        File(out.path!!).apply { parentFile!!.mkdirs() }.writeBytes(jpeg(color))
        shadowOf(album).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out))
        // The album closes once it has the crop result, and TestServer.idle(1500) then runs before
        // the caller looks at the screen.
        waitFor { album.isFinishing }
        TestServer.idle(1500)
    }

    @Test
    fun j61_aDevicePictureAndACameraPictureAreCroppedCompressedAndComeBackToTheCertificationScreen() {
        login("seed-token-10002")
        val camera = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").apply { mkdirs() }
        // The provider's list is static, so it is cleared before this test's two pictures are
        // added.
        DeviceImages.files.clear()
        DeviceImages.files += File(camera, "id-front.jpg").apply { writeBytes(jpeg(Color.BLUE)) }
        DeviceImages.files += File(camera, "cat.jpg").apply { writeBytes(jpeg(Color.GRAY)) }
        // Registered under MediaStore's "media" authority, so the album's MediaStore queries reach
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages::class.java, "media")
        val screen = launch(CertificationActivity::class.java)
        val next = screen.findViewById<View>(R.id.tv_ac_next)!!

        // front: one of the device's pictures
        screen.findViewById<View>(R.id.frontPhoto)!!.performClick()
        val front = open(started().of(AlbumActivity::class.java).single()) as AlbumActivity
        // Cell 1 is a picture; cell 0, as the back step shows, starts the camera.
        front.cell(1).performClick()
        crop(front, Color.RED)
        // With only the front photo in, the next step stays disabled.
        assertFalse(next.isEnabled)

        // back: a new picture from the camera
        screen.findViewById<View>(R.id.backPhoto)!!.performClick()
        val back = open(started().of(AlbumActivity::class.java).single()) as AlbumActivity
        back.cell(0).performClick()
        val cameraIntent = started().of(CameraActivity::class.java).single()
        // The camera screen is launched by hand from the intent the album started, and it in turn
        // asks the system for ACTION_IMAGE_CAPTURE.
        val cameraScreen = launch(CameraActivity::class.java, cameraIntent)
        val capture = shadowOf(cameraScreen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The capture is imitated by writing a JPEG at the path the album passed in KEY_FILE_PATH,
        // before answering RESULT_OK.
        File(cameraIntent.getStringExtra(CameraActivity.KEY_FILE_PATH)!!).writeBytes(jpeg(Color.GREEN))
        shadowOf(cameraScreen).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        crop(back, Color.YELLOW)

        // both uploaded: the next step sends them on
        assertTrue(next.isEnabled)
        next.performClick()
        val starts = mutableListOf<Intent>()
        // Each poll's started() result is appended to starts, so the search covers every poll
        // rather than only the latest one.
        waitFor { starts += started(); starts.of(CertInfoActivity::class.java).isNotEmpty() }
        val info = starts.of(CertInfoActivity::class.java).single().getParcelableExtra<IntentBean>("param_name")!!
        for (url in listOf(info.frontPhotoUrl!!, info.backPhotoUrl!!)) {
            val uploaded = URL(url).readBytes()
            // a JPEG, compressed from the cropped picture
            assertEquals(0xFF, uploaded[0].toInt() and 0xFF)
            assertEquals(0xD8, uploaded[1].toInt() and 0xFF)
        }
        // The two slots must end up with different uploads.
        assertTrue(info.frontPhotoUrl != info.backPhotoUrl)
    }

    @Test
    fun j61_anInterruptedStorageRequestIsNotTakenAsAllowed() {
        login("seed-token-10002")
        val screen = launch(CertificationActivity::class.java)
        screen.findViewById<View>(R.id.frontPhoto)!!.performClick()
        val intent = started().of(AlbumActivity::class.java).single()
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val album = open(intent) as AlbumActivity
        // the request is interrupted: the system answers with empty arrays
        album.onRequestPermissionsResult(1, arrayOf(), IntArray(0))
        TestServer.idle()
        // Passes only if a dialog is showing after the idle, not if the album carried on as though
        // access were granted.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
