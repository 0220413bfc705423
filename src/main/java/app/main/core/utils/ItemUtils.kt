package app.main.core.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.main.core.models.Item

object ItemUtils {

    /**
     * Opens the item directly: its web address in whatever app views it.
     */
    fun openItem(activity: Activity, item: Item) {
        // startActivity throws ActivityNotFoundException when no installed app handles the
        // address.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
    }
}
