/*
 * Installs a pointer-input handler. Each time it is invoked, it builds a CommentSelectLambda from
 * all twelve stored values and runs it inside awaitPointerEventScope. The class has no gesture
 * logic of its own: every field is only forwarded. invoke either passes on the coroutine
 * suspension marker or returns Unit once the block completes.
 */
package app.zendario.enrich;

/**
 * Pointer input handler that runs the press/recording gesture loop.
 */
public final class PressGestureHandler implements androidx.compose.ui.input.pointer.PointerInputEventHandler {
	/**
	 * None of these fields is read by this class except to pass it to the block; their meaning
	 * lies with CommentSelectLambda.
	 */
	public final app.voice2.AsrBehaviorCallback recordingSource;
	public final int pressTimeoutMs;
	public final int longPressMs;
	public final kotlin.jvm.functions.Function1 onPress;
	public final kotlin.jvm.functions.Function0 onCancel;
	public final androidx.compose.runtime.MutableFloatState dragOffset;
	public final androidx.compose.runtime.MutableState pressed;
	public final androidx.compose.runtime.MutableState recordingState;
	public final androidx.compose.runtime.MutableState offsetX;
	public final androidx.compose.runtime.MutableState canceled;
	public final androidx.compose.runtime.MutableState dragging;
	public final androidx.compose.runtime.MutableState clickState;
	
	public PressGestureHandler(app.voice2.AsrBehaviorCallback recordingSource, int pressTimeoutMs, int longPressMs, kotlin.jvm.functions.Function1 onPress, kotlin.jvm.functions.Function0 onCancel, androidx.compose.runtime.MutableFloatState dragOffset, androidx.compose.runtime.MutableState pressed, androidx.compose.runtime.MutableState recordingState, androidx.compose.runtime.MutableState offsetX, androidx.compose.runtime.MutableState canceled, androidx.compose.runtime.MutableState dragging, androidx.compose.runtime.MutableState clickState) {
		this.recordingSource = recordingSource;
		this.pressTimeoutMs = pressTimeoutMs;
		this.longPressMs = longPressMs;
		this.onPress = onPress;
		this.onCancel = onCancel;
		this.dragOffset = dragOffset;
		this.pressed = pressed;
		this.recordingState = recordingState;
		this.offsetX = offsetX;
		this.canceled = canceled;
		this.dragging = dragging;
		this.clickState = clickState;
	}
	

	@Override
    public final Object invoke(androidx.compose.ui.input.pointer.PointerInputScope scope, kotlin.coroutines.Continuation completion) {
		// Each call builds a new block, but every block gets the same state holder objects that
		// this instance holds.
		Object outcome = scope.awaitPointerEventScope(new app.zendario.enrich.CommentSelectLambda(this.recordingSource, this.pressTimeoutMs, this.longPressMs, this.onPress, this.onCancel, this.dragOffset, this.pressed, this.recordingState, this.offsetX, this.canceled, this.dragging, this.clickState, null), completion);
		// If the scope suspended, the marker is returned so that the result arrives later through
		// completion. Otherwise the block finished without suspending, its value is dropped and
		// Unit is returned.
		if (outcome == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return outcome;
		}
		return kotlin.Unit.INSTANCE;
	}
}
