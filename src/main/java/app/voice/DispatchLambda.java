/*
 * Bundles four confirm handlers into one Function0: delete, rename, custom style confirm and story
 * confirm. Each constructor stores its arguments in shared Object fields and fixes the variant. As
 * a result, one field holds different types per variant; for example, scope is a CoroutineScope in
 * variants 0 to 2 but a List in variant 3. invoke casts the fields back by variant and passes
 * them, with name and callback uncast, to one handler, returning its result.
 */
package app.voice;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDetailData;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.jalrarel.CreatorUiState;
import app.jalrarel.RenameSession;
import app.jalrarel.ValneTroDeleter;

import app.zendario.enrich.OverviewStoryViewKt;

import customstyle.widget.CustomStyleDetailScreenKt;

public final class DispatchLambda implements Function0 {
   // selects which captured call invoke() performs
   public final int variant;
   /**
    * data, key, scope, state, extra and target are reused across variants with different types;
    * only name and callback keep one type everywhere.
    */
   public final Object data;
   public final Object key;
   public final Object scope;
   public final Function0 callback;
   public final Object state;
   public final Object extra;
   public final String name;
   public final Object target;

   public DispatchLambda(List scope, Function2 state, String name, Function1 data, CreatorUiState extra, String key, Function0 callback, Function0 target) {
      // Story-confirm variant: scope holds the story List, state and data hold callbacks, extra
      // holds the CreatorUiState and target holds a Function0, all read back by the default
      // branch.
      this.variant = 3;
      this.scope = scope;
      this.state = state;
      this.name = name;
      this.data = data;
      this.extra = extra;
      this.key = key;
      this.callback = callback;
      this.target = target;
   }

   public DispatchLambda(CoroutineScope scope, MutableState state, MutableState extra, RenameSession target, String name, String key, Function0 callback, Map data) {
      // Rename variant: extra is a second MutableState and target is the RenameSession, both cast
      // back in case 1.
      this.variant = 1;
      this.scope = scope;
      this.state = state;
      this.extra = extra;
      this.target = target;
      this.name = name;
      this.key = key;
      this.callback = callback;
      this.data = data;
   }

   /**
    * Variant 0, delete: unlike variant 1, extra holds a String and target the ValneTroDeleter.
    */
   public DispatchLambda(CoroutineScope scope, MutableState state, Map data, String name, ValneTroDeleter target, String key, String extra, Function0 callback) {
      // The argument order differs from the rename constructor although most types match; the
      // variant, not the order, decides how invoke reads the fields.
      this.variant = 0;
      this.scope = scope;
      this.state = state;
      this.data = data;
      this.name = name;
      this.target = target;
      this.key = key;
      this.extra = extra;
      this.callback = callback;
   }

   public DispatchLambda(CustomStyleDetailData data, FocusManager key, CoroutineScope scope, Function0 callback, MutableState state, MutableState extra, String name, Function2 target) {
      // Custom style variant: key holds the FocusManager rather than a String, and target holds a
      // two-argument callback.
      this.variant = 2;
      this.data = data;
      this.key = key;
      this.scope = scope;
      this.callback = callback;
      this.state = state;
      this.extra = extra;
      this.name = name;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.variant) {
         // The casts mirror the variant 0 constructor; because variant is final and set only
         // there, each cast matches the stored type.
         case 0:
            CoroutineScope deleteScope = (CoroutineScope)this.scope;
            MutableState deleteState = (MutableState)this.state;
            Map deleteData = (Map)this.data;
            ValneTroDeleter deleter = (ValneTroDeleter)this.target;
            String deleteKey = (String)this.key;
            String deleteExtra = (String)this.extra;
            result = DeleteVoiceOverlayKt.handleDeleteConfirm(deleteScope, deleteState, deleteData, this.name, deleter, deleteKey, deleteExtra, this.callback);
            break;
         case 1:
            CoroutineScope renameScope = (CoroutineScope)this.scope;
            MutableState renameState = (MutableState)this.state;
            MutableState renameExtra = (MutableState)this.extra;
            RenameSession session = (RenameSession)this.target;
            String renameKey = (String)this.key;
            Map renameData = (Map)this.data;
            result = ModifyVoiceNameOverlayKt.handleRenameConfirm(renameScope, renameState, renameExtra, session, this.name, renameKey, this.callback, renameData);
            break;
         case 2:
            CustomStyleDetailData styleData = (CustomStyleDetailData)this.data;
            FocusManager focusManager = (FocusManager)this.key;
            CoroutineScope styleScope = (CoroutineScope)this.scope;
            MutableState styleState = (MutableState)this.state;
            MutableState styleExtra = (MutableState)this.extra;
            Function2 styleTarget = (Function2)this.target;
            result = CustomStyleDetailScreenKt.onConfirmClick(styleData, focusManager, styleScope, this.callback, styleState, styleExtra, this.name, styleTarget);
            break;
         // Reached only by variant 3, since the four constructors set only the values 0 to 3 and
         // cases 0 to 2 take the rest.
         default:
            List storyList = (List)this.scope;
            Function2 storyState = (Function2)this.state;
            Function1 storyData = (Function1)this.data;
            CreatorUiState uiState = (CreatorUiState)this.extra;
            String storyKey = (String)this.key;
            Function0 storyTarget = (Function0)this.target;
            result = OverviewStoryViewKt.handleStoryConfirm(storyList, storyState, this.name, storyData, uiState, storyKey, this.callback, storyTarget);
      }

      return result;
   }
}
