/*
 * Runs an album picker screen. It reads its options from the intent, loads media folders in a
 * background task once storage permission is granted, and keeps a list of checked files that the
 * view's counters mirror. Camera captures are scanned into the system media store, converted to
 * album files using the static filters, and put at the front of the all-files folder and the
 * current folder. In choice mode 2 a picked file is delivered at once or first sent through a crop
 * activity. Every delivery ends in a thumbnail build whose callback passes the list to the static
 * result action, then clears all static filters and callbacks and closes the view.
 */
package album.offer.gyh.com.offeralbum.app.album;

import album.offer.gyh.com.offeralbum.Action;
import album.offer.gyh.com.offeralbum.Album;
import album.offer.gyh.com.offeralbum.AlbumFile;
import album.offer.gyh.com.offeralbum.AlbumFolder;
import album.offer.gyh.com.offeralbum.Filter;
import album.offer.gyh.com.offeralbum.R;
import album.offer.gyh.com.offeralbum.app.album.data.MediaReader;
import album.offer.gyh.com.offeralbum.app.album.data.MediaReaderTask;
import album.offer.gyh.com.offeralbum.app.album.data.MediaScanner;
import album.offer.gyh.com.offeralbum.app.album.data.PathConversion;
import album.offer.gyh.com.offeralbum.app.album.data.PathConvertTask;
import album.offer.gyh.com.offeralbum.app.album.data.ThumbnailBuildTask;
import album.offer.gyh.com.offeralbum.app.base.BasePresenter;
import album.offer.gyh.com.offeralbum.app.gallery.GalleryActivity;
import album.offer.gyh.com.offeralbum.app.widget.dialog.OnItemClickListener;
import album.offer.gyh.com.offeralbum.util.AlbumUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Presenter.</p>
 */
public class AlbumPresenter extends BasePresenter<IAlbumView> implements MediaReaderTask.CallBack, PathConvertTask.Callback,
        ThumbnailBuildTask.Callback, GalleryPresenter.Callback {

    /**
     * Request code for the empty-library screen. onActivityResult checks it before it checks for a
     * crop result.
     */
    private static final int CODE_ACTIVITY_NULL = 1;
    private static final int CODE_PERMISSION_STORAGE = 1;

    /**
     * Size filter.
     */
    public static Filter<Long> sSizeFilter;
    /**
     * Mime type filter.
     */
    public static Filter<String> sMimeFilter;
    /**
     * Duration filter.
     */
    public static Filter<Long> sDurationFilter;
    /**
     * Result callback.
     */
    public static Action<ArrayList<AlbumFile>> sResult;
    /**
     * Cancel callback.
     */
    public static Action<String> sCancel;

    /**
     * Choice function: 0 image, 1 video, 2 album.
     */
    private int mFunction;

    /**
     * Folder data set.
     */
    private List<AlbumFolder> mAlbumFolders;
    /**
     * All checked image data.
     */
    private ArrayList<AlbumFile> mCheckedList;
    /**
     * Index into mAlbumFolders of the folder on screen. Index 0 is the folder holding every file,
     * which addFileToList and takePicture treat specially.
     */
    private int mCurrentFolder;

    /**
     * Choice mode: 1 or 2.
     */
    private int mChoiceMode;
    /**
     * Column count.
     */
    private int mColumnCount;
    private boolean mHasCamera; // Have camera function.
    /**
     * Maximum number of checked files.
     */
    private int mLimitCount;
    private int mQuality;
    private long mLimitDuration;
    private long mLimitBytes;
    /**
     * Passed to MediaReader. It also decides whether a capture the filters reject is still listed
     * (true) or only reported with a toast (false).
     */
    private boolean mFilterVisibility;
    /**
     * Shown as the view title by setupAlbumViews.
     */
    private String title;
    /**
     * When true, a single-choice pick goes through doCrop instead of being delivered directly.
     */
    private boolean needCrop;
    /**
     * Media scanner for captured files.
     */
    private MediaScanner mMediaScanner;
    /**
     * The file waiting on the crop activity. A successful crop replaces its path with the crop
     * output; a crop error clears it.
     */
    private AlbumFile cropFile;
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return null;
    }

    /**
     * Bundle getters return 0 or false for absent keys. A missing choice mode or function
     * therefore arrives as 0 and later reaches the AssertionError branches.
     */
    @Override
    public void initializeArgument(Bundle savedInstanceState, Intent intent) {
        Bundle intentBundle = intent.getExtras();

        mFunction = intentBundle.getInt("KEY_INPUT_FUNCTION");
        mChoiceMode = intentBundle.getInt("KEY_INPUT_CHOICE_MODE");
        mColumnCount = intentBundle.getInt("KEY_INPUT_COLUMN_COUNT");
        mHasCamera = intentBundle.getBoolean("KEY_INPUT_ALLOW_CAMERA");
        mLimitCount = intentBundle.getInt("KEY_INPUT_LIMIT_COUNT");
        mQuality = intentBundle.getInt("KEY_INPUT_CAMERA_QUALITY");
        mLimitDuration = intentBundle.getLong("KEY_INPUT_CAMERA_DURATION");
        mLimitBytes = intentBundle.getLong("KEY_INPUT_CAMERA_BYTES");
        mFilterVisibility = intentBundle.getBoolean("KEY_INPUT_FILTER_VISIBILITY");
        title = intentBundle.getString("KEY_ALBUM_TITLE");
        needCrop = intentBundle.getBoolean("KEY_INPUT_NEED_CROP");
        // Handed to MediaReaderTask in onPermissionGranted; the task's checked list comes back
        // through onScanCallback.
        checkedAlbums = intent.getParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST");
    }

    @Override
    public int createLayoutRes() {
        return R.layout.activity_album;
    }

    /**
     * Shows loading, hides the complete control and starts the folder scan. The reader is built
     * from the static filters, so these must be set before permission is granted. The result
     * arrives in onScanCallback.
     */
    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Get all pictures from sdcard.
        myView().setLoadingDisplay(true);
        myView().setCompleteDisplay(false);
        //Record the previous selected items for result
        MediaReader mediaReader = new MediaReader(myView().getViewContext(), sSizeFilter, sMimeFilter, sDurationFilter,
                mFilterVisibility);
        // Kept in a field so back() can cancel a scan still running. onScanCallback clears it when
        // the scan finishes.
        mMediaReadTask = new MediaReaderTask(mFunction, checkedAlbums, mediaReader, this);
        mMediaReadTask.execute();
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);

        // The dialog cannot be dismissed, and its only button cancels the whole picker, so the
        // screen cannot stay open without storage access.
        new AlertDialog.Builder(myView().getViewContext()).setCancelable(false)
                .setTitle(R.string.album_title_permission_failed)
                .setMessage(R.string.album_permission_storage_failed_hint)
                .setPositiveButton(R.string.album_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callbackCancel();
                    }
                })
                .show();
    }

    @Override
    public void onScanCallback(ArrayList<AlbumFolder> albumFolders, ArrayList<AlbumFile> checkedFiles) {
        mMediaReadTask = null;

        // Mode 1 (multiple) shows the complete control. Mode 2 hides it, because a single tap
        // delivers the file.
        switch (mChoiceMode) {
            case 1: {
                myView().setCompleteDisplay(true);
                break;
            }
            case 2: {
                myView().setCompleteDisplay(false);
                break;
            }
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }

        myView().setLoadingDisplay(false);
        mAlbumFolders = albumFolders;
        mCheckedList = checkedFiles;
        // Folder 0 holds all files. When it is empty, the empty-library screen is launched with
        // the same extras instead of showing an empty grid.
        if (mAlbumFolders.get(0).getAlbumFiles().isEmpty()) {
            Intent nullIntent = new Intent(myView().getViewContext(), NullActivity.class);
            nullIntent.putExtras(((Activity)(myView().getViewContext())).getIntent());
            myView().startActivityForResult(nullIntent, CODE_ACTIVITY_NULL);
        } else {
            // Shows the all-files folder first and syncs the counters with any files that came
            // back checked.
            showFolderAlbumFiles(0);
            setCheckedCount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two checks are independent: first the empty-screen result, then the crop result.
        if (requestCode == CODE_ACTIVITY_NULL) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = NullActivity.parsePath(data);
                // A path from the empty screen is treated like a camera capture, but only when
                // AlbumUtils finds a MIME type for it.
                if (!TextUtils.isEmpty(AlbumUtils.getMimeType(imagePath))) mCameraAction.onAction(imagePath);
            } else {
                // Any non-OK result from the empty screen cancels the picker.
                callbackCancel();
            }
        }
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                if (cropFile != null) {
                    // The crop output is a file URI. It is turned into an absolute path through
                    // java.net.URI, stored on the pending file, and that file is then added and
                    // delivered right away.
                    cropFile.setPath(new File(new URI(resultUri.toString())).getAbsolutePath());
                    mCheckedList.add(cropFile);
                    setCheckedCount();
                    callbackResult();
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
                if (null != cropFile) {
                    // After a failed crop the pending file is dropped, so a later crop result
                    // cannot deliver it.
                    cropFile = null;
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConvertStart() {
        // Shown while the captured path is converted; onConvertCallback dismisses it.
        myView().showLoadingDialog(R.string.album_converting);
    }

    @Override
    public void onConvertCallback(AlbumFile albumFile) {
        // A converted file starts checked only when the filters did not disable it. A disabled
        // file is listed only when filter visibility is on; otherwise the user just gets a toast.
        albumFile.setChecked(!albumFile.isDisable());
        if (albumFile.isDisable()) {
            if (mFilterVisibility) {
                addFileToList(albumFile);
            } else {
                myView().viewToast(myView().getViewResources().getString(R.string.album_take_file_unavailable));
            }
        } else {
            addFileToList(albumFile);
        }

        myView().dismissLoadingDialog();
    }

    /**
     * Process camera action.
     */
    private Action<String> mCameraAction = new Action<String>() {
        // Receives a captured path. The media scanner is created on first use and reused.
        // PathConvertTask turns the path into an AlbumFile using the static filters and reports
        // back through onConvertStart and onConvertCallback.
        @Override
        public void onAction(@NonNull String path) {
            // Notify system album scans this file.
            if (mMediaScanner == null) {
                mMediaScanner = new MediaScanner(myView().getViewContext());
            }
            mMediaScanner.scan(path);

            PathConversion pathConversion = new PathConversion(sSizeFilter, sMimeFilter, sDurationFilter);
            PathConvertTask pathConvertTask = new PathConvertTask(pathConversion, AlbumPresenter.this);
            pathConvertTask.execute(path);
        }
    };

    public void setupAlbumViews() {
        myView().setViewTitle(title);
        // The camera flag tells the view to reserve a leading camera cell, which is why adapter
        // positions below are shifted by one when it is set.
        myView().setupAlbumViews(mColumnCount, mHasCamera, mChoiceMode);
    }

    private void addFileToList(AlbumFile albumFile) {
        // Add to ALL folder.
        if (mCurrentFolder != 0) {
            // When another folder is on screen, the new file is also put at the front of folder 0.
            // When folder 0 is on screen, the current-folder step below adds it once, so it is not
            // added twice.
            List<AlbumFile> albumFileList = mAlbumFolders.get(0).getAlbumFiles();
            if (albumFileList.size() > 0) {
                albumFileList.add(0, albumFile);
            } else {
                albumFileList.add(albumFile);
            }
        }

        // Add to current folder.
        AlbumFolder currentAlbumFolder = mAlbumFolders.get(mCurrentFolder);
        List<AlbumFile> currentAlbumFiles = currentAlbumFolder.getAlbumFiles();
        // An empty folder is rebound in full because there is no existing item to insert before.
        // Otherwise only a single insertion is notified.
        if (currentAlbumFiles.isEmpty()) {
            currentAlbumFiles.add(albumFile);
            myView().bindAlbumFolder(currentAlbumFolder);
        } else {
            currentAlbumFiles.add(0, albumFile);
            // The new item's adapter position is 1 when the camera cell occupies position 0,
            // otherwise 0.
            myView().notifyInsertItem(mHasCamera ? 1 : 0);

        }

        // A file the filters reject is only listed, never checked or returned.
        if (albumFile.isDisable()) return;
        // Mode 1 only checks the new file and updates the counters. Mode 2 treats the capture as
        // the pick and delivers it, or crops it first.
        switch (mChoiceMode) {
            case 1: {
                mCheckedList.add(albumFile);
                setCheckedCount();
                break;
            }
            case 2: {
                if (needCrop) {
                    doCrop(albumFile);
                } else {
                    mCheckedList.add(albumFile);
                    setCheckedCount();
                    callbackResult();
                }
                break;
            }
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The folder button and the title both open the folder dialog; the preview button opens
        // the checked files.
        int id = v.getId();
        // To switch folder.
        if (id == R.id.btn_switch_dir || id == R.id.btn_switch_title) {
            clickFolderSwitch();
        }
        // To preview.
        else if (id == R.id.btn_preview) {
            tryPreviewChecked();
        }
    }

    public void clickFolderSwitch() {
        myView().showFolderDialog(mAlbumFolders, new OnItemClickListener() {
            @Override
            public void onItemClick(View albumView, int position) {
                // The dialog position indexes the same mAlbumFolders list passed to it, so it can
                // be used directly as the folder index.
                mCurrentFolder = position;
                showFolderAlbumFiles(mCurrentFolder);
            }
        });
    }

    private MediaReaderTask mMediaReadTask;
    private ArrayList<AlbumFile> checkedAlbums;

    public void tryPreviewChecked() {
        // Does nothing when nothing is checked. The gallery gets a new list, but it holds the same
        // AlbumFile objects, and check changes come back through onPreviewChanged.
        if (mCheckedList.size() > 0) {
            GalleryPresenter.sAlbumFiles = new ArrayList<>(mCheckedList);
            GalleryPresenter.sCheckedCount = mCheckedList.size();
            GalleryPresenter.sCurrentPosition = 0;
            GalleryPresenter.sCallback = this;

            GalleryActivity.setPresenterClass(GalleryPresenter.class);
            Intent intent = new Intent(myView().getViewContext(), GalleryActivity.class);
            // The picker's own extras are forwarded, so the gallery sees the same options.
            intent.putExtras(((Activity)(myView().getViewContext())).getIntent());
            myView().getViewContext().startActivity(intent);
        }
    }

    @Override
    public void onPreviewComplete() {
        // Finishing in the gallery delivers whatever is checked at that moment.
        callbackResult();
    }

    @Override
    public void onPreviewChanged(AlbumFile albumFile) {
        AlbumFolder currentAlbumFolder = mAlbumFolders.get(mCurrentFolder);
        int indexOf = currentAlbumFolder.getAlbumFiles().indexOf(albumFile);
        // Converts a list index to an adapter position. For example, index 4 with the camera cell
        // shown is notified as item 5.
        int position = mHasCamera ? indexOf + 1 : indexOf;
        myView().notifyItem(position);

        // The contains checks keep mCheckedList free of duplicates, even if the same state is
        // reported more than once.
        if (albumFile.isChecked()) {
            if (!mCheckedList.contains(albumFile)) {
                mCheckedList.add(albumFile);
            }
        } else {
            if (mCheckedList.contains(albumFile)) {
                mCheckedList.remove(albumFile);
            }
        }

        setCheckedCount();
    }

    /**
     * Every delivery route ends here. Thumbnails for mCheckedList are built in the background,
     * followed by onThumbnailStart and then onThumbnailCallback.
     */
    private void callbackResult() {
        // Build thumbnails before delivering the result.
        ThumbnailBuildTask thumbnailBuildTask = new ThumbnailBuildTask(myView().getViewContext(), mCheckedList,
                this);
        thumbnailBuildTask.execute();
    }

    @Override
    public void onThumbnailStart() {
        myView().showLoadingDialog(R.string.album_thumbnail);
    }

    @Override
    public void onThumbnailCallback(ArrayList<AlbumFile> thumbPaths) {
        // The result action is optional. finish then nulls it together with the other statics.
        if (sResult != null) sResult.onAction(thumbPaths);

        myView().dismissLoadingDialog();
        finish();
    }

    private void showFolderAlbumFiles(int folderIndex) {
        // Records the index before rebinding, so later inserts and previews use this folder.
        this.mCurrentFolder = folderIndex;
        AlbumFolder albumFolder = mAlbumFolders.get(folderIndex);
        myView().bindAlbumFolder(albumFolder);
    }

    public void clickCamera(View v) {
        // No capture once the limit is reached. With a limit of 9 and 9 checked, the toast reports
        // 9 and the camera is not opened. The message depends on the function: 0 image, 1 video, 2
        // album.
        if (mCheckedList.size() >= mLimitCount) {
            int messageId;
            switch (mFunction) {
                case 0: {
                    messageId = R.plurals.album_check_image_limit_camera;
                    break;
                }
                case 1: {
                    messageId = R.plurals.album_check_video_limit_camera;
                    break;
                }
                case 2: {
                    messageId = R.plurals.album_check_album_limit_camera;
                    break;
                }
                default: {
                    throw new AssertionError("This should not be the case.");
                }
            }
            // The count is passed twice: once to choose the plural form and once as the format
            // argument.
            myView().viewToast(myView().getViewResources().getQuantityString(messageId, mLimitCount, mLimitCount));
            return;
        }

        switch (mFunction) {
            case 0: {
                takePicture();
                break;
            }
            case 1: {
                // Video capture does nothing.
                break;
            }
            case 2: {
                // In album mode a popup asks what to capture. Only the image item starts a capture
                // here, and returning true consumes the click.
                myView().showCameraPopupMenu(v, item -> {
                    if(item.getItemId() == R.id.album_menu_camera_image){
                        takePicture();
                    }
                    return true;
                });
                break;
            }
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }
    }



    private void takePicture() {
        String path;
        // In folder 0 the photo gets a default random path. In any other folder it goes into the
        // directory of the folder's first file, so after scanning it belongs to that folder.
        if (mCurrentFolder == 0) {
            path = AlbumUtils.randomJPGPath();
        } else {
            AlbumFolder currentAlbumFolder = mAlbumFolders.get(mCurrentFolder);
            AlbumFile albumFile = currentAlbumFolder.getAlbumFiles().get(0);

            path = AlbumUtils.randomJPGPath(new File(albumFile.getPath()).getParentFile());
        }
        // The capture result goes to mCameraAction, the same route as a path from the empty
        // screen.
        Album.camera(myView().getViewContext())
                .image()
                .filePath(path)
                .onResult(mCameraAction)
                .start();
    }

    /**
     * CheckBox option.
     */
    public void tryCheckItem(CompoundButton v, int position) {
        AlbumFile albumFile = mAlbumFolders.get(mCurrentFolder).getAlbumFiles().get(position);
        if (v.isChecked()) {
            /**
             * Limit selection.
             */
            if (mCheckedList.size() >= mLimitCount) {
                int messageId;
                switch (mFunction) {
                    case 0: {
                        messageId = R.plurals.album_check_image_limit;
                        break;
                    }
                    case 1: {
                        messageId = R.plurals.album_check_video_limit;
                        break;
                    }
                    case 2: {
                        messageId = R.plurals.album_check_album_limit;
                        break;
                    }
                    default: {
                        throw new AssertionError("This should not be the case.");
                    }
                }
                myView().viewToast(myView().getViewResources().getQuantityString(messageId, mLimitCount, mLimitCount));
                // The box is unticked again because its state has already flipped before this
                // call; the file itself stays unchecked.
                v.setChecked(false);
            } else {
                albumFile.setChecked(true);
                mCheckedList.add(albumFile);
                setCheckedCount();
            }
        } else {
            albumFile.setChecked(false);
            // Removal matches by equals, so unticking a file that is not in the list leaves the
            // list unchanged.
            mCheckedList.remove(albumFile);
            setCheckedCount();
        }
    }

    public void complete() {
        // With nothing checked, a toast for the current function is shown and nothing is
        // delivered.
        if (mCheckedList.isEmpty()) {
            int messageId;
            switch (mFunction) {
                case 0: {
                    messageId = R.string.album_check_image_little;
                    break;
                }
                case 1: {
                    messageId = R.string.album_check_video_little;
                    break;
                }
                case 2: {
                    messageId = R.string.album_check_album_little;
                    break;
                }
                default: {
                    throw new AssertionError("This should not be the case.");
                }
            }
            myView().viewToast(messageId);
        } else {
            callbackResult();
        }
    }

    @Override
    protected void back() {
        // Stops a scan that is still running before the picker is cancelled.
        if (mMediaReadTask != null) mMediaReadTask.cancel(true);

        callbackCancel();
    }

    private void callbackCancel() {
        // The cancel action gets a fixed message, and finish then clears all statics.
        if (sCancel != null) sCancel.onAction("User canceled.");
        finish();
    }

    /**
     * Click item.
     */
    public void tryPreviewItem(int currentPosition) {
        // Mode 1 opens the gallery on the current folder at the tapped position and hands over the
        // folder's own list rather than a copy. Mode 2 takes the tapped file as the pick, but
        // ignores the tap once any file is checked.
        switch (mChoiceMode) {
            case 1: {
                GalleryPresenter.sAlbumFiles = mAlbumFolders.get(mCurrentFolder).getAlbumFiles();
                GalleryPresenter.sCheckedCount = mCheckedList.size();
                GalleryPresenter.sCurrentPosition = currentPosition;
                GalleryPresenter.sCallback = this;

                GalleryActivity.setPresenterClass(GalleryPresenter.class);
                Intent intent = new Intent(myView().getViewContext(), GalleryActivity.class);
                intent.putExtras(((Activity)(myView().getViewContext())).getIntent());
                myView().getViewContext().startActivity(intent);

                break;
            }
            case 2: {
                AlbumFile albumFile = mAlbumFolders.get(mCurrentFolder).getAlbumFiles().get(currentPosition);
                // When already selected.
                if (mCheckedList.size() > 0) {
                    return;
                } else {
                    if (needCrop) {
                        doCrop(albumFile);
                    } else {
                        mCheckedList.add(albumFile);
                        setCheckedCount();
                        callbackResult();
                    }

                }
                break;
            }
            default: {
                throw new AssertionError("This should not be the case.");
            }
        }
    }

    private void doCrop(AlbumFile albumFile) {
        cropFile = albumFile;
        // Builds the crop target in the album root with a timestamp in the name, so successive
        // crops do not overwrite each other.
        String targetPath = AlbumUtils.getAlbumRootPath(myView().getViewContext()).getAbsolutePath() + File.separator +
                "temp_crop_" + System.currentTimeMillis() + ".jpg";

        File tempFile = new File(targetPath);
        try {
            // An existing file at that path is deleted and recreated empty; otherwise UCrop
            // creates the output itself.
            if (tempFile.exists() && tempFile.isFile()) {
                tempFile.delete();
                tempFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The source comes from AlbumUtils.getUri. The destination is a plain file URI, which
        // onActivityResult turns back into a path.
        UCrop uCrop = UCrop.of(AlbumUtils.getUri(myView().getViewContext(), new File(albumFile.getPath())), Uri.fromFile(tempFile));
        Intent intent = uCrop.getIntent(((Activity)(myView().getViewContext())));
        // These extras set a white toolbar and status bar with dark grey widgets, RGB 51,51,51.
        intent.putExtra("com.yalantis.ucrop.ToolbarColor", Color.WHITE);
        intent.putExtra("com.yalantis.ucrop.StatusBarColor", Color.WHITE);
        intent.putExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.argb(255, 51, 51, 51));
        ((Activity)(myView().getViewContext())).startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    private void setCheckedCount() {
        int albumCount = mCheckedList.size();
        // One count feeds three displays: the check counter, the subtitle such as "3/9", and the
        // complete label.
        myView().setCheckedCount(albumCount);
        myView().setViewSubTitle(albumCount +"/" +mLimitCount);
        setTitleCheckedCount();
    }

    private void setTitleCheckedCount() {
        int albumCount = mCheckedList.size();
        // For example, 3 checked with a limit of 9 gives the finish text followed by "(3 / 9)".
        String completeText = myView().getViewResources().getString(R.string.album_menu_finish) + "(" +
                albumCount + " / " + mLimitCount + ")";
        myView().setCompleteCount(completeText);
    }

    /**
     * Destroy.
     */
    private void finish() {
        // These statics belong to the class, not the instance. They are nulled so this picker's
        // filters and callbacks do not carry over to the next picker.
        sSizeFilter = null;
        sMimeFilter = null;
        sDurationFilter = null;
        sResult = null;
        sCancel = null;
        myView().finish();
    }
}
