/*
 * Starts the app by installing the splash screen, letting content draw behind the system bars, and
 * then showing MensDiaryApp inside MensDiaryTheme, handing it the application object.
 */
package com.rennezo.mensdiary

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.rennezo.mensdiary.ui.theme.MensDiaryTheme

/**
 * Einstiegs-Activity; zeigt die Compose-Oberfläche [MensDiaryApp].
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Muss VOR super.onCreate() installiert werden.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before setContent, so the window is set up before the
        // first composition.
        enableEdgeToEdge()
        setContent {
            MensDiaryTheme {
                MensDiaryApp(application)
            }
        }
    }
}
