package activity

import androidx.activity.ComponentActivity

/** The activity that hosts the Compose screens. */
typealias HostActivity = ComponentActivity
