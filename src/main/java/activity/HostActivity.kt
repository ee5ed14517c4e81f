package activity

import androidx.activity.ComponentActivity

/** The activity that hosts the Compose screens. */
typealias HostActivity = ComponentActivity

/** The activity a screen's back button presses back on. */
typealias ComponentActivityRef = ComponentActivity
