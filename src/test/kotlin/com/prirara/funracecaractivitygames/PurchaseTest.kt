/*
 * Checks that locks, restores, membership and the parental gate follow what the store helper
 * reports. IapHelper.testPaymentErrorCode decides how a payment ends, and testOwnedItemIds lists
 * what a restore finds. Both live outside the test instance, so resetStore puts them back after
 * every test. installedBy records the installer package, which picks the billing helper the app
 * builds. Most flows open a screen, tap a locked item or the lock dialog's background, pass the
 * parental gate by reading its digit words, then assert isItemPurchased or the next started
 * activity.
 */
package com.prirara.funracecaractivitygames

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.MainActivity
import com.prirara.funracecaractivitygames.activities.Membership.MembershipActivity
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleCategoryActivity
import com.prirara.funracecaractivitygames.activities.parent.LoginActivity
import com.prirara.funracecaractivitygames.activities.parent.ParentSectionActivity
import com.prirara.funracecaractivitygames.callbacks.IPurchaseListener
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.utility.SamsungInAppUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @After
    fun resetStore() {
        // Back to a failing code, so a test that does not set 0 sees an unpaid store.
        IapHelper.testPaymentErrorCode = IapHelper.IAP_ERROR_COMMON
        IapHelper.testOwnedItemIds.clear()
    }

    @Test
    fun lockedVideoModuleOpensOnlyAfterTheStoreReportsAPurchase() {
        // Set before any activity starts, so the screens are built for this installer.
        installedBy("com.sec.android.app.samsungapps")
        val modules = moduleList()
        // unpaid store: the payment fails, the module stays locked
        tapVideo(modules)
        // The lock dialog the locked video cell opens, found by its tag.
        val background = lockDialog(modules, "Module Activity").backgroundIv!!
        TestApp.waitForImage(background) // the background is the buy button: it must show
        background.performClick()
        // Passing the gate triggers the payment, which still fails with the default code.
        passGate(modules)
        assertFalse(modules.isItemPurchased())
        tapVideo(modules)
        lockDialog(modules, "Module Activity").backgroundIv!!.performClick()
        // the store reports the payment done
        IapHelper.testPaymentErrorCode = 0
        // The lock dialog tapped above is still waiting, and passing the gate now completes the
        // payment.
        passGate(modules)
        assertTrue(modules.isItemPurchased())
        tapVideo(modules)
        // Lets main-looper tasks due within a second run before checking that no lock dialog was
        // added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(modules.supportFragmentManager.findFragmentByTag("Module Activity"))
        // With the purchase recorded, the same cell opens ModuleCategoryActivity instead.
        TestApp.next(modules, ModuleCategoryActivity::class.java)
    }

    @Test
    fun startScreenRestoreUnlocksOnlyWhatTheStoreReportsOwned() {
        installedBy("com.sec.android.app.samsungapps")
        var main = TestApp.start()
        click(main, R.id.btn_restore)
        passGate(main)
        // The restore finds nothing owned, so its alert carries no_purchase_to_restore.
        assertEquals(main.getString(R.string.no_purchase_to_restore), alertMessage())
        assertFalse(main.isItemPurchased())
        // Premium opens the same lock dialog; the unpaid store leaves it locked
        click(main, R.id.btn_premium)
        lockDialog(main, "Main Activity").backgroundIv!!.performClick()
        passGate(main)
        assertFalse(main.isItemPurchased())
        // bought earlier: the store lists the item as owned on the next launch
        IapHelper.testOwnedItemIds.add(sku(main))
        // A fresh start, so the restore queries the store with the owned list set.
        main = TestApp.start()
        click(main, R.id.btn_restore)
        passGate(main)
        assertEquals(main.getString(R.string.your_purchase_successful), alertMessage())
        assertTrue(main.isItemPurchased())
    }

    @Test
    fun membershipPurchaseFromTheModuleListLeadsToRegistration() {
        installedBy("com.sec.android.app.samsungapps")
        val modules = moduleList()
        // this content is no membership app, so the header stays hidden; its handler is called
        assertEquals(View.GONE, modules.findViewById<View>(R.id.tv_premium_header).visibility)
        // Called directly because the header that would trigger it stays hidden.
        modules.buyMembership()
        passGate(modules)
        val membership = TestApp.next(modules, MembershipActivity::class.java)
        assertEquals(membership.getString(R.string.title_membership),
            membership.findViewById<TextView>(R.id.tv_title).text.toString())
        click(membership, R.id.btn_purchase_now)
        assertFalse(membership.isItemPurchased())
        // The failed payment starts no registration screen.
        assertNull(shadowOf(membership).nextStartedActivity)
        IapHelper.testPaymentErrorCode = 0
        click(membership, R.id.btn_purchase_now)
        assertTrue(membership.isItemPurchased())
        val register = shadowOf(membership).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, register.component!!.className)
        // After a payment, the registration screen opens with the REGISTER type ordinal.
        assertEquals(LoginActivity.LoginType.REGISTER.ordinal, register.getIntExtra("arg_type", -1))
    }

    @Test
    fun parentalGateRefusesAWrongDigitAndPassesTheRightOnes() {
        val modules = moduleList()
        modules.findViewById<ImageView>(R.id.parentSectionIv).performClick()
        TestApp.idle()
        val gate = gate(modules)
        val digits = shownDigits(modules, gate)
        // Swaps the last digit for the next one, wrapping 9 to 0, so the code is wrong in exactly
        // its final place. For example, [4, 7] becomes [4, 8] and [2, 9] becomes [2, 0].
        tapDigits(gate, digits.dropLast(1) + (digits.last() + 1) % 10)
        assertEquals(modules.getString(R.string.wrong_code), ShadowToast.getTextOfLatestToast())
        // A wrong code shows wrong_code but keeps the gate open and starts nothing.
        assertTrue(gate.dialog!!.isShowing)
        assertNull(shadowOf(modules).nextStartedActivity)
        // Backspace removes only the wrong final digit. Tapping the right one then completes the
        // code and opens the parent section.
        gate.dialog!!.findViewById<View>(R.id.iv_backspace).performClick()
        tapDigits(gate, listOf(digits.last()))
        TestApp.next(modules, ParentSectionActivity::class.java)
    }

    @Test
    fun locksAndAdsStayForUnpaidAndForFreeInstallsNotLoggedIn() {
        var main = TestApp.start()
        // No installer is set yet, so locks and ads show until onPurchase.
        assertTrue(main.isToShowLockScreenNdAdds())
        main.onPurchase()
        assertFalse(main.isToShowLockScreenNdAdds())
        installedBy("com.amazon.venezia")
        main = TestApp.start()
        // A fresh start with this installer shows locks again, even after the earlier onPurchase
        // call.
        assertTrue(main.isToShowLockScreenNdAdds())
        SharedPrefManager.getInstance(main).setBooleanForKey("is_logged_in", true)
        // For this installer, the is_logged_in flag alone turns locks and ads off.
        assertFalse(main.isToShowLockScreenNdAdds())
    }

    @Test
    fun samsungPaymentCountsAsPurchaseOnlyWhenDoneOrAlreadyOwned() {
        installedBy("com.sec.android.app.samsungapps")
        // With this installer, the app's billing helper is a SamsungInAppUtility.
        val store = TestApp.start().billingUtility.utilityHelper as SamsungInAppUtility
        var purchases = 0
        store.setOnPurchaseListener(object : IPurchaseListener {
            override fun onPurchase() { purchases++ }
        })
        // Each pair is a payment result code and how many times onPurchase must fire: once for 0
        // and -1003, never for the rest.
        for ((code, expected) in listOf(0 to 1, -1003 to 1, -1002 to 0, -1005 to 0, -1013 to 0)) {
            purchases = 0
            // onPayment is called directly with an empty message and no purchase data.
            store.onPayment(ErrorVo(code, ""), null)
            assertEquals("error code $code", expected, purchases)
        }
    }

    private fun installedBy(installer: String) {
        val app = RuntimeEnvironment.getApplication()
        // The same package is given as both installing and initiating package.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, installer, installer)
    }

    private fun moduleList(): ModuleActivity {
        val main = TestApp.start()
        click(main, R.id.btn_start)
        return TestApp.next(main, ModuleActivity::class.java).also { TestApp.idle() }
    }

    private fun click(activity: BaseActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        TestApp.idle()
    }

    private fun tapVideo(modules: ModuleActivity) {
        val list = modules.findViewById<RecyclerView>(R.id.list_horizontal)
        // Scrolls so cell 4 is laid out; findViewHolderForAdapterPosition gives null for an
        // unbound position and the !! would fail.
        list.scrollToPosition(4)
        TestApp.idle()
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.itemIv).performClick()
        TestApp.idle()
    }

    private fun lockDialog(activity: FragmentActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as LevelLockDialog

    private fun alertMessage() =
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun sku(main: MainActivity): String =
        SamsungInAppUtility::class.java.getDeclaredField("skuList").apply { isAccessible = true }
            .get(main.billingUtility.utilityHelper) as String

    private fun gate(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("Parental Lock") as DialogFragment

    /** The number the gate spells out as digit words, read back into digits. */
    private fun shownDigits(activity: FragmentActivity, gate: DialogFragment): List<Int> {
        val words = listOf(R.string.zero, R.string.one, R.string.two, R.string.three, R.string.four,
            R.string.five, R.string.six, R.string.seven, R.string.eight, R.string.nine).map { activity.getString(it) }
        val question = gate.dialog!!.findViewById<TextView>(R.id.tv_random_question).text.toString()
        // Unknown words map to -1, which tapDigits cannot use.
        return question.split(" , ").map { words.indexOf(it) }
    }

    private fun tapDigits(gate: DialogFragment, digits: List<Int>) {
        val keys = listOf(R.id.tv_num0, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4,
            R.id.tv_num5, R.id.tv_num6, R.id.tv_num7, R.id.tv_num8, R.id.tv_num9)
        val dialog = gate.dialog!!
        // keys[d] is the number key for digit d, tapped in question order.
        digits.forEach { dialog.findViewById<View>(keys[it]).performClick() }
        TestApp.idle()
    }

    private fun passGate(activity: FragmentActivity) {
        // Idles first so the gate fragment is attached before it is looked up by tag.
        TestApp.idle()
        val gate = gate(activity)
        tapDigits(gate, shownDigits(activity, gate))
    }
}
