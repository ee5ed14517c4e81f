package album

import com.callelor.moment.AppHarness
import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test data: the device's photo library, a "media" provider over an in-memory SQLite table, holding real PNG files; pictures the app saves are added. */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, width INTEGER, height INTEGER, date_added INTEGER, datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT, relative_path TEXT)")
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        db.query("images", projection, if (uri.lastPathSegment?.toLongOrNull() != null) "_id = ${ContentUris.parseId(uri)}" else selection, args, null, null, sort)

    /** A row the app adds (a saved picture) gets a file of its own, which the app then writes through openFile. */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("images", null, ContentValues(values).apply {
        if (containsKey("_data")) return@apply
        put("_data", File(context!!.cacheDir, "DCIM/" + getAsString("_display_name")).path); put("bucket_id", "3"); put("bucket_display_name", "Pictures") }))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = db.rawQuery("SELECT _data FROM images WHERE _id = ?", arrayOf(ContentUris.parseId(uri).toString())).use { it.moveToFirst(); it.getString(0) }
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri) = "image/png"
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /** Grants photo access and fills the library with [count] solid PNGs in two folders, the newest first. The app's own
         *  image loader reads them (content:// URIs); AppHarness.startServer's native warm-up lets it decode on worker threads. */
        fun install(count: Int = 3): FakeMediaStore {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            val provider = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
            val dir = File(app.cacheDir, "DCIM").apply { mkdirs() }
            repeat(count) { i ->
                val file = File(dir, "photo$i.png")
                file.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40 * i, 120, 200)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                provider.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                    put("_data", file.path); put("_display_name", file.name); put("mime_type", "image/png")
                    put("width", 60); put("height", 80); put("date_added", 1_700_000_000L + i); put("datetaken", (1_700_000_000L + i) * 1000)
                    put("bucket_id", if (i == 0) "2" else "1"); put("bucket_display_name", if (i == 0) "Screenshots" else "Camera")
                })
            }
            return provider
        }
    }
}

/** Starts the app past the privacy agreement (guest session) and drives its navigator as the screens do. */
object CreationApp {
    fun start(): com.callelor.moment.Ui {
        AppHarness.testTags()
        val (_, ui) = com.callelor.moment.AppHarness.launchAgreed()
        ui.pump(1500)
        return ui
    }

    fun go(ui: com.callelor.moment.Ui, event: navigation.NavigationEvent, ms: Long = 2500) {
        com.callelor.moment.AppHarness.navigate(event)
        ui.pump(ms)
    }

    fun top(): String = app.navigation.backstack.NavigationStackTracker.getCurrentStack().lastOrNull().orEmpty()

    fun string(name: String) = com.callelor.moment.AppHarness.string(name)
}
