/*
 * Builds the creator album header: an optional banner (or a 24dp gap) above a rounded, shadowed
 * card that holds three equal-width mode tabs. Each tab takes its label and icon from headData
 * when they are present and non-blank, and otherwise falls back to bundled string and drawable
 * resources. The photo tab is always drawn selected and has an empty click handler, while the
 * other two tabs forward clicks to the meme and text navigation callbacks. CreatorTabItem draws
 * one tab and picks either a remote image or a local drawable for its icon.
 */
package app.album.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import app.audiocache.UiHelpers.backgroundRounded
import app.creator.param.SelroToInitParam
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import creator.config.CreatorAlbumHeadData
import shadow.commonShadow
import theme.AppTheme

@Composable
fun CreatorAlbumHeader(
	headData: CreatorAlbumHeadData?,
	initParam: SelroToInitParam,
	onNavigateToMeme: () -> Unit,
	onNavigateToTextMode: () -> Unit,
	onBeforeNavigate: () -> Unit
) {
	// A null headData, a null button or blank text all give the localized default; for example, a
	// text of "  " fails isNotBlank, so the resource string is used.
	val photoText = (headData?.photoButton?.text)
		?.takeIf { it.isNotBlank() }
		?: stringResource(HomeStringIds.home_creator_photo_mode)
	// orEmpty turns a missing icon into "", which CreatorTabItem treats as blank and replaces with
	// the local drawable.
	val photoIcon = (headData?.photoButton?.icon).orEmpty()
	val templateText = (headData?.captureImageButton?.text)
		?.takeIf { it.isNotBlank() }
		?: stringResource(HomeStringIds.home_creator_template_mode)
	val templateIcon = (headData?.captureImageButton?.icon).orEmpty()
	val textText = (headData?.textOnlySubmitButton?.text)
		?.takeIf { it.isNotBlank() }
		?: stringResource(HomeStringIds.home_creator_text_mode)
	val textIcon = (headData?.textOnlySubmitButton?.icon).orEmpty()
	Column(
		modifier = Modifier
			.graphicsLayer()
			.fillMaxWidth()
			.padding(top = 0.dp, bottom = 30.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// The banner appears only when showSlogan is explicitly true; a null headData or a null or
		// false flag gives the spacer instead, and onBeforeNavigate is used only by the banner.
		if (headData?.showSlogan == true) {
			CreatorAlbumHeaderBanner(initParam, onBeforeNavigate)
		} else {
			Spacer(Modifier.height(24.dp))
		}
		// Each tab has weight 1f, so the row width, less the 16dp side padding, the 8dp inner
		// padding and the two 6dp gaps, is split into three equal tabs.
		Row(
			modifier = backgroundRounded(
				32f,
				Modifier
					.padding(horizontal = 16.dp)
					.fillMaxWidth()
					.commonShadow(32.dp, AppTheme.colors.shadowColor, 0.dp, 24.dp),
				AppTheme.colors.cardBackground
			)
				.padding(8.dp),
			horizontalArrangement = Arrangement.spacedBy(6.dp),
			verticalAlignment = Alignment.Top
		) {
			// 拍图Tab：focus状态
			CreatorTabItem(
				title = photoText,
				iconUrl = photoIcon,
				iconRes = HomeDrawableIds.home_icon_entry_photo,
				selected = true,
				modifier = Modifier.weight(1f)
			) { }
			// 表情Tab：常规状态
			CreatorTabItem(
				title = templateText,
				iconUrl = templateIcon,
				iconRes = HomeDrawableIds.home_icon_entry_meme,
				selected = false,
				modifier = Modifier.weight(1f).debugTestTag("entry_template_mode"),
				onClick = onNavigateToMeme
			)
			// 文字Tab：常规状态
			CreatorTabItem(
				title = textText,
				iconUrl = textIcon,
				iconRes = HomeDrawableIds.home_icon_entry_text,
				selected = false,
				modifier = Modifier.weight(1f).debugTestTag("entry_text_mode"),
				onClick = onNavigateToTextMode
			)
		}
	}
}

@Composable
private fun CreatorTabItem(
	title: String,
	iconUrl: String,
	iconRes: Int,
	selected: Boolean,
	modifier: Modifier = Modifier,
	onClick: () -> Unit
) {
	// Unselected tabs use the same card color as the surrounding row, so only the selected tab
	// stands out.
	val bg = if (selected) AppTheme.colors.highlightBackground else AppTheme.colors.cardBackground
	// The tab is fixed at 100dp tall, and clicks go through debounceClick; the top padding is
	// chained after the click modifier, which pushes the icon and title down inside the tab.
	Column(
		modifier = backgroundRounded(26f, modifier.height(100.dp), bg)
			.debounceClick(onClick = onClick)
			.padding(top = 12.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Box(
			modifier = Modifier.size(48.dp),
			contentAlignment = Alignment.Center
		) {
			if (iconUrl.isBlank()) {
				Image(
					painter = painterResource(iconRes),
					contentDescription = null,
					modifier = Modifier.fillMaxSize()
				)
			} else {
				AsyncImage(
					model = iconUrl.toDownloadUrl(),
					contentDescription = null,
					modifier = Modifier.fillMaxSize(),
					contentScale = ContentScale.Crop
				)
			}
		}
		Spacer(Modifier.height(4.dp))
		// The title sits 4dp below the icon box and is centered in the tab.
		Text(
			text = title,
			color = AppTheme.colors.primaryText,
			fontSize = 15.sp,
			fontWeight = FontWeight.W500,
			textAlign = TextAlign.Center
		)
	}
}
