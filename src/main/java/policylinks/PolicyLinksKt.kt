@file:JvmName("PolicyLinksKt")

package policylinks

import androidx.compose.ui.text.LinkAnnotation

/** A tap on the text's policy link: [onLinkClick] runs. */
fun onLinkClick(onLinkClick: () -> Unit, link: LinkAnnotation) {
    onLinkClick()
}

/** A tap on the text's second policy link: [onLinkClick] runs. */
fun onLinkClickAlt(onLinkClick: () -> Unit, link: LinkAnnotation) {
    onLinkClick()
}
