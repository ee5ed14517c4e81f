/*
 * Supplies thirty no-argument callbacks from one class: each instance holds a kind and, when
 * invoked, calls the static target for that kind and returns its result. Construction does no
 * work, so a target runs only at invoke time.
 */
package app.zendario;

import kotlin.jvm.functions.Function0;

import app.collectors.DubbingViewModel;
import app.dubbing.tabs.AudioSettingOverlayKt;
import app.dubbing.tabs.DubbingEditViewModel;
import app.dubbing.voice.VoicePageViewModel;
import app.valnetro.CloneVoiceViewModel;
import chat.ui.AiTextMessageItemKt;
import chat.ui.ZenroBexInputBarKt;
import chat.ui.ChatMessageListKt;
import chat.ui.QuestionCardItemKt;
import zenrobex.ZenroBexKt;
import zenrobex.ZenroBexViewModel;
import customstyle.widget.CustomStyleAgreementDialogKt;
import customstyle.widget.StyleResultScreenKt;
import dubbing.voice.VoiceContentKt;
import dubbing.voice.VoiceTrialViewModel;
import voice.widget.VoiceItemViewKt;

public final class ProviderDispatch implements Function0 {
    /**
     * Any int is accepted; values from 29 up and any negative all reach the default branch.
     */
    public ProviderDispatch(int kind) {
        this.kind = kind;
    }

    /**
     * Read on each invoke to pick the branch; it never changes after construction.
     */
    public final int kind;




    /**
     * Kinds 0 to 3 go to ZendaRioViewModel, 4 to 16 serve the dubbing and voice screens, 17 to 26
     * the chat creator, and the rest the custom style screens. The instance stores no result, so
     * every invoke calls the target again.
     */
    @Override
    public Object invoke() {
        // Each branch returns the target's value unchanged, so the caller must know which type
        // each kind yields.
        switch (kind) {
            case 0: {
                return ZendaRioViewModel.createDefaultState();
            }
            case 1: {
                return ZendaRioViewModel.onRatioChanged();
            }
            case 2: {
                return ZendaRioViewModel.createBoundsAnimationSpec();
            }
            case 3: {
                return ZendaRioViewModel.onSaveDraft();
            }
            // Kinds 4 to 16 mix several view models and file-level helpers; kinds that share a
            // class, such as 6 and 7 or 11 to 14, still map to different targets.
            case 4: {
                return AudioSettingOverlayKt.emptyCallback();
            }
            case 5: {
                return DubbingEditViewModel.createSwitchVoiceUseCase();
            }
            case 6: {
                return DubbingViewModel.createVoicePlayer();
            }
            case 7: {
                return DubbingViewModel.createToggleDubbingUseCase();
            }
            case 8: {
                return VoiceContentKt.noOp();
            }
            case 9: {
                return VoiceTrialViewModel.createCloneAudioTextUseCase();
            }
            case 10: {
                return VoiceTrialViewModel.createVoiceTrialPlayer();
            }
            case 11: {
                return CloneVoiceViewModel.createCloneVoiceUseCase();
            }
            case 12: {
                return CloneVoiceViewModel.createCloneVoicePlayer();
            }
            case 13: {
                return CloneVoiceViewModel.createCloneVoiceRepository();
            }
            case 14: {
                return CloneVoiceViewModel.createCloneVoiceState();
            }
            case 15: {
                return VoicePageViewModel.createVoicesUseCase();
            }
            case 16: {
                return VoiceItemViewKt.emptyPreviewAction();
            }
            // Kind 17 hands back the result of ZenroBexKt.getPageCount() with no conversion, while
            // the neighbouring chat kinds go to ZenroBexViewModel and the message, input bar, list
            // and question card helpers.
            case 17: {
                return ZenroBexKt.getPageCount();
            }
            case 18: {
                return ZenroBexViewModel.createCreationConfigUseCase();
            }
            case 19: {
                return AiTextMessageItemKt.noOp();
            }
            case 20: {
                return ZenroBexInputBarKt.noOp();
            }
            case 21: {
                return ZenroBexInputBarKt.noOpOne();
            }
            case 22: {
                return ZenroBexInputBarKt.noOpTwo();
            }
            case 23: {
                return ChatMessageListKt.ignoreAction();
            }
            case 24: {
                return QuestionCardItemKt.noOpFirst();
            }
            case 25: {
                return QuestionCardItemKt.noOpSecond();
            }
            // QuestionCardItemKt owns three consecutive kinds, 24 to 26, each bound to a different
            // method.
            case 26: {
                return QuestionCardItemKt.noOpThird();
            }
            case 27: {
                return CustomStyleAgreementDialogKt.emptyUnitAction();
            }
            case 28: {
                return StyleResultScreenKt.emptyItemAction();
            }
            // Reached by kind 29 as well as by every out-of-range value, so an unknown kind calls
            // noOpCallback rather than throwing.
            default: {
                return StyleResultScreenKt.noOpCallback();
            }
        }
    }
}
