package chooser

import android.net.Uri

/** What the file chooser returned: the picked files, or null when the pick was cancelled. */
class FileChooserResult(val uris: Array<Uri>? = null)
