package app.privacy;

import androidx.lifecycle.bzfv;

import com.callelor.moment.common.utils.helper.ConfigHelper;

import kotlinx.coroutines.flow.bj_2;
import kotlinx.coroutines.flow.dxr_2;
import kotlinx.coroutines.flow.ffzp_2;
import kotlinx.coroutines.flow.fgkf_2;
import kotlinx.coroutines.flow.fgl_2;

/**
 * Holds whether the privacy agreement has been accepted, as a flow.
 */
public final class PrivacyViewModel extends bzfv {
    public static final int $stable = 8;
    public final dxr_2 _privacyFlow;
    public final ffzp_2 privacyState;

    public PrivacyViewModel() {
        // Seeded with the stored agreement, so collectors have a value before the loop below runs.
        dxr_2 privacyFlow = fgl_2.MutableStateFlow(Boolean.valueOf(ConfigHelper.INSTANCE.isPrivacyAgreement()));
        this._privacyFlow = privacyFlow;
        // Outside code gets the read-only view from asStateFlow, never the mutable flow.
        this.privacyState = bj_2.asStateFlow(privacyFlow);
        // Refresh the flow with the current agreement state, retrying until the update succeeds.
        fgkf_2 mutableStateFlow;
        Object value;
        // The loop ends only when bd returns true for the value just read.
        do {
            mutableStateFlow = (fgkf_2) this._privacyFlow;
            value = mutableStateFlow.getValue();
            ((Boolean) value).booleanValue();
        } while (!mutableStateFlow.bd(value, Boolean.valueOf(ConfigHelper.INSTANCE.isPrivacyAgreement())));
    }
}
