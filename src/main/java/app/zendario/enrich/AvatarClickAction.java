/*
 * Turns a tap on an avatar item into a no-argument callback that returns Unit on every path that
 * completes normally. If the item is busy or done, the tap does nothing. In QUEUING mode it only
 * raises the cancel-queue flag through visibleState. Otherwise it logs one analytics event and
 * branches on the role's type. TYPE_ADD builds a ModifyRoleData and passes it to onSelect.
 * TYPE_ROLE passes a RoleImageSaveHandler to loadSavedImagesAndExecute. Most constructor arguments
 * are only forwarded to those two paths.
 */
package app.zendario.enrich;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;

/**
 * Click handler for an avatar item: logs the click, then opens the add flow or loads the role's saved images.
 */
public final class AvatarClickAction implements kotlin.jvm.functions.Function0 {
	/**
	 * isBusy is checked first and isDone second; if either is true, invoke does nothing and
	 * returns Unit.
	 */
	public final boolean isBusy;
	public final boolean isDone;
	public final zendario.state.QueueState mode;
	public final com.callelor.moment.home.page.zendario.data.RoleItem roleItem;
	/**
	 * onAnalytics and onSelect may be null; invoke null-checks each before calling it, and passes
	 * them on to RoleImageSaveHandler as they are.
	 */
	public final kotlin.jvm.functions.Function2 onAnalytics;
	public final kotlin.jvm.functions.Function1 onSelect;
	public final int index;
	public final androidx.compose.runtime.MutableState visibleState;
	public final androidx.compose.runtime.State imagesState;
	/**
	 * onCropChange, savedImages, storyId and onDone are never read here; they are only handed to
	 * RoleImageSaveHandler.
	 */
	public final kotlin.jvm.functions.Function1 onCropChange;
	public final java.util.List savedImages;
	public final String storyId;
	public final kotlin.jvm.functions.Function1 onDone;
	/**
	 * scope, flagState, dataState and onError are used only as arguments to
	 * loadSavedImagesAndExecute.
	 */
	public final kotlinx.coroutines.CoroutineScope scope;
	public final androidx.compose.runtime.MutableState flagState;
	public final androidx.compose.runtime.MutableState dataState;
	public final kotlin.jvm.functions.Function2 onError;
	
	public AvatarClickAction(boolean isBusy, boolean isDone, zendario.state.QueueState mode, com.callelor.moment.home.page.zendario.data.RoleItem roleItem, kotlin.jvm.functions.Function2 onAnalytics, kotlin.jvm.functions.Function1 onSelect, int index, androidx.compose.runtime.MutableState visibleState, androidx.compose.runtime.State imagesState, kotlin.jvm.functions.Function1 onCropChange, java.util.List savedImages, String storyId, kotlin.jvm.functions.Function1 onDone, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState flagState, androidx.compose.runtime.MutableState dataState, kotlin.jvm.functions.Function2 onError) {
		this.isBusy = isBusy;
		this.isDone = isDone;
		this.mode = mode;
		this.roleItem = roleItem;
		this.onAnalytics = onAnalytics;
		this.onSelect = onSelect;
		this.index = index;
		this.visibleState = visibleState;
		this.imagesState = imagesState;
		this.onCropChange = onCropChange;
		this.savedImages = savedImages;
		this.storyId = storyId;
		this.onDone = onDone;
		this.scope = scope;
		this.flagState = flagState;
		this.dataState = dataState;
		this.onError = onError;
	}
	
	@Override
	public final Object invoke() {
		boolean busy = this.isBusy;
		Object result;
		// Because the busy check comes first, even QUEUING mode is ignored while busy.
		if (busy) {
			result = Unit.INSTANCE;
		} else if (!this.isDone) {
			zendario.state.QueueState mode = this.mode;
			boolean cropped;
			// In QUEUING mode no analytics event is sent and neither type switch runs.
			if (mode == zendario.state.QueueState.QUEUING) {
				app.zendario.enrich.OverviewStoryViewKt.setCancelQueue(this.visibleState, true);
			} else {
				com.callelor.moment.home.page.zendario.data.RoleItem role = this.roleItem;
				String eventName;
				// Picks the event name. TYPE_ADD always gives avatar_add_click. Any other type
				// gives avatar_generated_click only when it has an image with a non-empty path.
				// For example, a TYPE_ROLE item whose path is null or "" still logs
				// avatar_add_click.
				switch (role.getType()) {
					case TYPE_ADD:
						eventName = "avatar_add_click";
						break;
					default:
						com.callelor.moment.home.page.data.ImageData image = role.getImage();
						if (image != null) {
							String path = image.getPath();
							if (path != null && path.length() > 0) {
								eventName = "avatar_generated_click";
								break;
							}
						}

						eventName = "avatar_add_click";
				}

				kotlin.jvm.functions.Function2<String, Object, Unit> logger = this.onAnalytics;
				if (logger != null) {
					// The payload maps avatar_id to the role's name and avatar_image_source to the
					// boxed priority of its role source.
					logger.invoke(eventName, MapsKt.mapOf(TuplesKt.to("avatar_id", role.getName()), TuplesKt.to("avatar_image_source", Integer.valueOf(role.getRoleSource().priority))));
				}

				// This second switch runs only after the event is logged, so the click is recorded
				// even if onSelect is null or the type throws below.
				switch (role.getType()) {
					case TYPE_ADD:
						kotlin.jvm.functions.Function1 onSelect = this.onSelect;
						if (onSelect != null) {
							List current = app.zendario.enrich.OverviewStoryViewKt.currentRoleItems(this.imagesState);
							List before = kotlin.collections.CollectionsKt.emptyList();
							// The request carries the clicked item, its index, the current items
							// read from imagesState, an empty list and two nulls.
							app.zendario.imagestate.ModifyRoleData modifyRoleData = new app.zendario.imagestate.ModifyRoleData(this.roleItem, this.index, current, before, null, null);
							onSelect.invoke(modifyRoleData);
						}
						break;
					case TYPE_ROLE:
						// cropped is true only when the source is BASE_IMAGE and a crop area is
						// set.
						cropped = role.getRoleSource() == zendario.state.ImageSource.BASE_IMAGE && role.getCropArea() != null;
						// The role's name becomes the string argument passed to
						// loadSavedImagesAndExecute.
						String cropUrl = role.getName();
						kotlin.jvm.functions.Function2 handleImage = (kotlin.jvm.functions.Function2)(new app.zendario.enrich.RoleImageSaveHandler(cropped, this.onCropChange, this.savedImages, this.roleItem, this.storyId, this.onAnalytics, this.onSelect, this.index, this.imagesState, this.onDone));
						app.zendario.enrich.OverviewStoryViewKt.loadSavedImagesAndExecute(this.scope, this.flagState, this.dataState, this.onError, cropUrl, handleImage);
						break;
					default:
						// Any type other than TYPE_ADD or TYPE_ROLE throws here, after the
						// analytics event has already been sent.
						throw new NoWhenBranchMatchedException();
				}
			}

			result = Unit.INSTANCE;
		} else {
			result = Unit.INSTANCE;
		}
		
		return result;
	}
}
