/*
 * Robolectric tests of the CommonDelegates property delegates, which store fragment properties in
 * the arguments bundle. The tests cover the key each value is stored under, what reading and
 * writing null do, and which cases throw IllegalStateException.
 */
package com.galmeto.base.utils.delegates

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentDelegatesTest {

    /**
     * Each property is kept in the fragment's arguments under the property's own name.
     */
    class Page : Fragment() {
        var title: String? by CommonDelegates.fragmentArgument()
        var uid: Int by CommonDelegates.fragmentArgumentNotNull()
    }

    @Test
    fun argumentsAreKeptUnderThePropertyName() {
        val page = Page()
        // With no arguments yet, the nullable property reads null.
        assertNull(page.title)
        page.title = "主页"
        page.uid = 7
        // Writing null leaves the stored "主页" in place, as the asserts below show.
        page.title = null
        assertEquals("主页", page.title)
        assertEquals("主页", page.requireArguments().getString("title"))
        assertEquals(7, page.requireArguments().getInt("uid"))
        assertEquals(7, page.uid)
    }

    @Test(expected = IllegalStateException::class)
    fun aMissingNotNullArgumentThrows() {
        // The not-null property throws when its key is absent, even if a bundle exists.
        Page().apply { arguments = Bundle() }.uid
    }

    @Test(expected = IllegalStateException::class)
    fun bundlePutRefusesTypesItCannotStore() {
        // Bundle.put throws for a value type it cannot store.
        Bundle().put("obj", Any())
    }
}
