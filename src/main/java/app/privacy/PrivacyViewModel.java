package app.privacy;

import androidx.lifecycle.ViewModel;

import com.callelor.moment.common.utils.helper.ConfigHelper;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds whether the privacy agreement has been accepted, as a flow.
 */
public final class PrivacyViewModel extends ViewModel {
    public static final int $stable = 8;
    public final MutableStateFlow _privacyFlow;
    public final StateFlow privacyState;

    public PrivacyViewModel() {
        // Seeded with the stored agreement, so collectors have a value before the loop below runs.
        MutableStateFlow privacyFlow = StateFlowKt.MutableStateFlow(Boolean.valueOf(ConfigHelper.INSTANCE.isPrivacyAgreement()));
        this._privacyFlow = privacyFlow;
        // Outside code gets the read-only view from asStateFlow, never the mutable flow.
        this.privacyState = FlowKt.asStateFlow(privacyFlow);
        // Refresh the flow with the current agreement state, retrying until the update succeeds.
        MutableStateFlow mutableStateFlow;
        Object value;
        // The loop ends only when compareAndSet returns true for the value just read.
        do {
            mutableStateFlow = this._privacyFlow;
            value = mutableStateFlow.getValue();
            ((Boolean) value).booleanValue();
        } while (!mutableStateFlow.compareAndSet(value, Boolean.valueOf(ConfigHelper.INSTANCE.isPrivacyAgreement())));
    }
}
