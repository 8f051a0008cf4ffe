/*
 * Checks which color scheme WorkstationTheme gives its content for each combination of dark theme
 * and dynamic color. scheme composes the theme in one shared ComponentActivity and captures
 * MaterialTheme.colorScheme from inside it. It then idles the main looper so the composition has
 * run before it returns. Static schemes must use the 80 colors when dark and the 40 colors when
 * light. With dynamic color on, primary must match the platform's dynamic scheme.
 */
package com.cynovio.son.ui.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkstationThemeTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun scheme(darkTheme: Boolean, dynamicColor: Boolean): ColorScheme {
        // The value is lateinit because it is assigned only when the composition runs. Returning
        // it before the looper is idled would throw.
        lateinit var scheme: ColorScheme
        activity.setContent { WorkstationTheme(darkTheme, dynamicColor) { scheme = MaterialTheme.colorScheme } }
        shadowOf(Looper.getMainLooper()).idle()
        return scheme
    }

    @Test
    fun staticSchemesFollowDarkThemeAndDynamicColorWinsOnSdk35() {
        val dark = scheme(darkTheme = true, dynamicColor = false)
        assertEquals(listOf(Purple80, PurpleGrey80, Pink80), listOf(dark.primary, dark.secondary, dark.tertiary))
        val light = scheme(darkTheme = false, dynamicColor = false)
        assertEquals(listOf(Purple40, PurpleGrey40, Pink40), listOf(light.primary, light.secondary, light.tertiary))

        assertEquals(dynamicDarkColorScheme(activity).primary, scheme(darkTheme = true, dynamicColor = true).primary)
        assertEquals(dynamicLightColorScheme(activity).primary, scheme(darkTheme = false, dynamicColor = true).primary)
    }
}
