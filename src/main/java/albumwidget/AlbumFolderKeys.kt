@file:JvmName("AlbumFolderKt")

package albumwidget

import gallery.AlbumFolder

/** A folder row's lazy key: its media-store bucket (MappingLambda kind 24). */
fun albumFolderKey(folder: AlbumFolder): Any = folder.bucketId
