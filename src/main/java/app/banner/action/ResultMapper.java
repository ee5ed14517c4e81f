/*
 * Wraps one of thirty one-argument functions behind a single Function1, choosing the function by
 * an index fixed at construction. Each invoke casts the incoming value to the type the chosen
 * function takes, for example Integer for the list-key cases or byte[] for the data cases. It then
 * calls the function and returns its result as Object. The mapper holds no receiver and no state
 * besides the index, so one instance can serve any number of calls.
 */
package app.banner.action;

import android.view.View;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.ui.layout.Placeable;

import com.callelor.moment.common.bean.audio.MusicInfo;
import com.callelor.moment.common.bean.dubbing.VoiceItem;
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo;
import com.callelor.moment.common.utils.permission.PermissionHelper;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import rive.RiveViewHelper;

import util.bytes.PairEncoder;

import app.modules.AppModuleRegistry;

import di.AppModule;

import app.zendario.ZendaRioHandlers;
import app.zendario.ZendaRioResults;
import app.zendario.JalvaRioKt;

import app.list.ListItemKeys;

import app.music.MusicListKt;

import app.dubbing.VoiceTabs;

import app.dubbing.voice.VoiceListKt;

import app.layout.LazyListContent;
import app.layout.PlacementHelper;

import zenrobex.ZenroBexViewModel;

import app.result.ResultData;

import app.zendario.options.CreatorOption;
import app.zendario.options.CreatorResult;

// Applies the function selected by index to the argument.
public final class ResultMapper implements Function1 {
   /**
    * 0 to 28 select a named case; any other value, negative ones included, reaches the
    * ZenroBexViewModel.processUploadImage branch.
    */
   public final int index;

   public ResultMapper(int index) {
      this.index = index;
   }

   /**
    * The argument type depends on the index, and a non-null value of another type throws
    * ClassCastException. For example, passing a String at index 21 fails the Integer cast.
    */
   public final Object invoke(Object value) {
      switch (this.index) {
         case 0:
            return PermissionHelper.onRequestResult((Boolean)value);
         case 1:
            return RiveViewHelper.releaseView((View)value);
         case 2:
            return PairEncoder.encode((Pair)value);
         case 3:
            return AppModuleRegistry.registerAppModule((AppModule)value);
         case 4:
            return JalvaRioKt.onOptionSelected((CreatorOption)value);
         case 5:
            return ZendaRioResults.ignoreResult((CreatorResult)value);
         // Indexes 6 to 20 forward creator events to ZendaRioHandlers.
         case 6:
            return ZendaRioHandlers.onTrackEvent((Map)value);
         case 7:
            return ZendaRioHandlers.onReportParams((Map)value);
         case 8:
            return ZendaRioHandlers.onUpdateParams((Map)value);
         case 9:
            // Within the 6 to 20 range the argument type is not uniform: 9 and 15 take String, 12
            // takes byte[], and the Map and ResultData cases are interleaved.
            return ZendaRioHandlers.onTextChanged((String)value);
         case 10:
            return ZendaRioHandlers.onSuccess((ResultData)value);
         case 11:
            return ZendaRioHandlers.onFailure((ResultData)value);
         case 12:
            return ZendaRioHandlers.onDataReceived((byte[])value);
         case 13:
            return ZendaRioHandlers.onProgress((ResultData)value);
         case 14:
            return ZendaRioHandlers.onComplete((ResultData)value);
         case 15:
            return ZendaRioHandlers.onMessage((String)value);
         case 16:
            return ZendaRioHandlers.onStart((ResultData)value);
         case 17:
            return ZendaRioHandlers.onSubmitParams((Map)value);
         case 18:
            return ZendaRioHandlers.onResultReceived((ResultData)value);
         case 19:
            return ZendaRioHandlers.onCancel((ResultData)value);
         case 20:
            return ZendaRioHandlers.onUpdate((ResultData)value);
         case 21:
            // Indexes 21 and 27 both turn an Integer into a key but call different classes,
            // ListItemKeys and LazyListContent, so the two indexes are not interchangeable.
            return ListItemKeys.itemKey((Integer)value);
         case 22:
            return ListItemKeys.itemContentType((Integer)value);
         case 23:
            return MusicListKt.musicKey((MusicInfo)value);
         case 24:
            return VoiceTabs.isMyTab((VoiceTabInfo)value);
         case 25:
            return VoiceListKt.voiceItemKey((VoiceItem)value);
         case 26:
            return PlacementHelper.placeContent((Placeable.PlacementScope)value);
         case 27:
            return LazyListContent.itemKey((Integer)value);
         case 28:
            return LazyListContent.buildLazyList((LazyListScope)value);
         // Reached by every index outside 0 to 28, with the value cast to byte[].
         default:
            return ZenroBexViewModel.processUploadImage((byte[])value);
      }
   }
}
