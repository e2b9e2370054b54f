/*
 * Shows the app's learning modules as a grid built from the root manifest, and lets the user open,
 * download, update or delete each one before routing to a screen chosen by module type. onCreate
 * loads the manifests and forces the manifest's orientation; onResume and onConfigurationChanged
 * then call initial, which binds the header views and ends in initModuleLayout. Subscribe apps
 * first fetch moduleVersion.json, and onSuccess or onError stores mModuleVersions before
 * setUpModuleLayout builds the adapter; other apps build it at once. A click goes to the lock
 * dialog, delete confirmation, direct navigation or the download, extract, copy and rebuild chain.
 * mCurrentModulePos carries the clicked cell across that chain, and a showing mProgressDialog
 * marks a download in progress.
 */
package com.prirara.funracecaractivitygames.activities

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.downloader.PRDownloader
import com.google.gson.Gson
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.FillInTheBlankModule.FillInTheBlankCategoryActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ContentActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleCategoryActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleSubCategoryAcivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizCategoryActivity
import com.prirara.funracecaractivitygames.adapter.GeneralModuleAdapter
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.callbacks.IDownloadListener
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.customViews.explosionView.ExplosionField
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.FileHelper
import com.prirara.funracecaractivitygames.helper.RecyclerScrollHelper
import com.prirara.funracecaractivitygames.models.CarouselModel
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleManifest
import com.prirara.funracecaractivitygames.models.ModuleVersion
import com.prirara.funracecaractivitygames.models.ModuleVersions
import com.prirara.funracecaractivitygames.models.UserModel
import com.prirara.funracecaractivitygames.network.ApiClient
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.ImageUtility
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

import java.io.File
import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_category.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onComplete

/**
 * Registers itself through setOnIItemPurchased in onCreate so a purchase refreshes the list;
 * onSuccess and onError receive the results of getApiCaller(this).callService.
 */
class ModuleActivity : BaseActivity(), IItemPurchased, IAdClickListener {

    /**
     * File name under Assets for the back button image, picked in initial.
     */
    private var backImage: String = ""
    /**
     * Loaded in setOrientedLayout and read with !! in most methods, so setOrientedLayout must run
     * before initial or the list is built.
     */
    var mRootManifest: Manifest? = null
    /**
     * Source of the locked-item entries read by getLockedItems.
     */
    var mUserManifest: UserModel? = null
    /**
     * Null until moduleVersion.json is parsed, and reset to null when that request fails, in which
     * case isModuleUpdateAvailable reports no updates.
     */
    var mModuleVersions: ModuleVersions? = null

    /**
     * 3 columns for a landscape manifest, 2 otherwise; set in setOrientedLayout and applied when
     * setAdapter creates the GridLayoutManager.
     */
    private var mGridColumnCount = 3
    /**
     * Its isShowing state is what isDownloadInProgress reports, so showing or dismissing it also
     * switches re-initialisation in onResume and initModuleLayout.
     */
    private var mProgressDialog: ProgressDialog? = null
    private var mFileHelper: FileHelper? = null
    /**
     * Id returned by FileHelper.download; the cancel button hands it to PRDownloader.cancel.
     */
    private var mDownloadId: Int? = -1

    /**
     * Adapter position of the last clicked cell; -1 until a click. Used to restore scrolling after
     * a rebuild and to find the cell to open once a download completes.
     */
    var mCurrentModulePos = -1

    /**
     * initial is not called here; the list is built from onResume, or from onConfigurationChanged
     * once a forced rotation happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        setOrientedLayout()

        setOrientedLayout()
        ImageUtility.heartbeatAnimationOfView(tv_premium_header)

        // Registers this activity so OnItemSuccessfullyPurchased runs after a purchase.
        setOnIItemPurchased(this)

        checkForAds(
            AdSubType.ACTIVITY_BANNER,
            AdSubType.ACTIVITY_INTER
        )

        // Depends on mRootManifest having been loaded by setOrientedLayout above.
        setBackgroundMusic(mRootManifest!!.audio)
    }


    /**
     * Returns the groupId of the first locked entry whose moduleId contains this module's id and
     * whose main item is locked; null means the cell is unlocked, which is what setAdapter's click
     * handler tests.
     */
    private fun getLockedItems(item: ModuleManifest): String? {
        return mUserManifest!!.lockedItems
            .find { it.moduleId.contains(item.moduleId) && it.isMainItemLocked }
            ?.groupId
    }

    /**
     * Loads manifests, the file helper and the progress dialog, then compares the current
     * orientation with the manifest's. Example: manifest says "Landscape" while the device is
     * portrait, so the layout is hidden, 3 columns are chosen and landscape is requested; the
     * rotation then reaches onConfigurationChanged, which shows the layout. The "Landscape" match
     * is case-sensitive, so any other value takes the portrait branch with 2 columns.
     */
    private fun setOrientedLayout() {

        mRootManifest = rootManifest(this)
        mUserManifest = userManifest(this)
        mFileHelper = FileHelper(this)

        mProgressDialog = ProgressDialog(this).apply {
            setTitle(getString(R.string.please_wait))
            // Not cancelable, so the back key does not dismiss it; only the cancel button or code
            // dismisses it.
            setCancelable(false)
        }

        // Conditions applied to force current orientation

        if (resources.configuration.orientation == AppUtility.getIntOrientation(mRootManifest!!.appOrientation)) {

            if (mRootManifest?.appOrientation != null &&
                mRootManifest?.appOrientation.equals("Landscape", ignoreCase = false)
            ) {
                mGridColumnCount = 3
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // The margin is applied here only when no rotation is needed; after a rotation
                // onConfigurationChanged applies it.
                setCategoryListMargin()
            } else {
                mGridColumnCount = 2
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            layout_activity_module.visibility = View.VISIBLE
        } else {
            // Stays hidden until onConfigurationChanged makes it visible after the requested
            // rotation.
            layout_activity_module.visibility = View.INVISIBLE

            if (mRootManifest?.appOrientation != null &&
                mRootManifest?.appOrientation.equals("Landscape", ignoreCase = false)
            ) {
                mGridColumnCount = 3
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {

                // For a portrait target the layout is shown right away even though the orientation
                // still differs.
                layout_activity_module.visibility = View.VISIBLE

                mGridColumnCount = 2
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Runs after the requested rotation; shows the layout and rebuilds all views through initial.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setCategoryListMargin()
        }

        layout_activity_module.visibility = View.VISIBLE
        initial()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Binds premium header, back button, background, title, mute icon and analytics, then the
     * module list. It runs on every resume and rotation, so each run resets click listeners and
     * replaces the adapter.
     */
    private fun initial() {

        setParentSectionImage(parentSectionIv)
        parentSectionIv.setOnClickListener {
            openParentSection()
        }

        // Stored in the companion object so getAppName returns the title of the last bound
        // manifest.
        APP_NAME = mRootManifest!!.moduleTitle.name

        // Purchase state is read from shared preferences under "is_item_purchased".
        val isItemPurchased = SharedPrefManager.getInstance(this)
            .getBooleanByKey("is_item_purchased")

        // The premium header shows only in membership apps whose purchase flag is false.
        if (Constants.IS_MEMBERSHIP_APP && !isItemPurchased) {
            tv_premium_header.setImageFromFile(
                fileDirectoryPath() +
                        "Assets/${mRootManifest!!.startScreen.headerPremiumButton.image}",
                false
            )
            tv_premium_header.visibility = View.VISIBLE
        } else {
            tv_premium_header.visibility = View.GONE
        }
        tv_premium_header.setOnClickListener {
            buyMembership()
        }

        // When defaultBackContentImage is null the built-in "icon-back.png" is used; otherwise the
        // image comes from intro.previousButton, not from defaultBackContentImage itself.
        backImage =  if(mRootManifest!!.defaultBackContentImage == null)
            "icon-back.png"
        else
            mRootManifest!!.intro.previousButton.image


        backIv.apply {
            setImageFromFile(fileDirectoryPath() + "Assets/" + backImage)
            setOnClickListener {
                MusicUtility(this@ModuleActivity).onSelection()
                onBackPressed()
            }
        }

        layout_activity_module.apply {
            setBackgroundFromFile(mRootManifest!!.bgImage)
        }

        moduleTitleTV.apply {
            // titleStyle is read with !!, so a manifest without a title style fails here.
            setStyle(
                mRootManifest?.moduleTitle?.name ?: "",
                mRootManifest?.style?.titleStyle!!,
                true
            )
        }

        muteUnMuteIv.setForMuteImage(this, mRootManifest!!.audio)

        firebaseAnalyticsInstance()

        // Logs the screen under the "Module_Name" key with the module title as its name.
        FirebaseAnalyticsTracking.screenTracking(
            screenKey = "Module_Name",
            screenName = APP_NAME,
            withOutHierarchy = true,
            firebaseAnalytics = firebaseAnalytics
        )

        initModuleLayout()
    }

    /**
     * In subscribe apps the versions are fetched first and the list is built in the response
     * callback; while a download dialog shows, the fetch is skipped so the list is not rebuilt
     * mid-download.
     */
    private fun initModuleLayout() {

        if(isSubscribeApp()) {
            if(!isDownloadInProgress()) initModuleVersions()

        } else {
            setUpModuleLayout()
        }

    }

    /**
     * Builds one CarouselModel per id in the manifest's sequence, in that order. Non-subscribe
     * apps always load category data; subscribe apps load it only when the module's json is on
     * disk and also carry moduleVersion and isDeletable. Any exception shows a toast and leaves
     * the previous adapter in place.
     */
    fun setUpModuleLayout() {

        try {
            val list: ArrayList<CarouselModel> = arrayListOf()

            mRootManifest!!.sequence.forEach {
                val item = moduleManifest(it, this)

                val carouselModel = if (!isSubscribeApp()) {

                    CarouselModel(
                        itemText = item.moduleName,
                        itemType = item.moduleType,
                        moduleId = item.moduleId,
                        itemDescText = item.moduleDesc,
                        imagePath = fileDirectoryPath() + "Assets/" + item.moduleIcon,
                        backgroundImage = fileDirectoryPath() + "Assets/" + item.cellImage,
                        lockedGroupId = getLockedItems(item),
                        moduleQuizCategory = if (item.moduleType == "Quiz")
                            moduleQuizCategory(it, item.moduleId, this)[0]
                        else
                            null,
                        moduleCategory =
                        if (item.moduleType == "Html"
                            || item.moduleType == "Matching"
                            || item.moduleType == "Blanks"
                            || item.moduleType == "Video"
                        ) {
                            moduleCategory(it, item.moduleId, this)
                        } else {
                            null
                        }
                    )
                } else {

                    // Files of a module not yet downloaded are absent, so its category data stays
                    // null until download.
                    val quizCategory = if (checkIfModuleFileExists(item.moduleId)) {
                        if (item.moduleType == "Quiz")
                            moduleQuizCategory(
                                it,
                                item.moduleId, this
                            )[0]
                        else null
                    } else {
                        null
                    }

                    val category = if (checkIfModuleFileExists(item.moduleId)) {
                        if (
                            item.moduleType == "Html"
                            || item.moduleType == "Matching"
                            || item.moduleType == "Blanks"
                            || item.moduleType == "Video"
                        ) {
                            moduleCategory(it, item.moduleId, this)
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    CarouselModel(
                        itemText = item.moduleName,
                        itemType = item.moduleType,
                        moduleId = item.moduleId,
                        itemDescText = item.moduleDesc,
                        imagePath = fileDirectoryPath() + "Assets/" + item.moduleIcon,
                        backgroundImage = fileDirectoryPath() + "Assets/" + item.cellImage,
                        lockedGroupId = getLockedItems(item),
                        moduleQuizCategory = quizCategory,
                        moduleCategory = category,
                        moduleVersion = item.moduleVersion,
                        isDeletable = item.isDeletable ?: true
                    )
                }

                list.add(carouselModel)

            }


            setAdapter(list)

            // Connects the list with the scroll-down indicator image.
            RecyclerScrollHelper(this.list_horizontal, this.iv_scroll_down)

        } catch (e: Exception) {
            e.printStackTrace()
            AppUtility.showToast(this@ModuleActivity, getString(R.string.some_unknown_error))
            Log.e("SubscribeTAG", "setUpModuleLayout() Exception: --> $e")
        }
    }

    private fun setAdapter(list: ArrayList<CarouselModel>) {

        // Click handling order: a locked cell with no purchase opens LevelLockDialog; in subscribe
        // apps the delete button asks to delete; otherwise a downloaded module with no update
        // opens directly and anything else asks to download or update. Each click first saves pos
        // in mCurrentModulePos.
        list_horizontal.adapter =
            GeneralModuleAdapter(
                this@ModuleActivity,
                this@ModuleActivity,
                list,
                mRootManifest!!,
                mModuleVersions
            ) { view: View?, item: CarouselModel, pos: Int ->

                mCurrentModulePos = pos

                if (item.itemType != null) {
                    // Appends type and name of the clicked cell to the analytics trail when the
                    // type is set.
                    FirebaseAnalyticsTracking.append("${item.itemType},${item.itemText}")
                }

                if (item.lockedGroupId != null && !isItemPurchased()) {
                    MusicUtility(this).onSelection()
                    val dialog = LevelLockDialog(rootManifest(this@ModuleActivity))
                    dialog.iDialogSingle = this@ModuleActivity
                    dialog.show(supportFragmentManager, "Module Activity")
                } else {
                    try {
                        if (isSubscribeApp() && (view != null && view.id == R.id.delete_module)) {
                            confirmDownloadModule(view, item, false, delete = true)
                        } else {

                            // The version entry is looked up by the cell's position, so entry pos
                            // is paired with cell pos; isModuleUpdateAvailable also compares ids,
                            // so a mismatched entry yields no update. get throws when the list is
                            // shorter than pos, which the catch below turns into a toast.
                            val isUpdateAvailable = mModuleVersions
                                ?.moduleVersions
                                ?.get(pos)
                                .let { isModuleUpdateAvailable(it, item) }

                            // Example: file present and server version not newer opens the module;
                            // file missing asks to download; file present with a newer server
                            // version asks to update.
                            if (
                                // Check if module has already been downloaded
                                checkIfModuleFileExists(item.moduleId)
                                && !isUpdateAvailable
                            ) {
                                explodeAndNavigate(view, item)
                            } else {
                                confirmDownloadModule(view, item, isUpdateAvailable)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtility.showToast(this@ModuleActivity, getString(R.string.some_unknown_error))
                        Log.e("SubscribeTAG", "setAdapter() Exception: --> $e")
                    }
                }
            }

        list_horizontal.layoutManager = GridLayoutManager(this, mGridColumnCount)

        // Keeps the last clicked cell in view after setUpModuleLayout replaces the adapter.
        if (mCurrentModulePos >=0) {
            list_horizontal.scrollToPosition(mCurrentModulePos)
        }
    }

    /**
     * With a null view, such as when no holder is found after a download, it navigates at once;
     * otherwise navigation runs in the explosion's completion callback so the animation plays
     * first.
     */
    fun explodeAndNavigate(view: View?, item: CarouselModel) {
        if(view == null) {
            typeOfModuleSelected(item)
            MusicUtility(this).onSelection()
        } else {
            val explosionField = ExplosionField.attach2Window(this) {
                typeOfModuleSelected(item)
            }
            explosionField.explode(view)
            MusicUtility(this).onSelection()
        }
    }

    /**
     * Example: server entry version 3, local version 2, same ids and the json on disk gives true.
     * A missing version on either side falls back to DEF_MODULE_VERSION. A null entry fails the id
     * check for any cell with a non-null moduleId, and a module not on disk never reports an
     * update because it takes the plain download path instead.
     */
    fun isModuleUpdateAvailable(
        moduleVersionItem: ModuleVersion?,
        carouselItem: CarouselModel
    ): Boolean {

        val latestVersion: Int = moduleVersionItem?.moduleVersion ?: Constants.DEF_MODULE_VERSION
        val currentVersion: Int = carouselItem.moduleVersion ?: Constants.DEF_MODULE_VERSION

        val isNewerVersion = moduleVersionItem?.moduleId == carouselItem.moduleId
                && latestVersion > currentVersion    // Check if module version is latest
        val isDownloaded = checkIfModuleFileExists(carouselItem.moduleId)
        val isUpdateAvailable = isNewerVersion && isDownloaded

        Log.d("SubscribeTAG", "moduleVersionItem: [${moduleVersionItem?.moduleId} -> $latestVersion]")
        Log.d("SubscribeTAG", "carouselItem: [${carouselItem.moduleId} -> $currentVersion]")
        Log.d("SubscribeTAG", "isModuleUpdateAvailable: [$isNewerVersion && $isDownloaded] = $isUpdateAvailable")
        return isUpdateAvailable

    }

    /**
     * The URL is SERVER_URL, then the app folder for this package, then
     * "Module/moduleVersion.json"; the "moduleVersion.json" tag routes the answer to onSuccess or
     * onError below.
     */
    private fun initModuleVersions() {

        try {

            val endUrl =
                "${Constants.SERVER_URL}${Constants.getAppFolderName(packageName)}" +
                        "Module/moduleVersion.json"
            val call = ApiClient.getApiAssetsClient().getModuleVersions(endUrl)
            getApiCaller(this)
                .callService(call, "moduleVersion.json")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("SubscribeTAG", "getModuleVersions() Exception: --> $e")
        }
    }

    /**
     * Only the versions endpoint is handled; the body is parsed with Gson and the list is rebuilt
     * with the new version data.
     */
    override fun onSuccess(body: String?, endPoint: String?) {

        when (endPoint) {
            "moduleVersion.json" -> {

                mModuleVersions = Gson().fromJson(body, ModuleVersions::class.java)

                setUpModuleLayout()

            }
        }

    }

    /**
     * On failure the list is still built, but with no version data, so no cell offers an update.
     */
    override fun onError(error: String?, endPoint: String?) {

        when (endPoint) {
            "moduleVersion.json" -> {

                mModuleVersions = null

                setUpModuleLayout()

            }
        }

    }

    /**
     * Removes the module's html folder and its json; since checkIfModuleFileExists tests that
     * json, the rebuilt cell then reads as not downloaded. Assets copied into the shared Assets
     * folder are not touched.
     */
    fun deleteModule(item: CarouselModel) {

        // 1. Delete module content and module file

        mFileHelper?.deleteDir(
            File(fileDirectoryPath() + "Module/${item.moduleId}/html/")
        )

        mFileHelper?.deleteDir(
            File(fileDirectoryPath() + "Module/${item.moduleId}/${item.moduleId}.json")
        )

        // 2. Refresh recycler view

        setUpModuleLayout()


    }

    /**
     * Message priority is delete, then update, then download. Declining an update still opens the
     * version already on disk; declining a download or delete does nothing. Accepting either
     * deletes or downloads.
     */
    private fun confirmDownloadModule(
        view: View?,
        item: CarouselModel,
        isUpdate: Boolean,
        delete: Boolean = false
    ) {

        val title = item.itemText
        val msg =
            if (delete) getString(R.string.confirm_delete_module)
            else
                if (isUpdate) getString(R.string.confirm_download_update_module)
                else getString(R.string.confirm_download_module)


        showYesNoAlertDialog(
            title, msg, { no ->
                no.cancel()

                if (
                    !delete
                    && isUpdate
                ) {
                    explodeAndNavigate(view, item)
                }

            },
            { yes ->

                yes.cancel()

                if(delete) {
                    deleteModule(item)
                } else {
                    downloadModuleZip(item, isUpdate)
                }

            }
        )
    }

    /**
     * Example: moduleId "M1" and no update fetches SERVER_URL + app folder + "Module/M1.zip" into
     * fileDirectoryPath() + "M1/M1.zip"; updates are fetched from "Module/Update/". The temporary
     * folder is that per-module directory, removed on cancel, error and after copying.
     */
    fun downloadModuleZip(item: CarouselModel, isUpdate: Boolean) {

        try {

            val baseUrl = Constants.SERVER_URL

            val baseAppFolderName = Constants.getAppFolderName(packageName)

            val fileUrl =
                if(isUpdate)
                    "$baseUrl${baseAppFolderName}Module/Update/${item.moduleId}.zip"
                else
                    "$baseUrl${baseAppFolderName}Module/${item.moduleId}.zip"
            val dirSavePath = "${fileDirectoryPath()}${item.moduleId}"
            val filename = "${item.moduleId}.zip"

            mProgressDialog?.setMessage(getString(R.string.initiating_download))

            // The cancel button stops the transfer by id and removes the partial folder.
            mProgressDialog?.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.cancel_download)
            ) { _, _ ->

                if (mDownloadId != null) {
                    PRDownloader.cancel(mDownloadId!!)
                    mFileHelper?.deleteDir(File(dirSavePath))

                    AppUtility.showToast(this, getString(R.string.cancelled))
                } else {
                    AppUtility.showToast(this, getString(R.string.some_unknown_error))
                }
            }

            // AlertDialog.getButton returns null before the dialog is first shown, so this only
            // takes effect on later downloads, restoring the button that onDownloadFinish hides.
            mProgressDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = View.VISIBLE

            mProgressDialog?.show()

            // Clears leftovers from an earlier attempt before writing the new zip.
            mFileHelper?.deleteDir(File(dirSavePath))

            // Stays null when mFileHelper is null, which the cancel button handles with an error
            // toast.
            mDownloadId =
                mFileHelper?.download(fileUrl, dirSavePath, filename, object : IDownloadListener {
                    override fun onProgress(progressPercent: Int, progressSize: String) {
                        // Example text: "Downloading (42%)" followed by the size string on a
                        // second line.
                        mProgressDialog?.setMessage(
                            "${getString(R.string.downloading)}" +
                                    " (${progressPercent}%)\n$progressSize"
                        )
                    }

                    override fun onFinish(filePath: String) {
                        Log.d("FileTAG", "Downloading finished")

                        onDownloadFinish(filePath, dirSavePath)
                    }

                    override fun onError(responseCode: Int?, errorMsg: String) {
                        mFileHelper?.deleteDir(File(dirSavePath))

                        if (errorMsg.isNotEmpty()) {
                            mProgressDialog?.dismiss()
                            AppUtility.showToast(this@ModuleActivity, errorMsg)
                        }
                    }
                })

        } catch (e: Exception) {
            // Any setup failure dismisses the dialog so isDownloadInProgress no longer blocks
            // re-initialisation.
            e.printStackTrace()
            mProgressDialog?.dismiss()
            Log.e("FileTAG", "downloadModuleZip() Exception: --> $e")
        }

    }

    /**
     * Hides the cancel button, extracts the zip inside its folder, copies the extracted Assets and
     * Module trees into the root folders in the background, then removes the temporary folder,
     * dismisses the dialog, rebuilds the list and opens the module that was clicked. A failed
     * extraction dismisses the dialog with an error toast and copies nothing.
     */
    private fun onDownloadFinish(filePath: String, dirExtractPath: String) {

        mProgressDialog?.setMessage(getString(R.string.finishing_up))

        mProgressDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = View.GONE

        mFileHelper?.extract(filePath, false, dirExtractPath) { isSuccess: Boolean ->
            if (isSuccess) {
                Log.d("FileTAG", "Extraction done")

                // -- Copy all data to Root folder -- //

                doAsync {

                    Log.d("FileTAG", "Now copying Assets & Module content to root")

                    val fromAssets = File("$dirExtractPath/Assets/")
                    val toAssets = File(fileDirectoryPath() + "Assets/")
                    mFileHelper?.copyDirs(fromAssets, toAssets)

                    val fromModule = File("$dirExtractPath/Module/")
                    val toModule = File(fileDirectoryPath() + "Module/")
                    mFileHelper?.copyDirs(fromModule, toModule)

                    onComplete {
                        Log.d("FileTAG", "Copy work done")

                        Log.d("FileTAG", "Deleting directory at '$dirExtractPath'")
                        mFileHelper?.deleteDir(File(dirExtractPath))

                        mProgressDialog?.dismiss()

                        AppUtility.showToast(this@ModuleActivity, getString(R.string.download_completed))

                        // Rebuilding makes the new module read as downloaded before it is opened.
                        setUpModuleLayout()

                        // -- Invoke click on latest downloaded module -- //

                        val holder =
                            list_horizontal
                                ?.findViewHolderForLayoutPosition(mCurrentModulePos) as? GeneralModuleAdapter.GeneralModuleViewHolder
                        val latestViewItem = holder?.itemView

                        (list_horizontal?.adapter as? GeneralModuleAdapter)
                            ?.let { explodeAndNavigate(latestViewItem, it.mArrayList[mCurrentModulePos] as CarouselModel) }

                    }
                }

            } else {
                mProgressDialog?.dismiss()
                Log.d("FileTAG", "Extraction failed due to some error")

                AppUtility.showToast(this@ModuleActivity, getString(R.string.some_unknown_error))
            }
        }

    }

    /**
     * A module counts as downloaded when Module/<id>/<id>.json exists as a regular file; a null id
     * builds the path with "null", and any exception gives false.
     */
    fun checkIfModuleFileExists(moduleId: String?): Boolean {

        return try {

            val moduleFilePath =
                fileDirectoryPath() + "Module/$moduleId/$moduleId.json"
            val moduleFile = File(moduleFilePath)

            moduleFile.exists() && moduleFile.isFile
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A download counts as running exactly while the progress dialog is showing.
     */
    private fun isDownloadInProgress() = mProgressDialog?.isShowing!!

    /**
     * Each type may show an interstitial before navigating; Video uses the BLANKS_NEXT ad subtype
     * like Blanks. A type outside these five does nothing.
     */
    private fun typeOfModuleSelected(module: CarouselModel) {

        when (module.itemType) {
            "Html" -> {
                if (showAds(AdType.INTERSTITIAL, AdSubType.HTML))
                    checkInterstitialAds()
                moveToHtmlModule(module)
            }

            "Video" -> {
                if (showAds(AdType.INTERSTITIAL, AdSubType.BLANKS_NEXT))
                    checkInterstitialAds()
                moveToVideoCategory(module)
            }

            "Matching" -> {
                if (showAds(AdType.INTERSTITIAL, AdSubType.MATCHING_NEXT))
                    checkInterstitialAds()
                moveToMatchingModule(module)
            }

            "Quiz" -> {
                if (showAds(AdType.INTERSTITIAL, AdSubType.QUIZ_NEXT))
                    checkInterstitialAds()
                moveToQuiz(module)
            }

            "Blanks" -> {
                if (showAds(AdType.INTERSTITIAL, AdSubType.BLANKS_NEXT))
                    checkInterstitialAds()
                moveToFillInTheBlank(module)
            }
        }

    }

    /**
     * Several categories open the category list; a single category whose first content file has
     * several entries opens the subcategory screen at index 0; otherwise the content opens
     * directly. The first category's content is read before counts are checked, so categories must
     * not be empty.
     */
    private fun moveToVideoCategory(item: CarouselModel) {
        val moduleCategory = item.moduleCategory!!
        val root = moduleCategory.moduleId
        val to = moduleCategory.categories[0].filePath
        val content = moduleContent("Module/$root/${to}", this@ModuleActivity)
        when {
            moduleCategory.categories.size > 1 -> {
                ModuleCategoryActivity.navigateToMe(
                    this@ModuleActivity,
                    moduleCategory
                )
            }

            content.contents.size > 1 -> {
                ModuleSubCategoryAcivity.navigateToMe(
                    this@ModuleActivity,
                    content,
                    moduleCategory,
                    0
                )
            }

            else -> {
                ContentActivity.navigateToMe(
                    this@ModuleActivity,
                    content,
                    moduleCategory.moduleId,
                    moduleCategory.categories[0].categoryName,
                    0,
                    moduleCategory.isScreenShotEnabled
                )
            }
        }
    }

    /**
     * Passes the first quiz category as a Serializable extra with the module's relative path
     * "Module/<id>/".
     */
    private fun moveToQuiz(item: CarouselModel) {
        val semiPath = "Module/" + item.moduleId + "/"
        val intent = Intent(this@ModuleActivity, QuizCategoryActivity::class.java)
        intent.putExtra("module_module", item.moduleQuizCategory as Serializable)
        intent.putExtra("semi_path", semiPath)
        startActivity(intent)
    }

    /**
     * Sets rootPath on the category before passing it, so the next screen reads files relative to
     * this module.
     */
    private fun moveToFillInTheBlank(item: CarouselModel) {
        val semiPath = "Module/" + item.moduleId + "/"
        item.moduleCategory?.rootPath = semiPath
        FillInTheBlankCategoryActivity.navigateToMe(
            this@ModuleActivity,
            item.moduleCategory!!, semiPath
        )
    }

    /**
     * Matching modules have no direct content screen: one category always opens the subcategory
     * screen at index 0.
     */
    private fun moveToMatchingModule(item: CarouselModel) {
        val root = item.moduleId.toString()
        val to = item.moduleCategory!!.categories[0].filePath
        val content = moduleContent("Module/$root/${to}", this@ModuleActivity)
        if (item.moduleCategory!!.categories.size > 1) {

            ModuleCategoryActivity.navigateToMe(
                this@ModuleActivity,
                item.moduleCategory!!
            )
        } else {
            ModuleSubCategoryAcivity.navigateToMe(
                this@ModuleActivity,
                content,
                item.moduleCategory!!,
                0
            )
        }
    }

    /**
     * Same routing as Video: several categories open the category list, several contents the
     * subcategory screen, otherwise the content itself.
     */
    private fun moveToHtmlModule(item: CarouselModel) {

        val moduleCategory = item.moduleCategory!!
        val root = moduleCategory.moduleId
        val to = moduleCategory.categories[0].filePath
        val content = moduleContent("Module/$root/${to}", this@ModuleActivity)
        if (moduleCategory.categories.size > 1) {

            ModuleCategoryActivity.navigateToMe(
                this@ModuleActivity,
                moduleCategory
            )
        } else {
            if (content.contents.size > 1) {
                ModuleSubCategoryAcivity.navigateToMe(
                    this@ModuleActivity,
                    content,
                    moduleCategory,
                    0
                )
            } else {
                ContentActivity.navigateToMe(
                    this@ModuleActivity,
                    content,
                    moduleCategory.moduleId,
                    moduleCategory.categories[0].categoryName,
                    0,
                    moduleCategory.isScreenShotEnabled
                )
            }
        }
    }

    /**
     * Redraws the cells so lock state reflects the purchase, removes the banner and recomputes the
     * list margin.
     */
    override fun OnItemSuccessfullyPurchased() {
        list_horizontal.adapter!!.notifyDataSetChanged()
        removeBanner()

        setCategoryListMargin()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Reapplies margin, music, mute icon and ads, then rebinds the screen unless a subscribe app
     * is mid-download, so an open download dialog keeps its list intact.
     */
    override fun onResume() {
        super.onResume()

        setCategoryListMargin()
        setBackgroundMusic(mRootManifest?.audio)

        muteUnMuteIv.setForMuteImage(this, mRootManifest!!.audio)
        checkForAds(AdSubType.ACTIVITY_BANNER, AdSubType.ACTIVITY_INTER)

        if (isSubscribeApp()) {
            if (!isDownloadInProgress())
                initial()
        } else
            initial()
    }

    /**
     * APP_NAME is process-wide and holds the title set by the last call to initial.
     */
    companion object {
        var APP_NAME: String = ""
        fun getAppName(): String {
            return APP_NAME
        }
    }
}
