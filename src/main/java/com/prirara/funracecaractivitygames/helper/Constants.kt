/*
 * Holds the app's shared settings as members of the Constants companion object, along with lookup
 * helpers keyed by the app's package name. Most helpers cut the leading "com." from a package name
 * and match the rest against fixed tables. From these tables they pick ad ids, an in-app product
 * id, a zip file name, a folder name or an expansion model, and they return "", null or a default
 * object when nothing matches. The installer checks ask PackageManager which package installed
 * this app and compare the answer with the store id lists. A few vars (IS_MEMBERSHIP_APP,
 * IS_QUREKA and the interstitial fields) are mutable state shared by the whole process, and
 * getInAppProductID reads IS_MEMBERSHIP_APP at call time, so that flag should be set before a
 * product id is requested.
 */
package com.prirara.funracecaractivitygames.helper

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import com.prirara.funracecaractivitygames.expansion.ExpansionModel
import com.prirara.funracecaractivitygames.models.AdMobIds

/**
 * The class has no instance members; everything sits in the companion object, so callers write
 * Constants.NAME and share one copy per process.
 */
public class Constants {

    /**
     * Companion properties are initialized top to bottom the first time any member is touched, and
     * later declarations can rely on earlier ones, as EXPANSION_APK_APPS_LIST does with the
     * ExpansionModel vals.
     */
    companion object {
        /**
         * This is a compile-time const, so the value 1 is inlined into each use site rather than
         * read from this class at run time.
         */
        const val DEF_MODULE_VERSION=1
        /**
         * Only isPurchaseNotIncluded reads this list; a package name listed here makes that check
         * return true.
         */
        val NO_PURCHASE_APPS_LIST = listOf("")
        /**
         * isFreeInstallerApp treats these three installer ids as Google Play Store installs, so an
         * app installed by any of them is not a free-installer app.
         */
        val GOOGLE_PLAYSTORE_INSTALLER_IDS = listOf(
            "com.android.vending", "com.google.android.feedback",
            "com.google.android.packageinstaller"
        )

        /**
         * This is the second list checked by isFreeInstallerApp. isSamsungStoreApp compares
         * against the same id written as a literal, so an id added only to this list is not seen
         * by isSamsungStoreApp.
         */
        val SAMSUNG_STORE_INSTALLER_IDS = listOf(
            "com.sec.android.app.samsungapps"
        )

 /**
  * Matches the whole package name exactly and case-sensitively; unlike the lookups further down,
  * no "com." prefix is removed here.
  */
 fun isPurchaseNotIncluded(appPackageName: String): Boolean {
            return NO_PURCHASE_APPS_LIST.contains(appPackageName)
        }


        /**
         * Maps a full package name to a new AdMobIds. Matching is exact and case-sensitive, so
         * "com.prirara.englishreadingcomprehension" in all lower case would miss the
         * "Englishreadingcomprehension" branch. Every listed branch passes the same four
         * positional arguments, so the package name only decides between the branch list and the
         * no-argument fallback.
         */
        fun getAdMob(appPackageName: String): AdMobIds {
            // This when has no else branch; a package missing from the list leaves the when and
            // reaches the fallback return at the end of the method.
            when (appPackageName) {

                "com.prirara.capp" -> {
                    // The arguments are positional, so their order must follow the order of
                    // AdMobIds' parameters; swapping two of the strings would still compile.
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.noun" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.verbs" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.pronoun" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.preposition" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.adjective" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.englishgrammar" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }


                "com.prirara.farmanimalspreschoolgames" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.shapestoddlerpreschoolfun" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.rikkymathsmultiplication" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.rikkymathsaddition" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.rikkymathssubstraction" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.rikkymathsdivision" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.countryapp" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.learnalphabetswithfruits" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.Englishreadingcomprehension" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mycoloringadventure" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.englishcomprehensionreading" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.englishcomprehension" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.urdukidsapps.learnurduqaida" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.visittozoo" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.preschoollearninggames" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.generalknowledgequiz" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.animalpiano" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.guessthepicture" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.JourneytoSeaWorld" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.talkingclock" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }


                "com.prirara.funracecaractivitygames" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.unicorncoloringgames" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.birdskingdompark" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.sparkoapps.animalcoloringbook" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.sparkoapps.princesscoloringbook" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.sparkoapps.picturedictionaryforkids" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.coloringgamesforkids" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.myfirstpicturebook" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.wordsearch" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.firstpuzzlebook" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.vegetableactivity" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mathmultiplication" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.kindergartenactivities" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.duckpiano" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.animaltriviaquiz" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mentalmathquiz" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.talkingclocktest" -> {
                    return AdMobIds(
                        "",  "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.matchTest" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mathdivision" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.worldnurseryrhymes" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.christmasgames" -> {
                    return AdMobIds(
                        "",  "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.learnabcgames" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.animalalphabets" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.animalscoloring" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.icecreamshop" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mathaddition" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mathsmatch" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mathwordproblem" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.dinosaurcoloringpages" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.mathsubstraction" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }

                "com.prirara.RikkyWordListKids" -> {
                    return AdMobIds(
                        "", "YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2",
                        "YOUR_ADMOB_APP_ID"
                    )
                }


            }
            // Fallback for any unlisted package: an AdMobIds built from the default values of its
            // own constructor parameters.
            return AdMobIds()
        }


        /**
         * These tag strings are distinct, so output from files, API calls and subscriptions can be
         * filtered apart.
         */
        const val TAG_FILE = "FileTAG"
        const val TAG_API = "ApiTAG"
        const val TAG_SUBSCRIBE = "SubscribeTAG"

        // Activity Tag
        const val Tag_ContentActivity = "Content Activity"
        /**
         * Unlike the TAG_ constants, these labels contain spaces and mixed case, so anything
         * matched against them must use the exact text.
         */
        const val Tag_SubCategoryActivity = "SubCategory Activity"
        const val Tag_QuizActivity = "Quiz Activity"
        const val Tag_MatchingActivity = "Matching Activity"
        const val Tag_ModuleActivity = "Module Activity"
        const val Tag_FillInTheBlank = "Fill In The Blank Activity"
        const val Tag_ParentalLock = "Parental Lock"

        //Url (system property app.server.url, read at each use, points all of them at one server)
        private fun serverUrl(default: String): String = System.getProperty("app.server.url") ?: default
        /**
         * When the property is absent, System.getProperty returns null and the elvis operator
         * falls back to the literal passed in, so the default applies.
         */
        val SERVER_URL get() = serverUrl("http://203.0.113.10:89/")
        /**
         * This uses the same override as SERVER_URL: while the property is set, it returns that
         * shared value instead of its own default, and so does ADS_CONFIG_URL.
         */
        val ADS_FREQUEMCY_URL get() = serverUrl("https://storage.kidstudio.example/")
        val ADS_CONFIG_URL get() = serverUrl("https://cdn.example/")
        /**
         * These addresses are plain const strings and are not routed through serverUrl, so the
         * system property does not change them.
         */
        const val MORE_APPS_DISCOUNTED = "https://www.kidstudio.example/discounted-educational-apps-for-kids-2/"
        const val TLA_WEBSITE_URL = "https://www.kidstudio.example/"
        const val PRIVACY_POLICY = "https://www.kidstudio.example/privacy-policy-2/"
        const val TERMS_CONDITION = "https://www.kidstudio.example/terms-conditions/"

        /**
         * Also fixed at compile time; unlike the three getters above, it ignores the server
         * property.
         */
        const val moreAppsUrl="https://www.kidstudio.example/apps-bundles/apps-listing-android.html"

        /**
         * Like the other const addresses, no property override applies to this one; changing it
         * means changing the literal and rebuilding.
         */
        const val FORGOT_PASS_URL = "https://app.kidstudio.example/user/forgotpassword"


        // Prefs strings
        const val IS_ITEM_PURCHASED = "is_item_purchased"
        /**
         * Each constant holds the key text itself. Two constants with the same text would address
         * the same stored entry, so any new key needs text that no other key uses.
         */
        const val IS_FREE_INSTALLER_APP = "is_free_installer_app"
        /**
         * The key text "module_module" differs from the constant's name, and lookups use the text,
         * so searching stored data by the constant's name finds nothing.
         */
        const val MODULE_MODEL = "module_module"
        const val IS_LOGGED_IN = "is_logged_in"
        const val IS_URDU_APP = "is_urdu_app"
        const val IS_XAPK_FILES_VERIFIED = "is_xapk_files_verified"
        const val IS_PAID_APP = "is_paid_app"
        const val IS_TO_SHOW_LOCK_DIALOG = "is_to_show_lock_dialog"
        /**
         * The word order of the text differs from the constant name ("checked_install_referrer"),
         * which matters when looking at stored entries directly.
         */
        const val IS_INSTALL_REFERRER_CHECKED = "checked_install_referrer"
        const val REFERRER_URL = "referrer_url"

        /**
         * Like the keys above, these are compared by exact text, so the spelling of each string,
         * not its constant name, ties a read to an earlier write.
         */
        const val IS_BACKGROUND_MUSIC = "is_background_music"
        const val IS_SELECTION_MUSIC_ON = "is_selection_music_on"
        const val IS_IN_APP_REVIEWED = "is_in_app_reviewed"
        /**
         * LAST_VERSION ("last_version") and APP_VERSION ("app_version") are separate keys and
         * address separate entries even though both names mention a version.
         */
        const val LAST_VERSION = "last_version"
        const val KEY_SCORE_QUIZ = "key_score_quiz"
        /**
         * This key text keeps capital letters ("Screen_Hierarchy"), and key text is case
         * sensitive, so a lower-case spelling addresses a different entry.
         */
        const val SCREEN_HIERARCHY = "Screen_Hierarchy"
        const val IS_ASSETS_COPIED = "is_assets_copied"
        const val APP_VERSION = "app_version"
        const val IS_SUBSCRIBE_APP = "is_subscribe_app"
        /**
         * The key text "ad_frequency_json" does not repeat the constant name's FREQUENCY spelling
         * word for word; use the constant rather than retyping the text.
         */
        const val ADS_FREQUENCY_JSON = "ad_frequency_json"
        const val APP_ADS = "app_ads"
        const val LAST_MODIFIED_DATE = "last_modified_date"

        /**
         * A plain var in the companion, so one flag is shared by every caller in the process and
         * starts as false in each new process. getInAppProductID returns membership ids only when
         * this flag is true and the caller also passes true. No synchronization is shown, so a
         * write on one thread has no ordering guarantee for a read on another.
         */
        var IS_MEMBERSHIP_APP = false
        /**
         * Another mutable flag shared by the whole process; it starts as false, and no method in
         * this class reads or writes it.
         */
        var IS_QUREKA = false

        /**
         * A const address kept apart from the server getters, so the system property does not
         * affect it.
         */
        const val QUREKA_LINK_URL="http://239.live.qureka.com"

        // Directory
        const val Assets = "Assets/"
        /**
         * Each directory name ends with a slash, so names join by plain concatenation: Assets +
         * Module gives "Assets/Module/", and Module + Html gives "Module/html/".
         */
        const val Module = "Module/"
        const val Html = "html/"
        const val Js = "js/"
        const val Fonts = "fonts/"
        const val Activities = "activities/"
        const val Update = "Update/"

        /**
         * These are bare file names with no directory part, meant to be appended to a slash-ended
         * directory name; for example, Module + Manifest gives "Module/manifest.json".
         */
        const val Manifest = "manifest.json"
        const val dialogeLevelBG = "popup_bg.png"
        const val dialogeTakeQuiz = "popup-takequiz.png"
        const val dialogeReload = "popup-reload.png"
        const val dialogeLevelRetake = "popup-replay.png"
        const val dialogeLevelNext = "popup-next.png"
        /**
         * Declared as val rather than const val, so reads go through a getter instead of being
         * inlined, and it cannot be used where a compile-time constant is required, such as an
         * annotation argument.
         */
        val dialogeLevelLock = "inappbg.jpg"
        const val backgroundBg = "background_bg.png"
        const val headerPremiumButton = "try-premium-2.png"
        const val dialogLevelClose = "in-app-purchase-exit.png"
        const val btnBg = "btn_1.png"
        const val parentButtonImage = "icon-parent.png"
        const val defaultNextContentImage = "html-next.png"
        const val defaultExitButtonImage = "html-exit.png"
        const val defaultScreenshotButtonImage = "html-screenshot.png"
        const val defaultBackContentImage = "icon-back.png"
        const val defaultBackButtonImage = "back_btn.png"


        /**
         * Also a bare file name; Update + ModuleVersion gives "Update/moduleVersion.json".
         */
        const val ModuleVersion = "moduleVersion.json"


        // Files/folder names
        const val User = "user.json"
        /**
         * The archive names equal the directory names without the slash plus ".zip", so "Assets/"
         * pairs with "Assets.zip" and "Module/" with "Module.zip".
         */
        const val Assetszip = "Assets.zip"
        const val Modulezip = "Module.zip"
        const val Misc = "misc.js"
        const val DarkBackgroundImage = "bg_item_dark.png"
        const val UpdateIcon = "update.png"
        const val DownloadIcon = "download.png"
        const val crossIcon = "cross.png"
        const val htmlBackImage = "html-back.png"
        const val globalMuteIcon = "global-mute-icon.png"
        const val globalUnmuteIcon = "global-unmute-icon.png"
        const val lockIcon = "lock-icon.png"
        const val premiumIcon = "try-premium.png"
        const val shareImage = "share_image.png"
        /**
         * Each sound value already carries its ".mp3" extension, so a caller building a path adds
         * only a directory prefix and never the extension again.
         */
        const val soundOops = "wronganswer.mp3"
        const val soundRight = "button-25.mp3"
        const val soundCorrectOption = "TwinkleSound.mp3"
        const val soundAllCorrectAnswers = "rightBuzzer.mp3"
        const val soundAllWrongAnswers = "wrongBuzzer.mp3"
        const val soundDefaultSelection = "defaultButton.mp3"
        /**
         * The splash names also carry their extensions, ".mp3" and ".gif", in the same way as the
         * sound files above.
         */
        const val splashSound = "splash.mp3"
        const val splashGif = "splash.gif"


        /**
         * Another fixed const address, not routed through serverUrl and not affected by the system
         * property.
         */
        const val FOLLOW_US_SOCIAL_URL = "https://social.kidstudio.example/"


        // Other
        const val PATH = "semi_path"
        /**
         * PATH and MUSIC hold key texts ("semi_path" and "music_path") that differ from their
         * constant names; lookups use the text.
         */
        const val MUSIC = "music_path"
        const val MODULE_NAME = "Module_Name"
        const val LANDSCAPE = "Landscape"
        /**
         * Three distinct Int codes, 1, 2 and 3. They must stay different from one another, because
         * a row's kind is told apart only by this number.
         */
        const val VIEW_TYPE_DATA = 1
        const val VIEW_TYPE_AD = 2
        const val VIEW_TYPE_QUREKA = 3

        /**
         * The lower-case text "paid"; a comparison with == is case sensitive, so "Paid" would not
         * match it.
         */
        const val paid = "paid"


        /**
         * Written as a Long literal (45000L), so it can be passed where a Long is expected without
         * conversion.
         */
        const val SCREEN_SAVER_TIMEOUT = 45000L
        /**
         * A compile-time false, so any branch guarded by this flag is decided when the code is
         * built, not by a setting at run time.
         */
        const val SHOULD_SHOW_SCREENSAVER = false
        /**
         * DAYS_INTERVAL is a plain Int const with the value 3; the unit it counts in is applied
         * wherever it is used.
         */
        const val DAYS_INTERVAL = 3

        /**
         * A mutable counter shared by the whole process, starting at 1 rather than 0. No method in
         * this class changes it, and it is not synchronized.
         */
        var interstitialAdsCounter = 1
        /**
         * A process-wide mutable flag starting as false; no method in this class sets or reads it.
         */
        var isInterstitialIdAvailabe = false
        /**
         * Fixed at 4 as a const and inlined into its readers, while interstitialAdsCounter above
         * stays mutable.
         */
        const val limitToShowInterstitialAds = 4
        /**
         * Compile-time Boolean switches; each one is true, and changing one requires a rebuild
         * because const values are inlined.
         */
        const val SHOULD_SHOW_APP_ADS = true
        const val SHOULD_SHOW_BANNER_AD = true
        /**
         * SHOW_AD_AFTER_QUESTION_INTERVAL is another Int const set to 4 and is separate from
         * limitToShowInterstitialAds, so changing one leaves the other unchanged.
         */
        const val SHOW_AD_AFTER_QUESTION_INTERVAL = 4

        /**
         * There are two grid column counts: 2, and 3 for the variant with the Land suffix. Both
         * are positive Ints.
         */
        const val GridColumNCount = 2
        const val GridColumNCountLand = 3

        // Html module
        const val HtmlModuleWordSearch = "Word Search"

        /**
         * A plain Int size of 130 with no unit attached; the unit is decided where the value is
         * applied.
         */
        const val HtmlButtonSize = 130

        /**
         * A negative sentinel, so it cannot equal any non-negative value it is compared with.
         */
        const val APP_DOES_NOT_EXIST = -1


        /**
         * A compile-time false, like SHOULD_SHOW_SCREENSAVER; code guarded by it is fixed when the
         * app is built.
         */
        const val IS_REWARDS_APP = false

        /**
         * Cartwheel holds its own name as text, so any comparison against it is exact and case
         * sensitive.
         */
        const val Cartwheel = "Cartwheel"
        /**
         * TextViewAddToIncreaseFont is a plain Int of 15 with no unit recorded here.
         */
        const val TextViewAddToIncreaseFont = 15

        /**
         * 255 is the top of Android's 0..255 alpha range for colors.
         */
        const val opacityFactor = 255


        //fonts
        const val Raleway_Black = "Raleway-Black"
        /**
         * Only Raleway_Bold and Raleway_ExtraLight include ".ttf". The other Raleway names are
         * bare, so code that builds a font path has to handle both forms.
         */
        const val Raleway_BlackItalic = "Raleway-BlackItalic"
        const val Raleway_Bold = "Raleway-Bold.ttf"
        const val Raleway_BoldItalic = "Raleway-BoldItalic"
        const val Raleway_ExtraBold = "Raleway-ExtraBold"
        const val Raleway_ExtraBoldItalic = "Raleway-ExtraBoldItalic"
        const val Raleway_ExtraLight = "Raleway-ExtraLight.ttf"
        const val Raleway_ExtraLightItalic = "Raleway-ExtraLightItalic"
        const val Raleway_Italic = "Raleway-Italic"
        const val Raleway_Light = "Raleway-Light"
        const val Raleway_LightItalic = "Raleway-LightItalic"
        const val Raleway_Medium = "Raleway-Medium"
        const val Raleway_MediumItalic = "Raleway-MediumItalic"
        const val Raleway_Regular = "Raleway-Regular"
        const val Raleway_SemiBold = "Raleway-SemiBold"
        const val Raleway_SemiBoldItalic = "Raleway-SemiBoldItalic"
        const val Raleway_Thin = "Raleway-Thin"
        const val Raleway_ThinItalic = "Raleway-ThinItalic"

        /**
         * These font names are all bare, with no extension, and they keep mixed case, hyphens and
         * underscores exactly as written.
         */
        const val AngryBirdMovie = "Angry-Bird-Movie"
        const val CAPRICASANSITALICPERSONALUSE = "CAPRICASANSITALICPERSONALUSE"
        const val AntipastoPro_Demi = "AntipastoPro-Demi"
        const val Angella_Narrow_Regular = "Angella-Narrow-Regular"
        const val Angella_Regular = "Angella-Regular"
        const val ANGRYBIRDS_REGULAR = "ANGRYBIRDS-REGULAR"
        //BASE64_PUBLIC_KEY
        val KINDER_EXPANSION=ExpansionModel("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAppEUmtg75rfNecVy5jqa4xEGv3mwa5EnUeOti8I50zuNI2xtiMDUjKPiPpOsC1Fg/6VKsWg+zppkdQSDveLWsl0f4lSaSulnUb/m6urtWAniehWWSmQbDZFEV8C2YRPkXcMrWiV3x9fsNHO60vMDedQHu8kYg6T+/P65d7a1W7N9Ko12BhfBvKmxCMq3dm2Gy2pqqc9AyVDhfotZIHI0ydEhi4jOtM00vSX2nVlcmZwjNneFxg4TuZYKqq82kal3fQ+WlCiCZQBNB6PhqHROSP3xYLQq275aZZJX3lLHe0itidb7YmO8mFszqIgYS1VtSDKDI+8sC6oZYFt0PEZ1ywIDAQAB",203592492)
        /**
         * Each ExpansionModel is built from a long key string and an Int passed through unchanged,
         * and each is created once, in declaration order, when the companion is first initialized.
         */
        val PAID_KINDER_EXPANSION=ExpansionModel("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn7kY0h7p9nSj9dTukVp6WhsrzNdWDp1EnpA+xm1kFF7uUyf3w1bekv9cEtVQupyS+L4rAmR42PBzkTyrtrY0bahFOfcrPVMnHSTwxGntFYeMpHw8PG+2Oyn24+8pW5R6h+jHDViZ7gOuxC1Y9YOu+MiotsTyBAaBiSTrT28dgbNPIdQi/BGXtE7CHd1BEEDrscw4fgq1DxUT0KKhgffyLCg5EERRt3bIXDGTkxEKPXHsTLGO9/zP+RdZPyWRId4C/7JrKxfogs2/VjWnRwU68TYDyOBZSLvKxVfdWD/ewR8Lmw2pYPvOW9mCDCLQFjeMu/y+f+DUe64Rr3IeU9bJiQIDAQAB",131622965)
        /**
         * COUNTRY_EXPANSION and PAID_COUNTRY_EXPANSION serve the free and paid country package
         * names through the entries in EXPANSION_APK_APPS_LIST below.
         */
        val COUNTRY_EXPANSION=ExpansionModel("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAljsxXodJ3/je9mbHCYmgjLm3uD7dOOQJsjh+XynVPPoxsq50M/0ZtOWCOLUgYMHHX4bH2alfwbaT3Nmu2y3BzyfdMicdsONLXzZcPtRuoN6nBijE0PeqPRraPBmW3BTnIy5zA6SqZEMEpATIHjg9HhiUSi+NNheW9/X9VYqze7hUJceCL5t0KXM+JP1VA1qxbbUvQTch5Dm9SLV/RI0Q+1m/NrsWF3SBfZSBicita0Um1J0Lz4BpztqliZR6fH537hIbr3PwHQLsTM//ACWLRUqoDG2CxgjEBZwj+l/i6bVd3s6eUgYs0OPDbP55vSFnAm/hIxpa2uEVuQntNWKLtQIDAQAB",170357446)
        val PAID_COUNTRY_EXPANSION=ExpansionModel("MI55555563IBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs2Am7nsDh0C+exY7+8ep/tn5Ept3oYXnUI3Eb1oxum4roOn5PKPUUJsFwJYeMmgRgNYhbhEUn09QhFTfSgxMRHv3ic5FS4acgfb6d/jfLAJHr73KFM+roQq+L1zEXWsw4knLTBmARp88Sjp+or/V+wQt145oTGArXcuZa5Ecq3yadaZHC272e8D0VF7/gmG6CKgGfEZ6j3siuAdX5M+F8G2eA9Pq73HJ2jFpbELGe918VzvknyB+kLzzlJXZ2VpaaRrLfXQOF4h8jKEwPQtaFCpYq5noSSzJMc7H2gCx2yYaNaHWAzOoAn1VD7PNdaohz8nta3LnngOnN9wWfoZBAQIDAQAB",167497369)



        /**
         * Returns null for any package whose shortened name is not a key of
         * EXPANSION_APK_APPS_LIST, so callers must handle null. For example,
         * "com.prirara.countryapp" becomes "prirara.countryapp" and yields COUNTRY_EXPANSION,
         * while "com.prirara.noun" yields null.
         */
        fun getExpansionModelFromList(appPackageName: String):ExpansionModel?{
            // Drops exactly the first four characters and assumes the name begins with "com.", so
            // "com.paid.prirara.countryapp" becomes "paid.prirara.countryapp". A
            // name shorter than four characters makes substring throw.
            val packageModified = appPackageName.substring(4)
            // This is only a typed reference to the shared map, not a copy; the lookup reads the
            // same HashMap.
            val expMap:HashMap<String, ExpansionModel> = EXPANSION_APK_APPS_LIST
            return expMap.get(packageModified)
        }

        /**
         * Declared after the ExpansionModel vals. Companion properties are initialized top to
         * bottom, so the models already exist when this map is built; placed above them, the map
         * would capture nulls. It is a mutable HashMap, so an entry added at run time changes what
         * getExpansionModelFromList returns.
         */
        val EXPANSION_APK_APPS_LIST= hashMapOf(
            // package name without the "com." prefix -> expansion model
            "paid.prirara.kindergartenactivities" to PAID_KINDER_EXPANSION,
            "prirara.countryapp" to COUNTRY_EXPANSION,
            "paid.prirara.countryapp" to PAID_COUNTRY_EXPANSION
        )
        /**
         * An empty installer gives false. Otherwise the result is true only when the installer
         * equals the single id that also appears in SAMSUNG_STORE_INSTALLER_IDS.
         */
        fun isSamsungStoreApp(context: Context): Boolean {
            val samsungStore = getInstallerPackageName(context)
            return if (samsungStore.isNotEmpty()) samsungStore == "com.sec.android.app.samsungapps" else false
        }

        /**
         * Returns true when an installer is known but appears in neither store list, and false
         * when the installer is empty. For example, "com.android.vending" gives false, while any
         * id absent from both lists gives true. On Booleans, and evaluates both sides, unlike &&.
         */
        fun isFreeInstallerApp(context:Context): Boolean {
            val installerApp =getInstallerPackageName(context)
            return if (installerApp.isNotEmpty())
                !GOOGLE_PLAYSTORE_INSTALLER_IDS.contains(installerApp) and !SAMSUNG_STORE_INSTALLER_IDS.contains(installerApp)
            else false
        }

        /**
         * Returns this app's installer package name, or "" when the platform reports no installer
         * or the app's own package cannot be found. On API 30 (R) and above it reads
         * InstallSourceInfo.installingPackageName; below that it uses
         * PackageManager.getInstallerPackageName, which is deprecated from API 30.
         */
        fun getInstallerPackageName(ctx: Context): String {
            // lateinit lets each branch assign the value once. Every path either assigns it or
            // returns from the catch block before the value is read.
            lateinit var installerPackage: String
            try {

                val packageName = ctx.packageName
                val pm = ctx.packageManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val installSourceInfo = pm.getInstallSourceInfo(packageName)
                    installerPackage = installSourceInfo.installingPackageName.toString()

                } else {
                    installerPackage = pm.getInstallerPackageName(packageName).toString()
                }

            } catch (e: PackageManager.NameNotFoundException) {
                // Shows the exception message in a long toast and then returns the empty result.
                // Toast.makeText requires a thread with a Looper, such as the main thread, so this
                // branch needs such a caller.
                Toast.makeText(ctx, e.message, Toast.LENGTH_LONG).show()
                return ""
            }
            // toString() turns a missing installer into the text "null"
            return if (installerPackage == "null")
                ""
            else
                installerPackage

        }


        /**
         * Picks the in-app product id for a package. The membership table is used only when
         * IS_MEMBERSHIP_APP and isMembershipInAppPurchase are both true; otherwise the plain table
         * is used. Several ids differ from the package name: "com.prirara.firstpuzzlebook" gives
         * "com.prirara.jigsawpuzzle.unlock", and "com.prirara.mathaddition" gives
         * "com.prirara.mathsaddition.unlock".
         */
        fun getInAppProductID(appPackageName: String,isMembershipInAppPurchase:Boolean):String{
            // Takes the text after the first "com." in the package name, so
            // "com.prirara.noun" becomes "prirara.noun". A name without "com." has
            // no second piece, and get(1) throws IndexOutOfBoundsException.
            val packageModified = appPackageName.split("com.").get(1)
            // An unknown package in the membership branch returns "" straight away; it does not
            // fall back to the plain table below.
            if (IS_MEMBERSHIP_APP&&isMembershipInAppPurchase) {
                return when (packageModified) {
                    "prirara.coloringgamesforkids" -> "com.prirara.coloringgamesforkids.membership.unlock"
                    "prirara.animalscoloring" -> "com.prirara.animalscoloring.membership.unlock"
                    "prirara.guessthepicture" -> "com.prirara.guessthepicture.membership.unlock"
                    "prirara.englishcomprehension" -> "com.prirara.englishcomprehension.membership.unlock"
                    "prirara.preposition" -> "com.prirara.preposition.membership.unlock"
                    "prirara.firstpuzzlebook" -> "com.prirara.jigsawpuzzle.membership.unlock"
                    "prirara.mathwordproblem" -> "com.prirara.wordproblem.membership.unlock"
                    "prirara.mathsmatch" -> "com.prirara.mathsmatch.membership.unlock"
                    "prirara.wordsearch" -> "com.prirara.wordsearch.membership.unlock"
                    "prirara.visittozoo" -> "com.prirara.visittozoo.membership.unlock"
                    "prirara.adjective" -> "com.prirara.adjective.membership.unlock"
                    "prirara.mathmultiplication" -> "com.prirara.multiplication.membership.unlock"
                    "urdukidsapps.learnurduqaida" -> "com.urdukidsapps.learnurduqaida.membership.unlock"
                    "prirara.shapestoddlerpreschoolfun" -> "com.prirara.shapestoddlerpreschoolfun.membership.unlock"
                    "prirara.mathsubstraction" -> "com.prirara.mathsubstraction.membership.unlock"
                    "prirara.mathdivision" -> "com.prirara.division.membership.unlock"
                    "prirara.learnalphabetswithfruits" -> "com.prirara.learnalphabetswithfruits.membership.unlock"
                    "prirara.countryapp" -> "com.prirara.countryapp.membership.unlock"
                    "prirara.mentalmathquiz" -> "com.prirara.mentalmathquiz.membership.unlock"
                    "prirara.englishcomprehensionreading" -> "com.prirara.englishcomprehensionreading.membership.unlock"
                    "prirara.duckpiano" -> "com.prirara.duckpiano.membership.unlock"
                    "sparkoapps.princesscoloringbook" -> "com.sparkoapps.princesscoloringbook.membership.unlock"
                    "prirara.animaltriviaquiz" -> "com.prirara.animaltriviaquiz.membership.unlock"
                    "prirara.farmanimalspreschoolgames" -> "com.prirara.farmanimalspreschoolgames.membership.unlock"
                    "prirara.funracecaractivitygames" -> "com.prirara.funracecaractivitygames.membership.unlock"
                    "prirara.Englishreadingcomprehension" -> "com.prirara.englishreadingcomprehension.membership.unlock"
                    "prirara.myfirstpicturebook" -> "com.prirara.myfirstpicturebook.membership.unlock"
                    "prirara.talkingclock" -> "com.prirara.talkingclock.membership.unlock"
                    "prirara.learnabcgames" -> "com.prirara.learnabcgames.membership.unlock"
                    "prirara.capp" -> "com.prirara.capp.membership.unlock"
                    "prirara.noun" -> "com.prirara.noun.membership.unlock"
                    "sparkoapps.animalcoloringbook" -> "com.sparkoapps.animalcoloringbook.membership.unlock"
                    "sparkoapps.picturedictionaryforkids" -> "com.sparkoapps.picturedictionaryforkids.membership.unlock"
                    "prirara.animalpiano" -> "com.prirara.animalpiano.membership.unlock"
                    "prirara.vegetableactivity" -> "com.prirara.vegetableactivity.membership.unlock"
                    "prirara.englishgrammar" -> "com.prirara.englishgrammar.membership.unlock"
                    "prirara.verbs" -> "com.prirara.verbs.membership.unlock"
                    "prirara.kindergartenactivities" -> "com.prirara.kindergartenactivities.membership.unlock"
                    "prirara.preschoollearninggames" -> "com.prirara.preschoollearninggames.membership.unlock"
                    "prirara.mycoloringadventure" -> "com.prirara.coloringbook.membership.unlock"
                    "prirara.birdskingdompark" -> "com.prirara.birdskingdompark.membership.unlock"
                    "prirara.unicorncoloringgames" -> "com.prirara.unicorncoloringgames.membership.unlock"
                    "prirara.icecreamshop" -> "com.prirara.icecreamshop.membership.unlock"
                    "prirara.dinosaurcoloringpages" -> "com.prirara.dinosaurcoloringpages.membership.unlock"
                    "prirara.christmasgames" -> "com.prirara.christmasgames.membership.unlock"
                    "prirara.pronoun" -> "com.prirara.pronoun.membership.unlock"
                    "prirara.generalknowledgequiz" -> "com.prirara.generalknowledgequiz.membership.unlock"
                    "prirara.mathaddition" -> "com.prirara.mathsaddition.membership.unlock"
                    "prirara.animalalphabets" -> "com.prirara.animalabc.membership.unlock"
                    "prirara.JourneytoSeaWorld" -> "com.prirara.journeytoseaworld.membership.unlock"

                    else -> ""
                }
            }
            // Reached when either flag is false. Plain ids end in ".unlock", where membership ids
            // end in ".membership.unlock"; for example, "prirara.mathdivision" gives
            // "com.prirara.division.unlock" here and "com.prirara.division.membership.unlock"
            // above. Keys are matched by exact case, so the capital E in
            // "prirara.Englishreadingcomprehension" is required.
            return when (packageModified) {
                "prirara.coloringgamesforkids" -> "com.prirara.coloringgamesforkids.unlock"
                "prirara.animalscoloring" -> "com.prirara.animalscoloring.unlock"
                "prirara.guessthepicture" -> "com.prirara.guessthepicture.unlock"
                "prirara.englishcomprehension" -> "com.prirara.englishcomprehension.unlock"
                "prirara.preposition" -> "com.prirara.preposition.unlock"
                "prirara.firstpuzzlebook" -> "com.prirara.jigsawpuzzle.unlock"
                "prirara.mathwordproblem" -> "com.prirara.wordproblem.unlock"
                "prirara.mathsmatch" -> "com.prirara.mathsmatch.unlock"
                "prirara.wordsearch" -> "com.prirara.wordsearch.unlock"
                "prirara.visittozoo" -> "com.prirara.visittozoo.unlock"
                "prirara.adjective" -> "com.prirara.adjective.unlock"
                "prirara.mathmultiplication" -> "com.prirara.multiplication.unlock"
                "urdukidsapps.learnurduqaida" -> "com.urdukidsapps.learnurduqaida.unlock"
                "prirara.shapestoddlerpreschoolfun" -> "com.prirara.shapestoddlerpreschoolfun.unlock"
                "prirara.mathsubstraction" -> "com.prirara.mathsubstraction.unlock"
                "prirara.mathdivision" -> "com.prirara.division.unlock"
                "prirara.learnalphabetswithfruits" -> "com.prirara.learnalphabetswithfruits.unlock"
                "prirara.countryapp" -> "com.prirara.countryapp.unlock"
                "prirara.mentalmathquiz" -> "com.prirara.mentalmathquiz.unlock"
                "prirara.englishcomprehensionreading" -> "com.prirara.englishcomprehensionreading.unlock"
                "prirara.duckpiano" -> "com.prirara.duckpiano.unlock"
                "sparkoapps.princesscoloringbook" -> "com.sparkoapps.princesscoloringbook.unlock"
                "prirara.animaltriviaquiz" -> "com.prirara.animaltriviaquiz.unlock"
                "prirara.farmanimalspreschoolgames" -> "com.prirara.farmanimalspreschoolgames.unlock"
                "prirara.funracecaractivitygames" -> "com.prirara.funracecaractivitygames.unlock"
                "prirara.Englishreadingcomprehension" -> "com.prirara.englishreadingcomprehension.unlock"
                "prirara.myfirstpicturebook" -> "com.prirara.myfirstpicturebook.unlock"
                "prirara.talkingclock" -> "com.prirara.talkingclock.unlock"
                "prirara.learnabcgames" -> "com.prirara.learnabcgames.unlock"
                "prirara.capp" -> "com.prirara.capp.unlock"
                "prirara.noun" -> "com.prirara.noun.unlock"
                "sparkoapps.animalcoloringbook" -> "com.sparkoapps.animalcoloringbook.unlock"
                "sparkoapps.picturedictionaryforkids" -> "com.sparkoapps.picturedictionaryforkids.unlock"
                "prirara.animalpiano" -> "com.prirara.animalpiano.unlock"
                "prirara.vegetableactivity" -> "com.prirara.vegetableactivity.unlock"
                "prirara.englishgrammar" -> "com.prirara.englishgrammar.unlock"
                "prirara.verbs" -> "com.prirara.verbs.unlock"
                "prirara.kindergartenactivities" -> "com.prirara.kindergartenactivities.unlock"
                "prirara.preschoollearninggames" -> "com.prirara.preschoollearninggames.unlock"
                "prirara.mycoloringadventure" -> "com.prirara.coloringbook.unlock"
                "prirara.birdskingdompark" -> "com.prirara.birdskingdompark.unlock"
                "prirara.unicorncoloringgames" -> "com.prirara.unicorncoloringgames.unlock"
                "prirara.icecreamshop" -> "com.prirara.icecreamshop.unlock"
                "prirara.dinosaurcoloringpages" -> "com.prirara.dinosaurcoloringpages.unlock"
                "prirara.christmasgames" -> "com.prirara.christmasgames.unlock"
                "prirara.pronoun" -> "com.prirara.pronoun.unlock"
                "prirara.generalknowledgequiz" -> "com.prirara.generalknowledgequiz.unlock"
                "prirara.mathaddition" -> "com.prirara.mathsaddition.unlock"
                "prirara.animalalphabets" -> "com.prirara.animalabc.unlock"
                "prirara.JourneytoSeaWorld" -> "com.prirara.journeytoseaworld.unlock"

                else -> ""
            }
        }

        /**
         * Returns the zip archive name for a package, with the free name and its "paid." form
         * sharing one file; for example, "com.prirara.noun" and "com.paid.prirara.noun" both give
         * "noun.zip". Some packages list only one form. A name without "com." has no second piece
         * and throws at get(1), and an unknown name gives "".
         */
        fun getZipFile(appPackageName: String):String{
            // Only the first "com." is cut, so a key that itself contains "com." still matches.
            val packageModified = appPackageName.split("com.", limit = 2).get(1)

            // Keys must match exactly, including case, and the returned names mix cases, as in
            // "PianoApp.zip" and "wordSearch.zip", which matters on case-sensitive file systems.
            return when (packageModified) {
                "prirara.coloringgamesforkids" -> "megaColoring.zip"
                "paid.prirara.coloringgameforkids" -> "megaColoring.zip"
                "prirara.animalscoloring" -> "animalColoring.zip"
                "paid.prirara.animalscoloring" -> "animalColoring.zip"
                "prirara.guessthepicture" -> "guessthepicture.zip"
                "paid.prirara.guessthepicture" -> "guessthepicture.zip"
                "prirara.englishcomprehension" -> "engcomp.zip"
                "paid.prirara.englishcomprehension" -> "engcomp.zip"
                "prirara.preposition" -> "preposition.zip"
                "paid.prirara.preposition" -> "preposition.zip"
                "prirara.firstpuzzlebook" -> "puzzle.zip"
                "paid.prirara.firstpuzzlebook" -> "puzzle.zip"
                "prirara.mathwordproblem" -> "wordproblem.zip"
                "paid.prirara.mathwordproblem" -> "wordproblem.zip"
                "prirara.mathsmatch" -> "mathsmatch.zip"
                "paid.prirara.mathsmatch" -> "mathsmatch.zip"
                "prirara.wordsearch" -> "wordSearch.zip"
                "paid.prirara.wordsearch" -> "wordSearch.zip"
                "prirara.visittozoo" -> "babyZoo.zip"
                "paid.prirara.visittozoo" -> "babyZoo.zip"
                "prirara.adjective" -> "adjective.zip"
                "paid.prirara.adjective" -> "adjective.zip"
                "prirara.mathmultiplication" -> "multiplication.zip"
                "paid.prirara.mathmultiplication" -> "multiplication.zip"
                "urdukidsapps.learnurduqaida" -> "urduQaida.zip"
                "prirara.shapestoddlerpreschoolfun" -> "shape.zip"
                "paid.prirara.com.shapestoddlerpreschoolfun" -> "shape.zip"
                "prirara.mathsubstraction" -> "mathSubtraction.zip"
                "paid.prirara.mathsubstraction" -> "mathSubtraction.zip"
                "prirara.mathdivision" -> "division.zip"
                "paid.prirara.mathdivision" -> "division.zip"
                "prirara.learnalphabetswithfruits" -> "fruit.zip"
                "paid.prirara.learnalphabetswithfruits" -> "fruit.zip"
                "prirara.countryapp" -> "countryapp.zip"
                "paid.prirara.countryapp" -> "countryapp.zip"
                "prirara.mentalmathquiz" -> "mentalMath.zip"
                "paid.prirara.mentalmathquiz" -> "mentalMath.zip"
                "prirara.englishcomprehensionreading" -> "engCompReading.zip"
                "prirara.duckpiano" -> "duckpiano.zip"
                "sparkoapps.princesscoloringbook" -> "princessColor.zip"
                "paid.sparkoapps.princesscoloringbook" -> "princessColor.zip"
                "prirara.animaltriviaquiz" -> "animalQuiz.zip"
                "paid.prirara.animaltriviaquiz" -> "animalQuiz.zip"
                "prirara.farmanimalspreschoolgames" -> "farm.zip"
                "paid.prirara.farmanimalspreschoolgames" -> "farm.zip"
                "prirara.funracecaractivitygames" -> "carabc.zip"
                "paid.prirara.funracecaractivitygames" -> "carabc.zip"
                "prirara.Englishreadingcomprehension" -> "engcomp123.zip"
                "paid.prirara.Englishreadingcomprehension" -> "engcomp123.zip"
                "prirara.myfirstpicturebook" -> "pictureBook.zip"
                "paid.prirara.myfirstpicturebook" -> "pictureBook.zip"
                "prirara.talkingclock" -> "timeClock.zip"
                "paid.prirara.talkingclock" -> "timeClock.zip"
                "prirara.learnabcgames" -> "learnAbc.zip"
                "prirara.capp" -> "capp.zip"
                "paid.prirara.capp" -> "capp.zip"
                "prirara.noun" -> "noun.zip"
                "paid.prirara.noun" -> "noun.zip"
                "sparkoapps.animalcoloringbook" -> "animalColor.zip"
                "paid.sparkoapps.animalcoloringbook" -> "animalColor.zip"
                "sparkoapps.picturedictionaryforkids" -> "pictureDictionary.zip"
                "paid.sparkoapps.picturedictionaryforkids" -> "pictureDictionary.zip"
                "prirara.animalpiano" -> "PianoApp.zip"
                "paid.prirara.animalpiano" -> "PianoApp.zip"
                "prirara.vegetableactivity" -> "vegetable.zip"
                "paid.prirara.vegetableactivity" -> "vegetable.zip"
                "prirara.englishgrammar" -> "engGrammar.zip"
                "prirara.verbs" -> "verb.zip"
                "paid.prirara.verbs" -> "verb.zip"
                "prirara.kindergartenactivities" -> "kinder.zip"
                "paid.prirara.kindergartenactivities" -> "kinder.zip"
                "prirara.preschoollearninggames" -> "megaApp.zip"
                "paid.prirara.preschoollearninggames" -> "megaApp.zip"
                "prirara.mycoloringadventure" -> "colorApp.zip"
                "paid.prirara.mycoloringadventure" -> "colorApp.zip"
                "prirara.birdskingdompark" -> "birds.zip"
                "paid.prirara.birdskingdompark" -> "birds.zip"
                "prirara.unicorncoloringgames" -> "unicorn.zip"
                "paid.prirara.unicorncoloringgames" -> "unicorn.zip"
                "prirara.icecreamshop" -> "icecream.zip"
                "paid.prirara.icecreamshop" -> "icecream.zip"
                "prirara.dinosaurcoloringpages" -> "dino.zip"
                "paid.prirara.dinosaurcoloringpages" -> "dino.zip"
                "prirara.christmasgames" -> "christmas.zip"
                "prirara.pronoun" -> "pronoun.zip"
                "paid.prirara.pronoun" -> "pronoun.zip"
                "prirara.generalknowledgequiz" -> "gkQuiz1.zip"
                "paid.prirara.generalknowledgequiz" -> "gkQuiz1.zip"
                "prirara.mathaddition" -> "mathAddition.zip"
                "paid.prirara.mathaddition" -> "mathAddition.zip"
                "prirara.animalalphabets" -> "animalabc.zip"
                "paid.prirara.animalalphabets" -> "animalabc.zip"
                "prirara.JourneytoSeaWorld" -> "sea.zip"
                "paid.prirara.JourneytoSeaWorld" -> "sea.zip"

                else -> ""
            }
        }

        /**
         * Returns a slash-ended folder name for six package forms and "" for anything else. For
         * example, "com.prirara.learnabcgames" gives "LearnABC-Subscription-Tem/", and the free
         * and paid preschool packages both give "megaApp/".
         */
        fun getAppFolderName(appPackageName: String):String{
            // Unlike getZipFile, this split has no limit and cuts at every "com.", so
            // "com.x.com.y" yields "x." rather than "x.com.y". A name without "com." throws
            // IndexOutOfBoundsException at get(1).
            val packageModified = appPackageName.split("com.").get(1)
            // The returned names end in "/" like the directory constants above, so they can be
            // joined by concatenation; for example, Assets + "UrduQaida/" gives
            // "Assets/UrduQaida/".
            return when (packageModified) {
                "paid.prirara.coloringgameforkids" -> "MegaColoring/"
                "prirara.coloringgamesforkids" -> "MegaColoring/"
                "urdukidsapps.learnurduqaida" -> "UrduQaida/"
                "prirara.learnabcgames" -> "LearnABC-Subscription-Tem/"
                "paid.prirara.preschoollearninggames" -> "megaApp/"
                "prirara.preschoollearninggames" -> "megaApp/"
                else -> ""
            }
        }



    }
}
