/*
 * Starts the app as a first run and checks that the bundled content is unpacked and that Start
 * opens the module list. A second test checks how the content archive's name is built from a
 * package name.
 */
package com.prirara.funracecaractivitygames

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstRunUnpacksTheContentAndStartOpensTheModuleList() {
        val main = TestApp.start()
        // The first-run flag and module 1's unpacked JSON show that copying finished before start
        // returned.
        assertTrue(SharedPrefManager.getInstance(main).getBooleanByKey("is_assets_copied"))
        assertTrue(File(main.filesDir, "Module/1/1.json").exists())
        assertEquals("Start", main.findViewById<TextView>(R.id.btn_start).text.toString())

        main.findViewById<TextView>(R.id.btn_start).performClick()
        val modules = TestApp.next(main, ModuleActivity::class.java)
        TestApp.idle()
        // one cell per module of the manifest's sequence, then the house-ad cell
        assertEquals(6, modules.findViewById<RecyclerView>(R.id.list_horizontal).adapter!!.itemCount)
    }

    @Test
    fun contentArchiveIsNamedByThePackageAfterItsFirstCom() {
        // A package name with "com" in it twice maps to shape.zip.
        assertEquals("shape.zip", Constants.getZipFile("com.paid.prirara.com.shapestoddlerpreschoolfun"))
    }
}
