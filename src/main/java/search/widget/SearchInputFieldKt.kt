/*
 * Draws a single-line search box whose text is owned by the caller: the composable holds no state,
 * and it redraws from the `value` passed in. Each edit goes through `removeSpaces` before
 * `onValueChange` receives it. The decoration row holds a search icon, the editable area with a
 * hint behind it, and a clear icon. The hint and the clear icon are both switched by whether
 * `value.text` is empty, so only one of them shows at a time.
 */
package search.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.SafeBasicTextField
import app.config2.AppFlavorConfig
import app.locale.LocaleStrings
import app.ui.debounceClick
import app.ui.debugTestTag
import app.ui.removeSpaces
import colorutil.tint
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme
import theme.widget.whiteLiquidStyle

@Composable
fun SearchInputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
    requester: FocusRequester? = null,
) {
    // The `whiteLiquidStyle` background is applied on top of the caller's modifier. The field
    // inside then fills its full width.
    Box(
        modifier = modifier.whiteLiquidStyle(),
        contentAlignment = Alignment.CenterStart,
    ) {
        SafeBasicTextField(
            value = value,
            onValueChange = { newValue -> onValueChange(newValue.removeSpaces()) },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 22.dp)
                .let { if (requester != null) it.focusRequester(requester) else it },
            singleLine = true,
            textStyle = TextStyle(
                color = AppTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
            ),
            cursorBrush = SolidColor(AppTheme.colors.textPrimary),
        ) { innerField ->
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(HomeDrawableIds.home_icon_search),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = tint(
                        AppTheme.colors.textPrimary
                    ),
                )
                // `weight(1f)` gives the text area all width left over after the fixed 24dp icons
                // and 8dp gaps. This keeps the clear icon at the end of the row.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Hint is only shown while nothing has been typed
                    if (value.text.isEmpty()) {
                        // The hint string is formatted with the account abbreviation read from
                        // `LocaleStrings`.
                        Text(
                            text = stringResource(
                                HomeStringIds.home_search_hint, AppFlavorConfig.flavor.let {
                                    LocaleStrings.getString(
                                        CommonStrings.common_flavor_account_abbreviation
                                    )
                                }
                            ),
                            color = AppTheme.colors.textHint,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                        )
                    }
                    // The inner field is placed after the hint in the same start-aligned box. It
                    // therefore draws over the hint at the same position.
                    innerField()
                }
                // The clear icon's visibility depends on the caller's value. It disappears only
                // after `onClear` leads the caller to store empty text.
                if (value.text.isNotEmpty()) {
                    Image(
                        painter = painterResource(HomeDrawableIds.home_icon_search_delete),
                        contentDescription = null,
                        modifier = Modifier.debugTestTag("search_clear_button")
                            .size(24.dp)
                            .debounceClick(onClick = { onClear() }),
                        colorFilter = tint(AppTheme.colors.textPrimary),
                    )
                }
            }
        }
    }
}
